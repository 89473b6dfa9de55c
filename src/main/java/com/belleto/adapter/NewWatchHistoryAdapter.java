/*
 * Binds watch-history records into rows that show a thumbnail decoded from the record's image
 * data, the title, the date and the remaining playback time, with an optional checkbox on each
 * row. Checked state lives in map, keyed by layout position. The checkbox listener writes the
 * user's toggles into it, and setSelectItem flips an entry and asks for that row to be rebound.
 * convert reads isShowCB and map on every bind, so rows already on screen change only when they
 * are bound again.
 */
package com.belleto.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvabex.bean.newbean.SeeHistory;
import com.zenvabex.utils.EncodeConvert;
import com.belleto.ui.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class NewWatchHistoryAdapter extends BaseQuickAdapter<SeeHistory, BaseViewHolder> {
    private Context mContext;
    /**
     * Read only in convert, so setCBIsShow takes effect on rows as they are next bound.
     */
    private boolean isShowCB = false;
    /**
     * Seeded by initMap with false for every item present at construction. Positions bound later
     * have no entry until toggled, and convert shows them unchecked.
     */
    private Map<Integer,Boolean> map = new HashMap<>();

    public NewWatchHistoryAdapter(Context context, List<SeeHistory> data) {
        super (R.layout.item_watch_history, data);
        mContext = context;
        initMap();
    }

    @Override
    protected void convert(BaseViewHolder helper, SeeHistory item) {
        final CheckBox checkBox = helper.getView(R.id.item_watch_history_checkbox);

        if (isShowCB == true) {
            checkBox.setVisibility(View.VISIBLE);

        } else {
            checkBox.setVisibility(View.GONE);
        }

        File f = null;
        try {
            // The image data becomes a file, and decodeFile reads that file back as a Bitmap. An
            // IOException from base64ToIo skips the image, text and time setters for this row.
            f = EncodeConvert.base64ToIo(item.getImage());
            Bitmap bm = BitmapFactory.decodeFile(f.getAbsolutePath());
            helper.setImageBitmap(R.id.item_watch_history_iamgeview,bm);
            helper.setText(R.id.item_watch_history_title,item.getTitle());
            helper.setText(R.id.item_watch_history_date,item.getDate());


            long duration = item.getDuration();
            long currentTime = item.getCurrentTime();
            // The values are treated as milliseconds because Date takes milliseconds. For example,
            // a duration of 5,400,000 and a current time of 1,800,000 leave 3,600,000, which
            // formats as 01:00:00.
            long lastTime = duration - currentTime;
            Date date = new Date(lastTime);
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
            // GMT stops the device's zone offset from being added to the elapsed milliseconds that
            // Date treats as an epoch time.
            formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
            String showTime = formatter.format(date);

            helper.setText(R.id.item_watch_history_lastTime,"剩余时长:" + showTime);



        } catch (IOException e) {
            e.printStackTrace();
        }

        // The listener is replaced on each bind and reads the layout position when it fires.
        // Because it is attached before setChecked below, a state change made by setChecked also
        // fires it, which stores the value just applied.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                map.put(helper.getLayoutPosition(),isChecked);
            }
        });

        // A bound position with no entry in map, such as one added after construction, shows
        // unchecked.
        checkBox.setChecked(Boolean.TRUE.equals(map.get(helper.getLayoutPosition())));
    }

    //初始化map
    private void initMap() {
        // Runs from the constructor, so only the items passed in get false entries. A null list
        // leaves map empty.
        if (getData() != null) {
            for (int i = 0; i < getData().size(); i++) {
                    map.put(i,false);
            }
        }
    }

    //设置CheckBox是否显示
    public void setCBIsShow(boolean isShow){
        isShowCB = isShow;
    }

    /**
     * Returns the live map, so callers see later toggles, and changes they make show up on the
     * next bind.
     */
    public Map<Integer, Boolean> getMap() {
        return map;
    }
    //修改CheckBox选中状态
    public void setSelectItem(int position) {
        // A position with no entry in map counts as unchecked.
        if(Boolean.TRUE.equals(map.get(position))) {
            map.put(position, false);
        } else{
            map.put(position, true);
        }
        // Rebinding the row makes convert copy the new map value into its checkbox.
        notifyItemChanged(position);
    }
}
