/*
 * Renders QueryList records as rows of time, description, location, points and fine. Points and
 * fine are prefixed with their label strings from resources.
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
import com.lanlevio.CouldKeyDrive.beans.QueryList;
import com.lanlevio.CouldKeyDrive.utils.CommonUtil;
import com.lanlevio.CouldKeyDrive.utils.ViewHolder;

import java.util.List;

public class QueryListAdapter extends BaseAdapter {

    private Context context;
    private List<QueryList> lists;
    private Handler handler;

    /**
     * The caller's list is held by reference, so changes to it appear once the adapter is
     * notified.
     */
    public QueryListAdapter(Context context, List<QueryList> lists) {
        this.context = context;
        this.lists = lists;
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        QueryList queryList = (QueryList) getItem(position);
        if (convertView == null) {
            // A row is inflated only when the list offers no recycled one. A recycled row keeps
            // its old texts until the setText calls below overwrite them.
            convertView = LayoutInflater.from(context).inflate(R.layout.query_item_layout, null);
        }
        TextView query_item_time = ViewHolder.getViewById(convertView, R.id.query_item_time);
        TextView query_item_state = ViewHolder.getViewById(convertView, R.id.query_item_state);
        TextView query_item_title = ViewHolder.getViewById(convertView, R.id.query_item_title);
        TextView query_item_address = ViewHolder.getViewById(convertView, R.id.query_item_address);
        TextView query_item_ponits = ViewHolder.getViewById(convertView, R.id.query_item_ponits);
        TextView query_item_fine = ViewHolder.getViewById(convertView, R.id.query_item_fine);

        // Time, info and area go straight into their views. Points and fine below are label text
        // followed by the raw value, for example the small_query_points label then 3.
        query_item_time.setText(queryList.getOccur_date());
        query_item_title.setText(queryList.getInfo());
        query_item_address.setText(queryList.getOccur_area());
        query_item_ponits.setText(CommonUtil.getString(R.string.small_query_points)+queryList.getFen());
        query_item_fine.setText(CommonUtil.getString(R.string.small_query_fine)+queryList.getMoney());

        return convertView;
    }
}
