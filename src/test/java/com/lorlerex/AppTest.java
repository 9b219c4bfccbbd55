/*
 * Drives the app through its screens under Robolectric. Each test writes titles and scripts
 * straight into DataHelper, starts MainActivity, and works the dialogs, the list, and ScriptSave's
 * buttons, menu and back key. It then checks both what the list shows and what the database holds.
 * Every move between screens goes through next, which rebuilds the new screen from the Intent the
 * old one queued. The tests assume each one starts with an empty database, since the first title
 * inserted is read back as id 1.
 */
package com.lorlerex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The app's jobs, from the launcher's MainActivity on, through the Intents that it starts.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

	/**
	 * Every call builds a new helper, yet tests read through one what another wrote, so they rely
	 * on all helpers sharing one stored database.
	 */
	private static DataHelper db() {
		return new DataHelper(RuntimeEnvironment.getApplication());
	}

	/** The stored scripts of a title, each as "title: text". */
	private static List<String> scripts(long titleId) {
		List<String> rows = new ArrayList<String>();
		Cursor c = db().GetSaveScripts(titleId);
		while (c.moveToNext()) {
			// Columns are read by position, 2 as the script's title and 3 as its text, so this
			// depends on the column order GetSaveScripts returns; no rows gives an empty list.
			rows.add(c.getString(2) + ": " + c.getString(3));
		}
		c.close();
		return rows;
	}

	/** The name and date that a row of the list shows on the screen. */
	private static String[] row(MainActivity main, int position) {
		// Pending and delayed UI tasks run first, so adapter changes are laid out before the child
		// view is read.
		ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
		View item = ((ListView) main.findViewById(R.id.list_tittle)).getChildAt(position);
		return new String[] { ((TextView) item.findViewById(R.id.names)).getText().toString(),
				((TextView) item.findViewById(R.id.txt_date)).getText().toString() };
	}

	private static int rows(MainActivity main) {
		// Counts adapter items rather than laid-out children.
		return ((ListView) main.findViewById(R.id.list_tittle)).getAdapter().getCount();
	}

	/** Starts what from started last, with its Intent, once from has finished. */
	private static <T extends Activity> T next(Activity from, Class<T> type) {
		// Pops the Intent queued most recently; null here would fail with an exception.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// Every forward move in the app is expected to finish the screen it leaves.
		assertTrue(from.isFinishing());
		// Building from the Intent is what hands its extras to the new screen.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static ScriptSave open(MainActivity main, int position) {
		// With the stub ad, closing happens inside show, so the next Intent is already queued when
		// next reads it.
		shadowOf((ListView) main.findViewById(R.id.list_tittle)).performItemClick(position);
		return next(main, ScriptSave.class);
	}

	private static EditText field(Activity screen, int id) {
		return screen.findViewById(id);
	}

	@Test
	public void startListsTitlesNewestFirstCuttingNamesOver35() {
		// A 35-character name is shown whole, while a 37-character one is cut to its first 35
		// characters plus "...".
		String name35 = "x".repeat(35);
		db().InsertTittle(name35, "01-Jan-2026");
		db().InsertTittle(name35 + "yz", "02-Jan-2026");
		MainActivity main = start();

		assertTrue(main.findViewById(R.id.adView) instanceof AdView);
		assertEquals(2, rows(main));
		// The row inserted last, which also has the later date, comes first.
		assertArrayEquals(new String[] { name35 + "...", "02-Jan-2026" }, row(main, 0));
		assertArrayEquals(new String[] { name35, "01-Jan-2026" }, row(main, 1));
	}

	@Test
	public void addNeedsATitleThenStoresItWithTodayOnTop() {
		db().InsertTittle("Old", "01-Jan-2026");
		MainActivity main = start();
		main.findViewById(R.id.fbtn).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText title = dialog.findViewById(R.id.edt_tittle);

		dialog.findViewById(R.id.btn_addt).performClick();
		// getError gives a CharSequence, so String.valueOf turns a missing error into "null" and
		// the assertion fails instead of throwing.
		assertEquals("Enter tittle", String.valueOf(title.getError()));
		assertTrue(dialog.isShowing());
		// The rejected title adds no row.
		assertEquals(1, rows(main));

		title.setText("New");
		dialog.findViewById(R.id.btn_addt).performClick();
		assertEquals("add Successfully..", ShadowToast.getTextOfLatestToast());
		assertFalse(dialog.isShowing());
		// Today's date in the same pattern and default locale that the new row should show.
		String today = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault()).format(new Date());
		assertEquals(2, rows(main));
		assertArrayEquals(new String[] { "New", today }, row(main, 0));
	}

	@Test
	public void tappingARowOpensItsScriptAfterTheAdOrAtOnceWithoutOne() {
		db().InsertTittle("One", "01-Jan-2026");
		db().InsertTittle("Two", "02-Jan-2026");
		// The database persists across both rounds, so each new MainActivity lists the same two
		// rows.
		for (boolean adLoaded : new boolean[] { true, false }) {
			MainActivity main = start();
			if (!adLoaded) {
				// A fresh stub ad reports not loaded, so the tap must open the script without
				// showing an ad.
				main.mInterstitialAd = new InterstitialAd(main);
			}
			// Position 1 is "One", because the newer "Two" sits on top; the id arrives as the
			// string "1".
			Intent intent = open(main, 1).getIntent();
			assertEquals("1", intent.getStringExtra("T_ID"));
			assertEquals("One", intent.getStringExtra("T_NAME"));
			assertEquals("01-Jan-2026", intent.getStringExtra("T_DATE"));
		}
	}

	@Test
	public void saveNeedsTitleAndTextThenStoresTheScript() {
		db().InsertTittle("Plot", "01-Jan-2026");
		ScriptSave script = open(start(), 0);
		EditText title = field(script, R.id.edt_tittle);
		EditText text = field(script, R.id.edt_message);
		View save = script.findViewById(R.id.btn_save);
		// A title with no script yet fills the title field with the title's own name.
		assertEquals("Plot", title.getText().toString());
		assertEquals(View.VISIBLE, save.getVisibility());
		assertEquals(View.GONE, script.findViewById(R.id.btn_update).getVisibility());

		title.setText("");
		save.performClick();
		// The title is checked before the text, so the text gets no error until a title is
		// present.
		assertEquals("Enter Tittle", String.valueOf(title.getError()));
		title.setText("Act one");
		save.performClick();
		assertEquals("Empty", String.valueOf(text.getError()));
		assertEquals(List.of(), scripts(1));
		// While input is invalid, nothing is stored and no screen is started.
		assertNull(shadowOf(script).getNextStartedActivity());

		text.setText("It begins.");
		save.performClick();
		assertEquals(List.of("Act one: It begins."), scripts(1));
		next(script, MainActivity.class);
	}

	@Test
	public void reopenedScriptLoadsThenUpdatesTheRowAndTheScript() {
		db().InsertTittle("Plot", "01-Jan-2026");
		ScriptSave first = open(start(), 0);
		field(first, R.id.edt_tittle).setText("Act one");
		field(first, R.id.edt_message).setText("It begins.");
		first.findViewById(R.id.btn_save).performClick();

		ScriptSave script = open(next(first, MainActivity.class), 0);
		EditText title = field(script, R.id.edt_tittle);
		EditText text = field(script, R.id.edt_message);
		View update = script.findViewById(R.id.btn_update);
		assertEquals("Act one", title.getText().toString());
		assertEquals("It begins.", text.getText().toString());
		assertEquals(View.GONE, script.findViewById(R.id.btn_save).getVisibility());
		assertEquals(View.VISIBLE, update.getVisibility());

		title.setText("");
		update.performClick();
		assertEquals("Enter Tittle", String.valueOf(title.getError()));
		title.setText("Act two");
		text.setText("");
		update.performClick();
		assertEquals("Empty", String.valueOf(text.getError()));
		assertEquals(List.of("Act one: It begins."), scripts(1));
		assertNull(shadowOf(script).getNextStartedActivity());

		text.setText("It ends.");
		update.performClick();
		// A successful update replaces the one stored script rather than adding a second.
		assertEquals(List.of("Act two: It ends."), scripts(1));
		// The update also renames the list row but keeps its original date.
		assertArrayEquals(new String[] { "Act two", "01-Jan-2026" },
				row(next(script, MainActivity.class), 0));
	}

	@Test
	public void backUpdatesAStoredScriptAndStoresANewOneOnlyWithText() {
		db().InsertTittle("Plot", "01-Jan-2026");
		ScriptSave script = open(start(), 0);
		script.onBackPressed();
		// Backing out with only the prefilled title and no text stores nothing.
		assertEquals(List.of(), scripts(1));

		script = open(next(script, MainActivity.class), 0);
		field(script, R.id.edt_message).setText("It begins.");
		script.onBackPressed();
		// With text present, back stores the script under the prefilled title.
		assertEquals(List.of("Plot: It begins."), scripts(1));

		script = open(next(script, MainActivity.class), 0);
		field(script, R.id.edt_tittle).setText("");
		field(script, R.id.edt_message).setText("");
		script.onBackPressed();
		// Back on a stored script updates it without the checks the Update button makes, so both
		// fields become empty and ": " is what scripts builds from them.
		assertEquals(List.of(": "), scripts(1));
		assertArrayEquals(new String[] { "", "01-Jan-2026" }, row(next(script, MainActivity.class), 0));
	}

	@Test
	public void deleteAsksThenRemovesTheTitleWithItsScriptsOrKeepsThem() {
		DataHelper db = db();
		db.InsertTittle("Plot", "01-Jan-2026");
		db.InsertTittle("Other", "02-Jan-2026");
		// The first argument is the title id that scripts later looks up.
		db.InsertScripts("1", "Plot", "It begins.", "1");
		db.InsertScripts("2", "Other", "Elsewhere.", "1");
		// Position 1 is the older "Plot", id 1.
		ScriptSave script = open(start(), 1);

		shadowOf(script).clickMenuItem(R.id.del);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do You Want to delete permanently ?", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Dialog clicks post their work, so the main looper must run before the dialog and
		// activity states are checked.
		ShadowLooper.idleMainLooper();
		assertFalse(ask.isShowing());
		assertFalse(script.isFinishing());
		assertEquals(List.of("Plot: It begins."), scripts(1));

		shadowOf(script).clickMenuItem(R.id.del);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("Delete Successfully..", ShadowToast.getTextOfLatestToast());
		MainActivity main = next(script, MainActivity.class);
		assertEquals(1, rows(main));
		assertEquals("Other", row(main, 0)[0]);
		// Deleting removes only the scripts with the deleted title's id; "Other" keeps its own.
		assertEquals(List.of(), scripts(1));
		assertEquals(List.of("Other: Elsewhere."), scripts(2));
	}
}
