/*
 * Reads and writes rows of the recorder_file table that MySqliteHelper creates in recorder_db.
 * Each method builds its own helper, runs a single insert, delete, update or query, and then
 * closes the helper. No connection is held between calls, so callers need no open or close order.
 * query maps every row to a RecorderBean. The isdelete column can be set through modifyIsDelete
 * while the row stays, and delete removes the row outright.
 */
package com.zenvabex.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenvabex.bean.RecorderBean;

import java.util.ArrayList;
import java.util.List;

public class MyDb {
    /**
     * Kept only so that each call can build a fresh MySqliteHelper.
     */
    private Context context;

    public MyDb(Context context) {
        this.context = context;
    }

    //插入方法
    public void instert(String title, String area, String salesman, String hospital, String doctor, String number, long duration, String date, byte[] voice, int isupload) {
        // Keys must match the column names in MySqliteHelper's CREATE TABLE exactly as spelled
        // there, isuplod included, or the insert fails for an unknown column.
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("area", area);
        values.put("salesman", salesman);
        values.put("hospital", hospital);
        values.put("doctor", doctor);
        values.put("number", number);
        // The duration column has text affinity, so SQLite stores this long as text. query reads
        // it back with getInt, so only values within int range return unchanged.
        values.put("duration", duration);
        values.put("date", date);
        // SQLite keeps a byte[] as a BLOB even in a column declared text, because column affinity
        // never converts blobs; this is why query can read it with getBlob.
        values.put("voice", voice);
        values.put("isuplod", isupload);
        // Every new row starts with isdelete 0; only modifyIsDelete changes it afterwards.
        values.put("isdelete", 0);
        MySqliteHelper helper = new MySqliteHelper(context);
        // The first open of a missing database file runs MySqliteHelper.onCreate, which builds the
        // table before this insert.
        SQLiteDatabase db = helper.getReadableDatabase();
        db.insert("recorder_file", null, values);
        // Closing the helper closes its database; the next call opens it again.
        helper.close();
    }


    //删除方法——通过id删除
    public void delete(int id) {
        MySqliteHelper helper = new MySqliteHelper(context);
        SQLiteDatabase db = helper.getReadableDatabase();
        // The id is bound as a string. SQLite applies the integer _id column's affinity in the
        // comparison, so id 5 matches the row whose _id is 5. An id with no matching row deletes
        // nothing.
        db.delete("recorder_file", "_id=?", new String[]{id + ""});
        helper.close();

    }

    //删除方法——删除全部
    public void deleteAll() {
        MySqliteHelper helper = new MySqliteHelper(context);
        SQLiteDatabase db = helper.getReadableDatabase();
        // A null where clause removes every row. Because _id is AUTOINCREMENT, new rows keep
        // numbering after the highest id ever used instead of restarting at 1.
        db.delete("recorder_file", null, null);
        helper.close();
    }

    //更新方法——通过id更新
    public void update(int id, String title, String area, String salesman, String hospital, String doctor, String number) {
        // Only the six descriptive columns are rewritten. duration, date, voice, isuplod and
        // isdelete keep their stored values, and a null argument sets its column to NULL.
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("area", area);
        values.put("salesman", salesman);
        values.put("hospital", hospital);
        values.put("doctor", doctor);
        values.put("number", number);

        MySqliteHelper helper = new MySqliteHelper(context);
        SQLiteDatabase db = helper.getReadableDatabase();
        db.update("recorder_file", values, "_id=?", new String[]{id + ""});
        helper.close();


    }

    /**
     * Overwrites only isuplod for the row with this _id; the other columns are left as they are.
     */
    public void modifyUpload(int id, int isupload) {
        ContentValues values = new ContentValues();
        values.put("isuplod", isupload);
        MySqliteHelper helper = new MySqliteHelper(context);
        SQLiteDatabase db = helper.getReadableDatabase();
        db.update("recorder_file", values, "_id=?", new String[]{id + ""});
        helper.close();
    }

    /**
     * Flags the row without removing it. query does not filter on isdelete, so flagged rows still
     * come back and callers must check getIsdelete themselves.
     */
    public void modifyIsDelete(int id, int isDelete) {
        ContentValues values = new ContentValues();
        values.put("isdelete", isDelete);
        MySqliteHelper helper = new MySqliteHelper(context);
        SQLiteDatabase db = helper.getReadableDatabase();
        db.update("recorder_file", values, "_id=?", new String[]{id + ""});
        helper.close();
    }


    //查询方法
    private List<RecorderBean> mlist = new ArrayList<>();

    public List<RecorderBean> query() {
        mlist.clear();
        MySqliteHelper helper = new MySqliteHelper(context);
        SQLiteDatabase db = helper.getReadableDatabase();
        String[] cols = null;
        // A null column array and null selection, grouping and ordering return all rows and all
        // columns in no guaranteed order.
        Cursor cursor = db.query("recorder_file", cols, null, null, null, null, null, null);

        String[] names = cursor.getColumnNames();
        while (cursor.moveToNext()) {
            // Columns are looked up by name on each row, so their position in the table does not
            // matter.
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            String title = cursor.getString(cursor.getColumnIndex("title"));
            String area = cursor.getString(cursor.getColumnIndex("area"));
            String salesman = cursor.getString(cursor.getColumnIndex("salesman"));
            String hospital = cursor.getString(cursor.getColumnIndex("hospital"));
            String doctor = cursor.getString(cursor.getColumnIndex("doctor"));
            String number = cursor.getString(cursor.getColumnIndex("number"));
            int duration = cursor.getInt(cursor.getColumnIndex("duration"));
            String date = cursor.getString(cursor.getColumnIndex("date"));
            byte[] voice = cursor.getBlob(cursor.getColumnIndex("voice"));
            int isupload = cursor.getInt(cursor.getColumnIndex("isuplod"));
            int isdelete = cursor.getInt(cursor.getColumnIndex("isdelete"));
            RecorderBean recorderBean = new RecorderBean();
            recorderBean.setId(id);
            recorderBean.setTitle(title);
            recorderBean.setArea(area);
            recorderBean.setSalesman(salesman);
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
        // The cursor is closed before the helper so it is not left reading from a closed database.
        cursor.close();
        helper.close();
        return mlist;
    }

}
