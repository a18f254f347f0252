package com.zenbetra.phpmap.DB;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.zenbetra.phpmap.model.District;
import com.zenbetra.phpmap.model.Divison;
import com.zenbetra.phpmap.model.Upazila;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the prebuilt bd_geo_info.sqlite that SQLiteAssetHelper copies from the app assets. Each
 * getAll method opens the database, runs one query and closes it again.
 */
public class BDDatabase extends SQLiteAssetHelper {
	// Name of local SQLite database file
	private static final String DATABASE_NAME = "bd_geo_info.sqlite";
	// Any number to keep track of whether the database
	// needs to be updated
	private static final int DATABASE_VERSION = 1;
	// Reference to stored SQLite database
	private SQLiteDatabase database;

	// Constructor needed for Superclass SQLiteAssetHelper
	public BDDatabase(Context context) {
		// Raising DATABASE_VERSION makes SQLiteAssetHelper treat the existing on-device copy as
		// out of date.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	// Opens the database for reading and writing
	public void openDB() throws SQLException {
		database = getWritableDatabase();
	}

	// Method to close database when finished
	public void closeDB() {
		// This assumes openDB() ran first, because database is null until then.
		database.close();
	}

	// String array containing the name of each column
	private String[] allDIVISONColumns = {DBConstant.ID, DBConstant.NAME, DBConstant.BN_NAME};

	public List<Divison> getAllDivison() {
		openDB();
		List<Divison> divisons = new ArrayList<>();
		Cursor cursor = database.query( DBConstant.TABLE_DIVISON, allDIVISONColumns,
				null, null, null, null, null);
		// On an empty table, moveToFirst leaves the cursor after the last row, so the loop is
		// skipped and an empty list is returned.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Divison divison = cursorToDivison(cursor);
			divisons.add(divison);
			cursor.moveToNext();
		}
		cursor.close();
		// The connection is closed after every call, and the next getAll call reopens it.
		closeDB();
		return divisons;
	}

	public List<District> getAllDistrict() {
		openDB();
		List<District> districts = new ArrayList<>();
		Cursor cursor = database.query( DBConstant.TABLE_DISTRICT, allDIVISONColumns,
				null, null, null, null, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			District district = cursorToDistrict(cursor);
			districts.add(district);
			cursor.moveToNext();
		}
		cursor.close();
		closeDB();
		return districts;
	}

	public List<Upazila> getAllUpazila() {
		openDB();
		List<Upazila> upazilas = new ArrayList<>();
		Cursor cursor = database.query( DBConstant.TABLE_UPAZILA, allDIVISONColumns,
				null, null, null, null, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Upazila upazila = cursorToUpazila(cursor);
			upazilas.add(upazila);
			cursor.moveToNext();
		}
		cursor.close();
		closeDB();
		return upazilas;
	}



	/* cursorToDivison() method accepts a Cursor as an argument,
		gets the values of the columns for the current row being observed,
		and uses them to create a new Divison object.
		The new object is then returned. */
	private Divison cursorToDivison(Cursor cursor) {
		Divison divison = new Divison();
		// Divison keeps id as a String. Appending "" turns a null name into the text "null"
		// instead of null.
		divison.setId(cursor.getInt(cursor.getColumnIndex( DBConstant.ID))+"");
		divison.setName(cursor.getString(cursor.getColumnIndex( DBConstant.NAME))+"");
		divison.setBn_name(cursor.getString( cursor.getColumnIndex( DBConstant.BN_NAME)) + "");
		return divison;
	}

	private District cursorToDistrict(Cursor cursor) {
		District district = new District();
		// District and Upazila keep id as an int, unlike Divison.
		district.setId(cursor.getInt(cursor.getColumnIndex( DBConstant.ID)));
		district.setName(cursor.getString(cursor.getColumnIndex( DBConstant.NAME))+"");
		district.setBnName(cursor.getString( cursor.getColumnIndex( DBConstant.BN_NAME)) + "");
		return district;
	}

	private Upazila cursorToUpazila(Cursor cursor) {
		Upazila upazila = new Upazila();
		upazila.setId(cursor.getInt(cursor.getColumnIndex( DBConstant.ID)));
		upazila.setName(cursor.getString(cursor.getColumnIndex( DBConstant.NAME))+"");
		upazila.setBnName(cursor.getString( cursor.getColumnIndex( DBConstant.BN_NAME)) + "");
		return upazila;
	}


}
