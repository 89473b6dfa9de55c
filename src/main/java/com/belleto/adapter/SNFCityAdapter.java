package com.belleto.adapter;

import android.content.Context;

import com.zenvabex.bean.SnfCity;

import java.util.List;

/**
 * 参会城市下拉列表. 调用方通过 getCitys() 直接改写列表, 再 notifyDataSetChanged().
 */
public class SNFCityAdapter extends TextListAdapter<SnfCity> {

    // 调用方可能先传 null, 数据稍后通过 getCitys() 填入
    public SNFCityAdapter(Context context, List<SnfCity> citys) {
        super(context, citys);
    }

    public List<SnfCity> getCitys() {
        return getList();
    }

    @Override
    protected String getText(SnfCity item) {
        return item.getCity();
    }
}
