/*
 * The same row-per-call data access as MyDb, but for table recorder_file1 in the separate database
 * recorder_db1 opened through MySqliteHelper1. The rows have no area or salesman columns. Each
 * method builds a helper, performs a single operation and closes the helper, and query maps all
 * rows to RecorderBean objects.
 */
package com.zenvabex.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenvabex.bean.RecorderBean;

import java.util.ArrayList;
import java.util.List;

public class MyDb1 {
    private Context context;

    public MyDb1(Context context) {
        this.context = context;
    }

    //插入方法
    public void instert(String title, String hospital, String doctor, String number, long duration, String date, byte[] voice, int isupload) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("hospital", hospital);
        values.put("doctor", doctor);
        values.put("number", number);
        values.put("duration", duration);
        values.put("date", date);
        values.put("voice", voice);
        values.put("isuplod", isupload);
        // New rows always start with isdelete 0; keys must match MySqliteHelper1's column names as
        // spelled there.
        values.put("isdelete", 0);
        MySqliteHelper1 helper = new MySqliteHelper1(context);
        SQLiteDatabase db = helper.getReadableDatabase();
        // The first open of a missing recorder_db1 file runs MySqliteHelper1.onCreate, which
        // builds the table before this insert.
        db.insert("recorder_file1", null, values);
        helper.close();
    }


    //删除方法——通过id删除
    public void delete(int id) {
        MySqliteHelper1 helper = new MySqliteHelper1(context);
        SQLiteDatabase db = helper.getReadableDatabase();
        // The string id is compared against the integer _id under column affinity, so only the row
        // with that exact _id is removed.
        db.delete("recorder_file1", "_id=?", new String[]{id + ""});
        helper.close();
    }

    //删除方法——删除全部
    public void deleteAll() {
        MySqliteHelper1 helper = new MySqliteHelper1(context);
        SQLiteDatabase db = helper.getReadableDatabase();
        // A null where clause empties the table; AUTOINCREMENT keeps later ids above every id used
        // before.
        db.delete("recorder_file1", null, null);
        helper.close();
    }

    //更新方法——通过id更新
    public void update(int id, String title, String hospital, String doctor, String number) {
        // Only title, hospital, doctor and number are rewritten; the recording data and flags stay
        // untouched.
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("hospital", hospital);
        values.put("doctor", doctor);
        values.put("number", number);

        MySqliteHelper1 helper = new MySqliteHelper1(context);
        SQLiteDatabase db = helper.getReadableDatabase();
        db.update("recorder_file1", values, "_id=?", new String[]{id + ""});
        helper.close();
    }

    /**
     * Overwrites only isuplod for the row with this _id.
     */
    public void modifyUpload(int id, int isupload) {
        ContentValues values = new ContentValues();
        values.put("isuplod", isupload);
        MySqliteHelper1 helper = new MySqliteHelper1(context);
        SQLiteDatabase db = helper.getReadableDatabase();
        db.update("recorder_file1", values, "_id=?", new String[]{id + ""});
        helper.close();
    }

    /**
     * Marks the row without deleting it. query returns flagged rows too, so callers filter on
     * getIsdelete.
     */
    public void modifyIsDelete(int id, int isDelete) {
        ContentValues values = new ContentValues();
        values.put("isdelete", isDelete);
        MySqliteHelper1 helper = new MySqliteHelper1(context);
        SQLiteDatabase db = helper.getReadableDatabase();
        db.update("recorder_file1", values, "_id=?", new String[]{id + ""});
        helper.close();
    }


    //查询方法
    private List<RecorderBean> mlist = new ArrayList<>();

    /**
     * A new list is built on each call, so lists returned by earlier queries are not changed,
     * unlike MyDb.query, which refills a single shared list.
     */
    public List<RecorderBean> query() {
        mlist = new ArrayList<>();
        MySqliteHelper1 helper = new MySqliteHelper1(context);
        SQLiteDatabase db = helper.getReadableDatabase();
        String[] cols = null;
        // Null columns, selection and ordering fetch every row in unspecified order.
        Cursor cursor = db.query("recorder_file1", cols, null, null, null, null, null, null);

        String[] names = cursor.getColumnNames();
        while (cursor.moveToNext()) {
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            String title = cursor.getString(cursor.getColumnIndex("title"));
            String hospital = cursor.getString(cursor.getColumnIndex("hospital"));
            String doctor = cursor.getString(cursor.getColumnIndex("doctor"));
            String number = cursor.getString(cursor.getColumnIndex("number"));
            int duration = cursor.getInt(cursor.getColumnIndex("duration"));
            String date = cursor.getString(cursor.getColumnIndex("date"));
            // The voice bytes were stored as a BLOB despite the text declaration, so getBlob
            // returns them as written.
            byte[] voice = cursor.getBlob(cursor.getColumnIndex("voice"));
            int isupload = cursor.getInt(cursor.getColumnIndex("isuplod"));
            int isdelete = cursor.getInt(cursor.getColumnIndex("isdelete"));
            RecorderBean recorderBean = new RecorderBean();
            recorderBean.setId(id);
            recorderBean.setTitle(title);
            recorderBean.setHospital(hospital);
            recorderBean.setDoctor(doctor);
            recorderBean.setNumber(number);
            recorderBean.setDuration(duration);
            recorderBean.setDate(date);
            recorderBean.setVoice(voice);
            recorderBean.setIsupload(isupload);
            recorderBean.setIsdelete(isdelete);
            mlist.add(recorderBean);
        }
        // The cursor is closed first, then the helper, which also closes the database.
        cursor.close();
        helper.close();
        return mlist;
    }
}
