/*
 * An SQLite store at version 1 with three tables. Each table has one TEXT column per name in its
 * column array and no key, so duplicate rows are allowed. onCreate builds the tables from the
 * arrays, and onUpgrade drops and rebuilds them, discarding stored rows. The fetch classes call
 * replaceRecords to swap a table's whole contents. BaseActivity reads the rows back through
 * getRecordList or its own queries.
 */
package com.allmodulelib.HelperLib;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

/**
 * The lists fetched from the server, kept on the device: operators, the members under the
 * signed-in member, and states. Each table holds text columns named as the server names them.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    public static final String sqtable_OperatorList = "OperatorList";
    public static final String sqtable_MemberList = "MemberList";
    public static final String sqtable_StateList = "StateList";
    /**
     * Rows are written and read back by position in these arrays; BaseActivity.GetList maps cursor
     * columns by index, so reordering names shifts values between member fields.
     */
    public static final String[] OPERATOR_COLUMNS = {"SERVICEID", "SERVICENAME", "SMSCODE", "SERVICETYPE", "SERVICEMODE", "OPERATORID"};
    public static final String[] MEMBER_COLUMNS = {"FIRMNAME", "MEMBERNAME", "MOBILENO", "COMMISSION", "BALANCE", "MEMBERID", "MEMBERCODE", "DMRBAL"};
    public static final String[] STATE_COLUMNS = {"STATEID", "STATENAME"};

    public DatabaseHelper(Context context) {
        // Raising the version number makes SQLiteOpenHelper run onUpgrade on existing installs.
        super(context, "allmodule.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db, sqtable_OperatorList, OPERATOR_COLUMNS);
        createTable(db, sqtable_MemberList, MEMBER_COLUMNS);
        createTable(db, sqtable_StateList, STATE_COLUMNS);
    }

    private static void createTable(SQLiteDatabase db, String table, String[] columns) {
        // For STATE_COLUMNS the join gives "CREATE TABLE StateList (STATEID TEXT, STATENAME
        // TEXT)".
        db.execSQL("CREATE TABLE " + table + " (" + String.join(" TEXT, ", columns) + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + sqtable_OperatorList);
        db.execSQL("DROP TABLE IF EXISTS " + sqtable_MemberList);
        db.execSQL("DROP TABLE IF EXISTS " + sqtable_StateList);
        onCreate(db);
    }

    public void deleteData(String table) {
        getWritableDatabase().delete(table, null, null);
    }

    public Cursor getRecordList(String table) {
        // Returns every column in table order, unfiltered and unsorted; the caller must close the
        // cursor.
        return getReadableDatabase().query(table, null, null, null, null, null, null);
    }

    /**
     * Replaces the table's rows with the given ones, each holding the table's columns in order.
     */
    public void replaceRecords(String table, String[] columns, List<String[]> rows) {
        SQLiteDatabase db = getWritableDatabase();
        // The delete and the inserts commit together; if an exception escapes, such as a row
        // shorter than columns, endTransaction rolls back and the old rows stay. An empty list
        // just empties the table.
        db.beginTransaction();
        try {
            db.delete(table, null, null);
            for (String[] row : rows) {
                ContentValues values = new ContentValues();
                for (int i = 0; i < columns.length; i++) {
                    values.put(columns[i], row[i]);
                }
                db.insert(table, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
