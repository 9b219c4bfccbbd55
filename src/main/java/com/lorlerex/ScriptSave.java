/*
 * Edits the script attached to one title, whose id, name and date arrive as intent extras from
 * MainActivity. onCreate loads any stored script for that id. If one is found, S_OR_U becomes
 * non-empty and Update replaces Save, so later saves rewrite that row instead of inserting
 * another. Save, Update, the back key and the delete menu item each end by starting a new
 * MainActivity and finishing this one, which makes the list reload.
 */
package com.lorlerex;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class ScriptSave extends AppCompatActivity {
	
	/**
	 * T_ID is the title id as text. S_ID is the tid of the loaded script and stays null when none
	 * exists.
	 */
	String T_ID , T_Name , T_Date , S_ID;
	EditText STittle , SMessage ;
	DataHelper db;
	Button Save , Update;
	String GetTittle  , GetMessage ;
	Cursor c;
	/**
	 * Stays empty until DisplayScript reads the s_u column, then holds the stored flag, which
	 * every write here sets to "1". A non-empty value means a script already exists.
	 */
	String S_OR_U = "";
	Dialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scriptsave);
		db = new DataHelper(getApplicationContext());
		
		Intent i = getIntent();
		T_ID = i.getStringExtra("T_ID");
		T_Name = i.getStringExtra("T_NAME");
		T_Date = i.getStringExtra("T_DATE");
		STittle = findViewById(R.id.edt_tittle);
		SMessage = findViewById(R.id.edt_message);
		
		Save = findViewById(R.id.btn_save);
		Update = findViewById(R.id.btn_update);
		
		// Set before loading, so a stored script's title replaces the name passed in.
		STittle.setText(T_Name);
		
		GetSaveScripts();
		
		// A script was found, so this shows Update and hides Save.
		if(!S_OR_U.equalsIgnoreCase(""))
		{
			Update.setVisibility(View.VISIBLE);
			Save.setVisibility(View.GONE);
		}
		
		Save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (STittle.getText().toString().length() == 0) {
					STittle.setError("Enter Tittle");
				} else if (SMessage.getText().toString().length() == 0) {
					SMessage.setError("Empty");
				}  else {
				GetTittle = STittle.getText().toString();
				GetMessage = SMessage.getText().toString();
				// Both fields must be non-empty. The new script is linked to this title through
				// T_ID and marked "1".
				db.InsertScripts(T_ID, GetTittle, GetMessage, "1");
				
				Intent intent = new Intent(getApplicationContext(), MainActivity.class);
				startActivity(intent);
				finish();
				}
			}
		});
		
		Update.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if (STittle.getText().toString().length() == 0) {
					STittle.setError("Enter Tittle");
				} else if (SMessage.getText().toString().length() == 0) {
					SMessage.setError("Empty");
				}  else {
				GetTittle = STittle.getText().toString();
				GetMessage = SMessage.getText().toString();
				// Keeps the title in step: the title row's name becomes the script title, and the
				// original date is kept.
				db.UpdateTittle(T_ID, GetTittle, T_Date);
				db.UpdateScript(S_ID, T_ID, GetTittle, GetMessage, "1");
				
				Intent intent = new Intent(getApplicationContext(), MainActivity.class);
				startActivity(intent);
				finish();
				}
			}
		});
		
	}
	


	/**
	 * If several scripts share the title id, the last row fills the fields and S_ID. The cursor and
	 * the database are closed once read.
	 */
	private void GetSaveScripts() {
		// T_ID must be a numeric string; a missing or non-numeric extra makes parseLong throw.
		c = db.GetSaveScripts(Long.parseLong(T_ID));

		if (c.moveToFirst()) {
			do {
				DisplayScript(c);
			} while (c.moveToNext());

		}
		c.close();
		db.close();
		
	}

	private void DisplayScript(Cursor c2) {
		
		S_ID = c2.getString(0);
		
		STittle.setText(c2.getString(2));
		SMessage.setText(c2.getString(3));
		S_OR_U = c2.getString(4);
	}
	
	/**
	 * Does not call super, so back always returns to a new MainActivity. An existing script is
	 * updated without the empty-field checks the buttons use. A new one is inserted only when the
	 * message is non-empty, even if the title is empty.
	 */
	@Override
	public void onBackPressed() {
		
		if(!S_OR_U.equalsIgnoreCase(""))
		{
			GetTittle = STittle.getText().toString();
			GetMessage = SMessage.getText().toString();
			db.UpdateTittle(T_ID, GetTittle, T_Date);
			db.UpdateScript(S_ID, T_ID, GetTittle, GetMessage, "1");
			
			Intent intent = new Intent(getApplicationContext(), MainActivity.class);
			startActivity(intent);
			finish();
		}
		else
		{
			
			if(SMessage.getText().toString().length() !=0)
			{
			GetTittle = STittle.getText().toString();
			GetMessage = SMessage.getText().toString();
			db.InsertScripts(T_ID, GetTittle, GetMessage, "1");
			
			Intent intent = new Intent(getApplicationContext(), MainActivity.class);
			startActivity(intent);
			finish();
			}
			else
			{
				Intent intent = new Intent(getApplicationContext(), MainActivity.class);
				startActivity(intent);
				finish();
			}
		}
		
		
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		getMenuInflater().inflate(R.menu.home, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case R.id.del:
			ShowDeleteDialoge();
			break;
		default:
			break;
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	private void ShowDeleteDialoge() {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Delete")
				.setMessage("Do You Want to delete permanently ?")
				.setCancelable(false)
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								// Removes the title row first, then every script carrying its id.
								// Each call opens and closes the database itself.
								if (db != null) {
									db.delTittle(Long.parseLong(T_ID));
									db.delScripts(Long.parseLong(T_ID));

									Toast.makeText(ScriptSave.this,
											"Delete Successfully..",
											Toast.LENGTH_SHORT).show();
								}
								dialog.dismiss();
								Intent intent = new Intent(
										getApplicationContext(),
										MainActivity.class);
								startActivity(intent);
								finish();
								

							}
						})
				.setNegativeButton("No",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								dialog.dismiss();

							}
						});

		// Stores the shown dialog in the field; the Yes and No handlers dismiss through their own
		// dialog parameter.
		dialog = builder.show();
	}
	

}
