package com.zenvabex.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the separate database file recorder_db1 at version 1 and creates recorder_file1 once, when
 * the file is first made. The table is like recorder_file without the area and salesman columns.
 */
public class MySqliteHelper1 extends SQLiteOpenHelper {
    private static final String name = "recorder_db1";

    public MySqliteHelper1(Context context) {
        super(context, name, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // MyDb1 reads and writes these exact column names, and every column except _id is declared
        // text.
        String sql = "create table recorder_file1(_id integer primary key autoincrement,title text,"
                + "hospital text,doctor text,number text,duration text,date text,voice text,isuplod text,isdelete text)";
        db.execSQL(sql);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
