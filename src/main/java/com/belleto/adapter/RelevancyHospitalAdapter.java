/*
 * Binds editable rows of province, city and hospital. Clicks on four child views go to the
 * adapter's item-child click handling. Each bound hospital EditText is recorded in mHospitals by
 * layout position, so callers can read the typed text through getHospitals. Text changes reach
 * OnHospitalTextChangedListener only through MyWatcher, which is attached while a field has focus.
 * mWatcher holds the one watcher most recently attached.
 */
package com.belleto.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvabex.bean.RelationHospitalBean;
import com.belleto.ui.R;

import java.util.HashMap;
import java.util.List;

public class RelevancyHospitalAdapter extends BaseQuickAdapter<RelationHospitalBean, BaseViewHolder> {

    private OnHospitalTextChangedListener mlistener;
    private HashMap<Integer, EditText> mHospitals = new HashMap<>();
    private MyWatcher mWatcher;

    public RelevancyHospitalAdapter(List<RelationHospitalBean> data) {
        super (R.layout.item_add_hospital, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RelationHospitalBean item) {

        // Registering these ids sends their taps to the adapter's item-child click listener rather
        // than handling them here.
        helper.addOnClickListener(R.id.item_add_hospital_delete)
                .addOnClickListener(R.id.item_add_hospital_city)
                .addOnClickListener(R.id.item_add_hospital_area)
                .addOnClickListener(R.id.item_add_hospital_all);
       final EditText mhospital =  helper.getView(R.id.item_add_hospital_hospital);
       final int layoutPosition = helper.getLayoutPosition();
       // Keyed by the position at bind time. When a recycled row is bound again, the same EditText
       // is stored under its new position.
       mHospitals.put(layoutPosition, mhospital);


       // Replaced on each bind, so it captures this bind's layoutPosition.
       mhospital.setOnFocusChangeListener(new View.OnFocusChangeListener() {
           @Override
           public void onFocusChange(View v, boolean hasFocus) {
               EditText et = (EditText) v;
               // Only the focused field reports its text changes
               if(hasFocus){
                   // A new watcher is made on each focus gain and stored in the shared field. On
                   // focus loss, the field's current value is removed.
                   mWatcher = new MyWatcher(mhospital, layoutPosition);
                   et.addTextChangedListener(mWatcher);
               }else {
                   et.removeTextChangedListener(mWatcher);
               }
           }
       });
        // The watcher from the previous bind is stored in the view's tag under this id and removed
        // here, so watchers do not pile up when a row is rebound.
        Object oldWatcher = mhospital.getTag(R.id.item_add_hospital_hospital);
        if (oldWatcher instanceof TextWatcher) {
            mhospital.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        TextWatcher hospitalWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        mhospital.setTag(R.id.item_add_hospital_hospital, hospitalWatcher);
        mhospital.addTextChangedListener(hospitalWatcher);


        helper.setText(R.id.item_add_hospital_city, item.getProvince());
        helper.setText(R.id.item_add_hospital_area,item.getCity());
        // Set after the watchers are attached. If this field has focus, MyWatcher reports the
        // bound text to the listener.
        helper.setText(R.id.item_add_hospital_hospital,item.getHospital());
    }

    public HashMap<Integer, EditText> getHospitals() {
        return mHospitals;
    }

    public void setOnHospitalTextChanged(OnHospitalTextChangedListener listener){
        mlistener =listener;
    }
    public interface OnHospitalTextChangedListener{
        void onChange(EditText hospital, CharSequence s, int position);
    }


    /**
     * Forwards each text change, with the EditText and the position captured when focus was
     * gained, to mlistener when one is set.
     */
    private class MyWatcher implements TextWatcher {
        private EditText mhospital;
        private int layoutPosition;

        public MyWatcher(EditText mhospital, int layoutPosition) {
            this.mhospital = mhospital;
            this.layoutPosition = layoutPosition;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if(mlistener!=null){
                mlistener.onChange(mhospital,s,layoutPosition);
            }

        }

        @Override
        public void afterTextChanged(Editable s) {
        }

    }

}
