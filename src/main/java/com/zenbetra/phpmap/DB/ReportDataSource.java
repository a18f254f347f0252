/*
 * Reads and writes rows for the report, call-history and notice tables through MySQLiteHelper. The
 * database field stays null until open() is called, so every insert, delete and query needs open()
 * first, or it throws NullPointerException. close() closes the helper. Each table gets an insert
 * that copies a model object into ContentValues and a getAll that walks a cursor through a private
 * mapper into a list. Reports and call history also get a delete keyed by _id.
 */
package com.zenbetra.phpmap.DB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.zenbetra.appbajarlib.print.Print;
import com.zenbetra.phpmap.model.CallHistory;
import com.zenbetra.phpmap.model.Notice;
import com.zenbetra.phpmap.model.Road;

import java.util.ArrayList;
import java.util.List;

public class ReportDataSource {

    // Database fields
    private SQLiteDatabase database;
    /**
     * Owns the helper; open() and close() both go through it.
     */
    private MySQLiteHelper dbHelper;

    /**
     * cursorToRoad reads columns by position, so this order is binding: index 4 is imagefileone
     * and 6 is videofile. Reordering the array would put values into the wrong Road fields.
     */
    private String[] allColumns = { DBConstant.COLUMN_ID,
            DBConstant.title,DBConstant.description,DBConstant.contact_number,DBConstant.imagefile1,
            DBConstant.imagefile2,DBConstant.videoFile,DBConstant.geopoint,DBConstant.created_at};

    /**
     * cursorToCallHistory reads only _id by position 0 and the rest by name, so only the first
     * entry must stay _id.
     */
    private String[] allCallHistoryColumns = { DBConstant.COLUMN_ID,
            DBConstant.calltitle,DBConstant.caller,DBConstant.receiver,DBConstant.callDuration,
            DBConstant.callstartTime,DBConstant.callfilePath,DBConstant.callerGeoPoint,DBConstant.receiverGeoPoint};

    /**
     * As with call history, _id must stay first; the other columns are read by name.
     */
    private String[] ALLNOTICECOLUMN = { DBConstant.COLUMN_ID,
            DBConstant.MESSAGETITLE,DBConstant.MESSAGEDETAILS,DBConstant.MESSAGETIME};

    // Constructor
    public ReportDataSource(Context context) {
        dbHelper = new MySQLiteHelper(context);
    }

    public void open() throws SQLException {
        // The first call creates the file or runs onUpgrade if needed. Later calls return the same
        // open database.
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        // The database field keeps its reference after this, so it must be reopened before further
        // use.
        dbHelper.close();
    }

    public void insertRoad(Road road){
        ContentValues values = new ContentValues();
        values.put(DBConstant.title, road.getTitle());
        values.put(DBConstant.description, road.getDescription());
        values.put(DBConstant.contact_number, road.getContact_number());
        values.put(DBConstant.imagefile1, road.getImageFile1());
        values.put(DBConstant.imagefile2, road.getImageFile2());
        values.put(DBConstant.videoFile, road.getVideoFile());
        values.put(DBConstant.geopoint, road.getGeopoint());
        values.put(DBConstant.created_at, road.getCreated_at());

        // The new row id, or -1 on failure such as a null value in a not-null column, is only
        // logged. Callers cannot tell whether the insert succeeded.
        long insertId = database.insert(DBConstant.TABLE_REPORT, null,
                values);
        Print.message("DB Insert ID" ,insertId+" ");
    }

    // Method for deleting saved road
    public void deleteRoad(Road road) {
        // The id is the _id that cursorToRoad loaded. For example, 5 builds the clause "_id = 5";
        // if no row matches, nothing is removed and no error follows.
        long id = road.getDBID();
        System.out.println("Comment deleted with id: " + id);
        database.delete(DBConstant.TABLE_REPORT, DBConstant.COLUMN_ID
                + " = " + id, null);
    }

    // Method for returning all saved roads
    public List<Road> getAllRoads() {
        List<Road> roads = new ArrayList<Road>();

        // With no selection or ordering, every row comes back in whatever order SQLite returns.
        Cursor cursor = database.query(DBConstant.TABLE_REPORT,
            allColumns, null, null, null, null, null);

        // On an empty table moveToFirst fails and isAfterLast is already true, so the loop is
        // skipped and an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Road road = cursorToRoad(cursor);
            roads.add(road);
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        return roads;
    }

