/*
 * Creates and upgrades the local reports database file with three tables: reports, call history
 * and notices. SQLiteOpenHelper calls onCreate the first time the file is opened. It calls
 * onUpgrade when DBConstant.DATABASE_VERSION exceeds the version stored in the file. An upgrade
 * drops all three tables and recreates them empty, so every stored row is lost. ReportDataSource
 * owns an instance and does all reads and writes through the database it opens.
 */
package com.zenbetra.phpmap.DB;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MySQLiteHelper extends SQLiteOpenHelper {



    // Report table create statement
    private static final String DATABASE_CREATE_ReportTable = "create table "
            + DBConstant.TABLE_REPORT + "( " + DBConstant.COLUMN_ID
            + " integer primary key autoincrement, " + DBConstant.title
            + " text not null,"
            + DBConstant.description + " text not null,"
            + DBConstant.contact_number + " text not null,"
            + DBConstant.videoFile + " text not null,"
            + DBConstant.imagefile1 + " text not null,"
            + DBConstant.imagefile2 + " text not null,"
            + DBConstant.geopoint + " text not null,"
            + DBConstant.created_at + " text not null);";


    // Call History Table create statement
    private static final String DATABASE_CREATE_CallTable = "create table "
            + DBConstant.TABLE_Call + "( " + DBConstant.COLUMN_ID
            + " integer primary key autoincrement, "
            + DBConstant.calltitle + " text ,"
            + DBConstant.caller + " text ,"
            + DBConstant.receiver + " text ,"
            + DBConstant.callfilePath + " text not null,"
            + DBConstant.callDuration + " text not null,"
            + DBConstant.callstartTime + " text ,"
            + DBConstant.callerGeoPoint + " text ,"
            + DBConstant.receiverGeoPoint + " text );";



    // Message table create statement
    private static final String DATABASE_CREATE_TABLENotice= "create table "+ DBConstant.TABLE_NOTICE
            +"( "+ DBConstant.COLUMN_ID +" integer primary key autoincrement, "
            +DBConstant.MESSAGETITLE+" text ,"
            +DBConstant.MESSAGEDETAILS+" text ,"
            +DBConstant.MESSAGETIME+" text );";



    /**
     * Passing a null cursor factory gives default cursors. Nothing is opened here; the file is
     * created or upgraded on the first getWritableDatabase call.
     */
    public MySQLiteHelper(Context context) {
        super(context, DBConstant.DATABASE_NAME, null, DBConstant.DATABASE_VERSION);

    }


    @Override
    public void onCreate(SQLiteDatabase database) {
        // The tables have no foreign keys, so creation order is free. Every data column of the
        // report table is not null, so inserting a null field makes SQLiteDatabase.insert return
        // -1. In the call table only callfilePath and callDuration carry that constraint, and the
        // notice table has none.
        database.execSQL(DATABASE_CREATE_ReportTable);
        database.execSQL(DATABASE_CREATE_CallTable);
        database.execSQL(DATABASE_CREATE_TABLENotice);
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Logged as a warning because the steps below discard all saved reports, calls and
        // notices.
        Log.w(MySQLiteHelper.class.getName(),"Upgrading database from version " + oldVersion + " to "
                + newVersion + ", which will destroy all old data");
        // IF EXISTS keeps the upgrade from failing when a table is absent.
        db.execSQL("DROP TABLE IF EXISTS " + DBConstant.TABLE_REPORT);
        db.execSQL("DROP TABLE IF EXISTS " + DBConstant.TABLE_Call);
        db.execSQL("DROP TABLE IF EXISTS " + DBConstant.TABLE_NOTICE);

        // Rebuilds the three tables, now empty, with the current schema.
        onCreate(db);

    }

}
