/*
 * Edits a recording's title, hospital, doctor and number in a dialog that the back key can close,
 * pre-filled from a RecorderBean when one is given. Save trims each field and checks them in that
 * order; the first empty one shows a toast, and only when all four are filled does the listener
 * receive them and the dialog close. Delete only notifies the listener.
 */
package com.zenvabex.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvabex.bean.RecorderBean;
import com.belleto.ui.R;

import java.util.ArrayList;
import java.util.List;

public class RecorderSaveDialog1 extends Dialog implements View.OnClickListener {
    private ListView listView;
    private TextView loadmore;
    List<String> mlist = new ArrayList<String>();
    private Context context;
    private EditText title,hospital,doctor,number;
    private TextView delete,save;
    private ImageView close;
    private RecorderBean mrecorderBean;
    public RecorderSaveDialog1(Context context) {
        super(context);
        this.context=context;
    }

    /**
     * Unlike the six-field dialog this one is cancelable, so the back key can close it without the
     * listener hearing about it.
     */
    public RecorderSaveDialog1(Context context, int themeResId,RecorderBean mrecorderBean) {
        super(context, themeResId);
        this.context=context;
        this.mrecorderBean=mrecorderBean;
        this.setCancelable(true);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.save_dialog1);
        initView();
        initListener();
        initData();
    }

    private void initView() {
        // The view IDs carry a trailing 1 and must exist in the save_dialog1 layout, or these
        // lookups return null and the listener setup fails.
        title= (EditText) findViewById(R.id.save_dialog_title1);
        hospital= (EditText) findViewById(R.id.save_dialog_hospital1);
        doctor= (EditText) findViewById(R.id.save_dialog_doctor1);
        number= (EditText) findViewById(R.id.save_dialog_number1);
        delete= (TextView) findViewById(R.id.save_dialog_delete1);
        save= (TextView) findViewById(R.id.save_dialog_save1);
    }

    private void initListener() {
        delete.setOnClickListener(this);
        save.setOnClickListener(this);
    }

    /**
     * With a null bean the four fields stay empty.
     */
    private void initData() {
        if (mrecorderBean!=null){
            title.setText(mrecorderBean.getTitle());
            hospital.setText(mrecorderBean.getHospital());
            doctor.setText(mrecorderBean.getDoctor());
            number.setText(mrecorderBean.getNumber());
        }
    }
    public interface OnRecorderSaveDialogTouchListener1 {
        void onDelete();
        void onSave(String title,  String hospital, String doctor, String number);
    }


    @Override
    public void onClick(View v) {
        // The delete branch leaves the dialog open; the listener decides whether to dismiss it.
        if (v.getId()==R.id.save_dialog_delete1){
            if (listener!=null){
                listener.onDelete();
            }
        }else if (v.getId()==R.id.save_dialog_save1){
            // Trimming first means a field of only spaces fails the empty check.
            String mtitle=title.getText().toString().trim();
            String mhospital = hospital.getText().toString().trim();
            String mdoctor = doctor.getText().toString().trim();
            String mnumber = number.getText().toString().trim();
            // For example, a filled title and an empty hospital show only the hospital toast; the
            // doctor and number checks are not reached.
            if (TextUtils.isEmpty(mtitle)){
                Toast.makeText(context,"标题不能为空",Toast.LENGTH_SHORT).show();
            }else if (TextUtils.isEmpty(mhospital)){
                Toast.makeText(context,"医院不能为空",Toast.LENGTH_SHORT).show();
            }else if (TextUtils.isEmpty(mdoctor)){
                Toast.makeText(context,"医生姓名不能为空",Toast.LENGTH_SHORT).show();
            }else if (TextUtils.isEmpty(mnumber)){
                Toast.makeText(context,"编号不能为空",Toast.LENGTH_SHORT).show();
            }else {
                if (listener!=null){
                    listener.onSave(mtitle,mhospital,mdoctor,mnumber);
                }
                // Dismissal follows a successful check even when no listener is set.
                RecorderSaveDialog1.this.dismiss();
            }
        }

    }

    private OnRecorderSaveDialogTouchListener1 listener;
    public void setOnRecorderSaveDialogTouchListener1(
            OnRecorderSaveDialogTouchListener1 listener) {
        this.listener = listener;
    }

    /**
     * Has an effect only after onCreate has found the delete view; before that, delete is null and
     * the call does nothing.
     */
    public void reName() {
        if (delete!=null) {
            delete.setText("取消");
        }
    }
}
