/*
 * Turns a list of PayItem into list rows, each showing the item's icon and name. The row layout
 * and view ids are looked up by name at runtime through getIdentifier instead of compiled R
 * constants. The list is held as passed in, and getCount follows its current size.
 */
package com.cw.platform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cw.platform.model.PayItem;

import java.util.List;

/**
 * 充值中心的充值类型列表适配器（图标加名称）。
 */
public class PayItemAdapter extends BaseAdapter {

    private final Context context;
    private final List<PayItem> items;

    public PayItemAdapter(Context context, List<PayItem> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Typed form of getItem. A position outside 0..size-1 makes the list throw.
     */
    public PayItem getPayItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already has the layout, so only its icon and text are refreshed below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(id("cw_item_paycenter", "layout"), parent, false);
        }
        PayItem item = items.get(position);
        ((ImageView) convertView.findViewById(id("cw_item_pay_icon_iv", "id"))).setImageResource(item.getIconId());
        ((TextView) convertView.findViewById(id("cw_item_pay_name_tv", "id"))).setText(item.getName());
        return convertView;
    }

    /**
     * getIdentifier returns 0 when no resource of that name and type exists in the app package.
     */
    private int id(String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
