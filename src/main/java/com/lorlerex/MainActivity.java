/*
 * Shows the stored titles newest first, lets the user add one through a dialog stamped with
 * today's date, and opens ScriptSave for a tapped title. Getrecords copies the title rows into
 * three parallel lists, which TittleAdapter renders by index. A tap stores its index in pos. If an
 * interstitial ad has loaded, it is shown and the ad listener's onAdClosed starts ScriptSave;
 * otherwise the click starts it directly. Both paths pass id, name and date as extras and finish
 * this activity.
 */
package com.lorlerex;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class MainActivity extends AppCompatActivity {

	ListView ListTittle;
	DataHelper db;
	String GetTittle;
	String GetDate;
	Cursor cursor;
	/**
	 * TittleID, TittleDate and TittleName are parallel: index n of each describes the same row, in
	 * the order GetAllTittle returned them.
	 */
	ArrayList<String> TittleID  = new ArrayList<String>();
	ArrayList<String> TittleDate  = new ArrayList<String>();
    ArrayList<String> TittleName  = new ArrayList<String>();
    InterstitialAd mInterstitialAd;
    /**
     * List index of the last tapped title, written by the item click listener and read later in
     * onAdClosed.
     */
    int pos=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		MobileAds.initialize(this,
				"ca-app-pub-0000000000000000/0000000000");
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				Intent i = new Intent(getApplicationContext(), ScriptSave.class);
				i.putExtra("T_ID", TittleID.get(pos));
				i.putExtra("T_NAME", TittleName.get(pos));
				i.putExtra("T_DATE", TittleDate.get(pos));
				startActivity(i);
				finish();
			}

		});
		requestNewInterstitial();
		AdView mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		ListTittle = findViewById(R.id.list_tittle);
		db = new DataHelper(getApplicationContext());
		// Formatted once, as day, short month name and four-digit year in the device locale, so
		// every title added while this activity lives gets this same date.
		GetDate = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault()).format(new Date());

		Getrecords();

		FloatingActionButton fab = findViewById(R.id.fbtn);
		fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				AddTittle();

			}
		});

	}

	private void AddTittle() {

		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.activity_addtittle);
		dialog.setCancelable(true);

		final EditText Tittle = dialog.findViewById(R.id.edt_tittle);
		Button AddT = dialog.findViewById(R.id.btn_addt);

		

		AddT.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Rejects an empty title by setting an error on the field and keeping the dialog
				// open.
				if (Tittle.getText().toString().length() == 0) {

					Tittle.setError("Enter tittle");
				} else {
					GetTittle = Tittle.getText().toString();
					db.InsertTittle(GetTittle, GetDate);
					Toast.makeText(MainActivity.this, "add Successfully..",
							Toast.LENGTH_SHORT).show();
					dialog.dismiss();


					// Reloads after the insert so the new title, which has the highest id, appears
					// at the top.
					Getrecords();
				}

			}
		});

		dialog.show();

	}

	/**
	 * Clearing first keeps a reload after an insert from duplicating rows. The cursor and the
	 * database are closed once the rows are copied out.
	 */
	private void Getrecords() {

		TittleID.clear();
		TittleDate.clear();
		TittleName.clear();

		cursor = db.GetAllTittle();
		if (cursor.getCount() == 0) {

		}
		if (cursor.moveToFirst()) {
			do {
				DisplayTittle(cursor);
			} while (cursor.moveToNext());
		}

		cursor.close();
		db.close();
	}

	/**
	 * Runs once per row. It appends the row's id, date and name from columns 0, 2 and 1, then sets
	 * a fresh adapter and click listener, so the last call leaves them covering the whole lists.
	 * With no rows, neither is set.
	 */
	private void DisplayTittle(Cursor c) {

		TittleID.add(c.getString(0));
		TittleDate.add(c.getString(2));
		TittleName.add(c.getString(1));

		ListTittle.setAdapter(new TittleAdapter());
		ListTittle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(final AdapterView<?> adapter, final View v, int position,
									final long id) {

				pos = position;

				// If the ad is not ready, navigates immediately instead of waiting for onAdClosed.
				if (mInterstitialAd.isLoaded())
				{
					mInterstitialAd.show();
				}
				else

				{
					Intent i = new Intent(getApplicationContext(), ScriptSave.class);
					i.putExtra("T_ID", TittleID.get(pos));
					i.putExtra("T_NAME", TittleName.get(pos));
					i.putExtra("T_DATE", TittleDate.get(pos));
					startActivity(i);
					finish();
				}

			}
		});

	}
	private void requestNewInterstitial()
	{
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
				.build();

		mInterstitialAd.loadAd(adRequest);

	}
	/**
	 * Reads the three lists by position; getItem and getItemId just return the position.
	 */
	class TittleAdapter extends BaseAdapter {
		private LayoutInflater layoutInflater;

		public TittleAdapter() {
			layoutInflater = (LayoutInflater) getApplicationContext()
					.getSystemService(LAYOUT_INFLATER_SERVICE);

		}

		public int getCount() {
			return TittleID.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView,
							ViewGroup parent) {

			View listItem = convertView;

			// Inflates only when no recycled row view is given; a reused view gets its texts
			// overwritten below.
			if (listItem == null) {
				listItem = layoutInflater.inflate(R.layout.tittle_row, null);
			}
			TextView T_txt = listItem.findViewById(R.id.names);
			TextView T_Date = listItem.findViewById(R.id.txt_date);

			T_Date.setText(TittleDate.get(position));
			String txtname = TittleName.get(position);
			// Names longer than 35 characters are cut, so a 40-character name shows its first 35
			// characters followed by "...".
			if(txtname.length() > 35)
			{
				txtname = txtname.substring(0, 35)+"...";
			}
			T_txt.setText(txtname);


			return listItem;
		}

	}


}
