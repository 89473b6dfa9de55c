/*
 * Supplies a fixed 20-row RecyclerView with no backing data. Each row is a plain TextView built in
 * code that shows its own position inside a short sentence.
 */
package com.belleto.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class TestRecyclerViewAdapter extends RecyclerView.Adapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView mTextView = new TextView(parent.getContext());
        MyHolder mHolder = new MyHolder(mTextView);
        // The holder's field is filled here rather than in its constructor, and this assignment is
        // what lets onBindViewHolder reach the text view.
        mHolder.mTextView = mTextView;

        return mHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyHolder mHolder = (MyHolder) holder;
        // With position 3, for example, the row reads the sentence with 3 inserted, and counting
        // starts from 0.
        mHolder.mTextView.setText("第" + position + "条数据");
    }

    @Override
    public int getItemCount() {
        return 20;
    }

    private class MyHolder extends RecyclerView.ViewHolder {
        private TextView mTextView;

        public MyHolder(View itemView) {
            super(itemView);
        }
    }
}
