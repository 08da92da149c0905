/*
 * Binds a list of CityData to rows showing each city's name, reusing recycled row views. The list
 * is held by reference rather than copied, so changes made by the caller show after
 * notifyDataSetChanged.
 */
package com.lanlevio.CouldKeyDrive.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanlevio.CouldKeyDrive.R;
import com.lanlevio.CouldKeyDrive.beans.CityData;
import com.lanlevio.CouldKeyDrive.utils.ViewHolder;

import java.util.List;

/**
 * 城市列表, 每行显示城市名
 */
public class CityListAdapter extends BaseAdapter {

    private Context context;
    private List<CityData> lists;
    private Handler handler;

    public CityListAdapter(Context context, List<CityData> lists, Handler handler) {
        this.context = context;
        this.lists = lists;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position, not a city field.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Passing the parent with attach false keeps the row root's layout params from the XML
            // without adding the row to the list early.
            convertView = LayoutInflater.from(context).inflate(R.layout.widget_city_item, parent, false);
        }
        TextView city_name = ViewHolder.getViewById(convertView, R.id.widget_city_name);
        city_name.setText(lists.get(position).getName());
        return convertView;
    }
}
