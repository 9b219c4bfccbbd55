/*
 * Keeps a SQLite database of two tables: title rows (id, name, date) and script rows tied to a
 * title by storing the title id in their rowid column. SQLiteOpenHelper calls onCreate on first
 * open and onUpgrade when DATABASE_VERSION rises, and every other method opens the database
 * through getWritableDatabase or getReadableDatabase. Write methods close the database before
 * returning, while the query methods return a live Cursor and leave the caller to close both the
 * cursor and this helper. No foreign key links the tables, so deleting a title together with its
 * scripts takes two calls, delTittle and delScripts.
 */
package com.lorlerex;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DataHelper extends SQLiteOpenHelper {

	/**
	 * Raising this makes onUpgrade run on the next open, which drops both tables along with their
	 * rows.
	 */
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "Records_DB";
	private static final String TABLE_TittleRecord = "tblrecords";
	private static final String TABLE_ScriptsTransaction = "tbltransaction";

	public static final String KEY_ID = "id";
	public static final String KEY_NAME = "name";
	public static final String KEY_DATE = "date";
	public static final String KEY_Address = "address";
	public static final String KEY_Number = "phoneno";

	public static final String KEY_TID = "tid";
	/**
	 * Column in the script table that holds the owning title's id as text. Its name matches
	 * SQLite's built-in rowid alias, so queries on it read this declared column.
	 */
	public static final String KEY_RowID = "rowid";
	public static final String KEY_Tittle = "stittle";
	public static final String KEY_Text = "stext";
	public static final String KEY_SU = "s_u";
	public static final String KEY_Debit = "debitamt";
	public static final String KEY_Credit = "creditamt";
	public static final String KEY_Balance = "balanceamt";
	public static final String KEY_DATEPay = "paydate";
	public static final String KEY_Note = "note";
	private static final String TAG = "DBAdapter";

	public DataHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Any exception from either statement is only logged, so onCreate returns normally even if
		// a table was not made. If the first statement fails, the second table is skipped.
		try {

			String CREATE_RECORD_TABEL = "create table " + TABLE_TittleRecord
					+ " (id integer primary key autoincrement," + "name"
					+ " text not null," + "date" + " text not null);";

			db.execSQL(CREATE_RECORD_TABEL);

			String CREATE_TRANSACTION_TABEL = "create table " + TABLE_ScriptsTransaction
					+ " (tid integer primary key autoincrement," + "rowid"
					+ " text not null, " + "stext" + " text not null,"
					+ "stittle" + " text not null," + "s_u"
					+ " text not null);";

			db.execSQL(CREATE_TRANSACTION_TABEL);

		} catch (Exception e) {
			Log.i(TAG, e.toString());
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(TAG, "Upgrading database, this will drop tables and recreate.");
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_TittleRecord);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_ScriptsTransaction);
		onCreate(db);
	}

	public void InsertTittle(String name, String date) {

		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_NAME, name);
		initialValues.put(KEY_DATE, date);

		db.insert(TABLE_TittleRecord, null, initialValues);
		db.close();
	}

	/**
	 * Rows come newest first because id autoincrements, with columns at index 0 id, 1 name and 2
	 * date. The database stays open for the returned cursor.
	 */
	public Cursor GetAllTittle() {

		SQLiteDatabase db = this.getReadableDatabase();
		return db.rawQuery("SELECT id,name,date FROM " + TABLE_TittleRecord
				+ " order by id desc ", null);

	}

	/**
	 * Column order is tid 0, rowid 1, stittle 2, stext 3, s_u 4. The value of ids is appended into
	 * the SQL text as a number and matched against rowid, so every script of one title comes back.
	 */
	public Cursor GetSaveScripts(long ids) {

		SQLiteDatabase db = this.getReadableDatabase();
		return db.rawQuery("SELECT tid,rowid,stittle,stext,s_u FROM "
				+ TABLE_ScriptsTransaction + " where rowid = " + ids,
				null);

	}

	public void InsertScripts(String pid, String scrtittle,
			String   scrtext,  String su) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_RowID, pid);
		initialValues.put(KEY_Tittle, scrtittle);
		initialValues.put(KEY_Text,   scrtext);
		initialValues.put(KEY_SU, su);

		db.insert(TABLE_ScriptsTransaction, null, initialValues);
		db.close();
	}

	/**
	 * Runs the same query as GetSaveScripts: despite its parameter name, tid is matched against
	 * rowid, the title id, and not against the script's own tid.
	 */
	public Cursor GetPartyTransaction(long tid) {

		SQLiteDatabase db = this.getReadableDatabase();
		return db.rawQuery("SELECT tid,rowid,stittle,stext,s_u FROM "
				+ TABLE_ScriptsTransaction + " where rowid = " + tid,
				null);

	}

	/**
	 * Matches the title by id through a bound argument. Any exception is logged and swallowed, and
	 * the row is left unchanged.
	 */
	public void UpdateTittle(String tid, String tname, String tdate) {

		try {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues updateStatus = new ContentValues();
			updateStatus.put(KEY_NAME, tname);
			updateStatus.put(KEY_DATE, tdate);

			db.update(TABLE_TittleRecord, updateStatus, "id = ?", new String[] { tid });
			db.close();
		} catch (Exception e) {
			Log.i("TAG = ", e.getMessage() + " " + e.toString());
		}

	}

	/**
	 * Rewrites all four script columns of the row whose tid equals sid, including rowid, so
	 * passing a different tid moves the script to that title.
	 */
	public void UpdateScript(String sid, String tid, String stittle,
			 String stext,  String us) {

		try {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues updateStatus = new ContentValues();
			updateStatus.put(KEY_RowID, tid);
			updateStatus.put(KEY_Tittle, stittle);
			updateStatus.put(KEY_Text, stext);
			updateStatus.put(KEY_SU, us);

			db.update(TABLE_ScriptsTransaction, updateStatus, "tid = ?",
					new String[] { sid });
			db.close();
		} catch (Exception e) {
			Log.i("TAG = ", e.getMessage() + " " + e.toString());
		}

	}

	/**
	 * Removes only the title row; its scripts stay until delScripts is called with the same id.
	 */
	public void delTittle(long tid) {

		try {
			SQLiteDatabase db = this.getWritableDatabase();

			db.delete(TABLE_TittleRecord, " id =  " + tid, null);

			db.close();
		} catch (Exception e) {
			Log.i("TAG", e.getMessage() + " " + e.toString());
		}

	}

	/**
	 * Deletes every script whose rowid equals the given title id, so zero, one or many rows may
	 * go.
	 */
	public void delScripts(long tid) {

		try {
			SQLiteDatabase db = this.getWritableDatabase();

			db.delete(TABLE_ScriptsTransaction, "rowid =  " + tid, null);

			db.close();
		} catch (Exception e) {
			Log.i("TAG", e.getMessage() + " " + e.toString());
		}
	}

	/**
	 * Deletes a single script by its own tid, unlike delScripts, which works by title id.
	 */
	public void DeletTransaction(long trans_id) {

		try {
			SQLiteDatabase db = this.getWritableDatabase();

			db.delete(TABLE_ScriptsTransaction, " tid =  " + trans_id, null);

			db.close();
		} catch (Exception e) {
			Log.i("TAG", e.getMessage() + " " + e.toString());
		}

	}

}