    private Road cursorToRoad(Cursor cursor) {
        Road road = new Road();
        road.setDBID(cursor.getLong(0));
        road.setTitle(cursor.getString(1));
        road.setDescription(cursor.getString(2));
        road.setContact_number(cursor.getString(3));
        road.setImageFile1(cursor.getString(4));
        road.setImageFile2(cursor.getString(5));
        road.setVideoFile(cursor.getString(6));
        road.setGeopoint(cursor.getString(7));
        road.setCreated_at(cursor.getString(8));
        return road;
    }


    public void insertCallHistory(CallHistory callHistory){
        ContentValues values = new ContentValues();
        values.put(DBConstant.calltitle, callHistory.getTitle());
        values.put(DBConstant.callDuration, callHistory.getCallDuration());
        values.put(DBConstant.caller, callHistory.getCaller());
        values.put(DBConstant.receiver, callHistory.getReceiver());
        values.put(DBConstant.callfilePath, callHistory.getFilePath());
        values.put(DBConstant.callerGeoPoint, callHistory.getCallerGeopoint());
        values.put(DBConstant.receiverGeoPoint, callHistory.getReceiverGeopoint());
        values.put(DBConstant.callstartTime, callHistory.getStartTime());


        // A null file path or duration violates the table's not-null constraints, so the insert
        // returns -1 and that value is only logged.
        long insertId = database.insert(DBConstant.TABLE_Call, null,
                values);
        Print.message("DB Insert ID into Call Table" ,insertId+" ");
    }

    public void insertNoticeToDB(Notice notice) {
        ContentValues values = new ContentValues();
        values.put(DBConstant.MESSAGETITLE, notice.getTitle());
        values.put(DBConstant.MESSAGEDETAILS, notice.getDetails());
        values.put(DBConstant.MESSAGETIME, notice.getTime());


        long insertId = database.insert(DBConstant.TABLE_NOTICE, null,
                values);
        Print.message("DB Insert ID into Notice Table" ,insertId+" ");

    }

    public void deleteCallHistory(CallHistory callHistory) {
        // Deletes the row whose _id equals the id cursorToCallHistory set.
        long id = callHistory.getId();
        System.out.println("callhistory deleted with id: " + id);
        database.delete(DBConstant.TABLE_Call, DBConstant.COLUMN_ID
                + " = " + id, null);
    }


    public List<CallHistory> getAllCallHistory() {
        List<CallHistory> callHistories = new ArrayList<CallHistory>();

        Cursor cursor = database.query(DBConstant.TABLE_Call,
                allCallHistoryColumns, null, null, null, null, null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            CallHistory callHistory = cursorToCallHistory(cursor);
            callHistories.add(callHistory);
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        return callHistories;
    }

    public List<Notice> getAllNotice() {
        List<Notice> notices = new ArrayList<Notice>();

        Cursor cursor = database.query(DBConstant.TABLE_NOTICE,
                ALLNOTICECOLUMN, null, null, null, null, null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Notice notice = cursorToNotice(cursor);
           notices.add(notice);
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        return notices;
    }

    private CallHistory cursorToCallHistory(Cursor cursor) {
        CallHistory callHistory = new CallHistory();
        // getColumnIndex returns -1 for a name absent from allCallHistoryColumns, so each column
        // read here must be listed there.
        callHistory.setId(cursor.getLong(0));
        callHistory.setTitle(cursor.getString(cursor.getColumnIndex(DBConstant.calltitle)));
        callHistory.setCaller(cursor.getString(cursor.getColumnIndex(DBConstant.caller)));
        callHistory.setCallDuration(cursor.getString(cursor.getColumnIndex(DBConstant.callDuration)));
        callHistory.setReceiver(cursor.getString(cursor.getColumnIndex(DBConstant.receiver)));
        callHistory.setReceiverGeopoint(cursor.getString(cursor.getColumnIndex(DBConstant.receiverGeoPoint)));
        callHistory.setCallerGeopoint(cursor.getString(cursor.getColumnIndex(DBConstant.callerGeoPoint)));
        callHistory.setFilePath(cursor.getString(cursor.getColumnIndex(DBConstant.callfilePath)));
        callHistory.setStartTime(cursor.getString(cursor.getColumnIndex(DBConstant.callstartTime)));
        return callHistory;
    }

    private Notice cursorToNotice(Cursor cursor) {
        Notice notice = new Notice();
        // Position 0 is _id because ALLNOTICECOLUMN lists it first.
        notice.setId(cursor.getLong(0));
        notice.setTitle(cursor.getString(cursor.getColumnIndex(DBConstant.MESSAGETITLE)));
        notice.setDetails(cursor.getString(cursor.getColumnIndex(DBConstant.MESSAGEDETAILS)));
        notice.setTime(cursor.getString(cursor.getColumnIndex(DBConstant.MESSAGETIME)));
        return notice;
    }





}
