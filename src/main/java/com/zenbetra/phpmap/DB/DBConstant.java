/*
 * Names the two local SQLite databases' tables and columns. The report, call-history and notice
 * names plus DATABASE_NAME and DATABASE_VERSION feed MySQLiteHelper's create statements and
 * ReportDataSource's queries. TABLE_DIVISON, TABLE_DISTRICT, TABLE_UPAZILA, ID, NAME and BN_NAME
 * are read by BDDatabase against its bundled asset file.
 */
package com.zenbetra.phpmap.DB;

public class DBConstant {

    // Database Version
    public static final int DATABASE_VERSION = 1;


    // Report table name
    public static final String TABLE_REPORT = "Report" ;
    /**
     * MySQLiteHelper creates this notice table with _id plus the three MESSAGE* columns.
     */
    public static final String TABLE_NOTICE = "RTHDNOTICE" ;

    // Reports table Columns names
    public static final String COLUMN_ID = "_id";
    /**
     * SQL sees only the string values, which differ from the field names (contact_number is stored
     * as contactnumber). Changing one renames a column, and existing files need a DATABASE_VERSION
     * bump because onCreate runs only when the file is first created.
     */
    public static final String title = "title";
    public static final String description = "description";
    public static final String contact_number = "contactnumber";
    public static final String imagefile1 = "imagefileone";
    public static final String imagefile2 = "imagefiletwo";
    public static final String videoFile = "videofile";
    public static final String geopoint = "geopoint";
    public static final String created_at = "createdat";



    // Database Name
    public static final String DATABASE_NAME = "reports.db";



    // Call history table name
    public static final String TABLE_Call = "callhistory" ;
    /**
     * Unlike the report columns these are not final. MySQLiteHelper builds its create statement
     * from them once, when its class is initialised, while ReportDataSource reads them into its
     * column array for each new instance.
     */
    public static String calltitle = "calltitle";
    public static String caller = "caller";
    public static String receiver = "receiver";
    public static String callerGeoPoint = "callerGeoPoint";
    public static String receiverGeoPoint = "receiverGeoPoint";
    public static String callstartTime = "callstartTime";
    public static String callDuration = "callDuration";
    public static String callfilePath = "callfilePath";


    //MessageTable Table Columns names
    public static String MESSAGETITLE = "MESSAGETITLE";
    public static String MESSAGEDETAILS = "MESSAGEDETAILS";
    public static String MESSAGETIME = "MESSAGETIME";


    //table name
    public static final String TABLE_DIVISON = "divisions";
    /**
     * The three geo tables share the same ID, NAME and BN_NAME column names, so BDDatabase queries
     * all three with one column array.
     */
    public static final String TABLE_DISTRICT = "districts";
    public static final String TABLE_UPAZILA = "upazilas";
    public static final String ID = "id";
    public static final String NAME = "name";
    public static final String BN_NAME = "bn_name";


}
