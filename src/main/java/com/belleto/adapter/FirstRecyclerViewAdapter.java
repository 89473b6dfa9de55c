/*
 * Builds a home list of a fixed 16 rows whose layout depends only on position. Row 0 is a header
 * with an auto-playing banner and three entry areas, rows 1, 6 and 11 are section titles with a
 * "more" button, and the rest are normal rows. The header's entry areas share this adapter as
 * their click listener, and its onClick opens PIActivity for the llPI entry only.
 */
package com.belleto.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.belleto.bean.FirstBin;
import com.belleto.ui.R;
import com.belleto.ui.activity.PIActivity;

import java.util.ArrayList;
import java.util.List;

public class FirstRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private Context context;
    private Activity mActivity;
    private List<FirstBin> list;

    public FirstRecyclerViewAdapter(Context context,Activity mActivity) {
        this.context = context;
        this.mActivity=mActivity;
        list = new ArrayList<>();
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void setList(List<FirstBin> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder would stay null for a view type outside 0–2. getItemViewType only returns 0,
        // 1 or 2.
        RecyclerView.ViewHolder holder = null;
        View view;
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(context).inflate(R.layout.view_item_firsthead, parent, false);
                holder = new ViewHolderZero(view);
                break;
            case 1:
                view = LayoutInflater.from(context).inflate(R.layout.view_item_firsttitls, parent, false);
                holder = new ViewHolderOne(view);
                break;
            case 2:
                view = LayoutInflater.from(context).inflate(R.layout.view_item_firstnormal, parent, false);
                holder = new ViewHolderTwo(view);

                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 0:
                ViewHolderZero viewHolderZero = (ViewHolderZero) holder;
                // The banner moves every 1000 ms with a 500 ms transition and shows yellow and
                // white dots. Each bind of row 0 installs a new FirstHeadAdapter.
                viewHolderZero.first_rollView.setPlayDelay(1000);
                viewHolderZero.first_rollView.setAnimationDurtion(500);
                viewHolderZero.first_rollView.setAdapter(new FirstHeadAdapter());
                viewHolderZero.first_rollView.setHintView(new ColorPointHintView(context, Color.YELLOW, Color.WHITE));
                break;
            case 1:
                ViewHolderOne viewHolderOne = (ViewHolderOne) holder;
                // The "more" button of each title row shows a long toast.
                viewHolderOne.moreButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(context, "店家了", Toast.LENGTH_LONG).show();
                    }
                });
                break;
            case 2:
                ViewHolderTwo viewHolderTwo = (ViewHolderTwo) holder;
                break;
        }
    }

    @Override
    public int getItemCount() {
        // The row count is fixed at 16, whatever list has been set.
        return 16;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, position 0 gives type 0, position 6 gives type 1, and position 7 gives type
        // 2.
        return position == 0 ? 0 : (position == 1 || position == 6 || position == 11) ? 1 : 2;
    }


    @Override
    public void onClick(View v) {
        // Shared by the three header entries. Only llPI is handled, and the other ids fall through
        // to default.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.llPI:
                intent = new Intent(context, PIActivity.class);
                // The activity is started through the stored context, while the transition runs on
                // mActivity.
                context.startActivity(intent);
                mActivity.overridePendingTransition(R.anim.push_bottom_in, R.anim.no_change_default);//打开新Ativity时的转换动画
                break;

            default:
                break;
        }
    }

    class ViewHolderZero extends RecyclerView.ViewHolder {

        RollPagerView first_rollView;
        LinearLayout llPI;
        LinearLayout llXiehui;
        LinearLayout llDapai;

        /**
         * Click handling is wired once when the holder is created, since the listener is the
         * adapter itself and needs no per-row state.
         */
        public ViewHolderZero(View view) {
            super(view);
            first_rollView = (RollPagerView) view.findViewById(R.id.first_rollView);

            llPI = (LinearLayout) view.findViewById(R.id.llPI);
            llXiehui = (LinearLayout) view.findViewById(R.id.llXiehui);
            llDapai = (LinearLayout) view.findViewById(R.id.llDapai);

            llPI.setClickable(true);
            llXiehui.setClickable(true);
            llDapai.setClickable(true);

            llPI.setOnClickListener(FirstRecyclerViewAdapter.this);
            llXiehui.setOnClickListener(FirstRecyclerViewAdapter.this);
            llDapai.setOnClickListener(FirstRecyclerViewAdapter.this);
        }
    }

    class ViewHolderOne extends RecyclerView.ViewHolder {

        Button moreButton;

        /**
         * Holds the "more" button of a section-title row.
         */
        public ViewHolderOne(View view) {
            super(view);
            moreButton = (Button) view.findViewById(R.id.moreButton);
        }
    }

    class ViewHolderTwo extends RecyclerView.ViewHolder {

        ImageView firstnormaliv;
        TextView firstnorTitle;
        TextView firstnorDes;
        TextView firstnorNum;

        /**
         * Holds the views of a normal row.
         */
        public ViewHolderTwo(View view) {
            super(view);
            firstnormaliv = (ImageView) view.findViewById(R.id.firstnormaliv);
            firstnorTitle = (TextView) view.findViewById(R.id.firstnorTitle);
            firstnorDes = (TextView) view.findViewById(R.id.firstnorDes);
            firstnorNum = (TextView) view.findViewById(R.id.firstnorNum);
        }
    }
}
