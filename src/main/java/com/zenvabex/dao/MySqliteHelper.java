/*
 * Opens the database file recorder_db at schema version 1. onCreate runs only when that file does
 * not exist yet and creates recorder_file. An existing file is never rebuilt, so a schema change
 * here reaches only fresh installs.
 */
package com.zenvabex.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MySqliteHelper extends SQLiteOpenHelper {
    private static final String name = "recorder_db";

    public MySqliteHelper(Context context) {
        super(context, name, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id is an AUTOINCREMENT primary key and every other column is declared text. MyDb
        // depends on these exact column names.
        String sql = "create table recorder_file(_id integer primary key autoincrement,title text,"
                + "area text, salesman text,hospital text,doctor text,number text,duration text,date text,voice text,isuplod text,isdelete text)";
        db.execSQL(sql);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
