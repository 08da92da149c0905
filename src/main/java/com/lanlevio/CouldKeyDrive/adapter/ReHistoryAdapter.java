/*
 * Turns ReHistoryList entries into rows made of a term-and-price line, a device number and an
 * expiry date.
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
import com.lanlevio.CouldKeyDrive.beans.ReHistoryList;
import com.lanlevio.CouldKeyDrive.utils.CommonUtil;
import com.lanlevio.CouldKeyDrive.utils.ViewHolder;

import java.util.List;

public class ReHistoryAdapter extends BaseAdapter {

    private Context context;
    private List<ReHistoryList> lists;
    private Handler handler;

    /**
     * The caller's list is held by reference, and getCount and getView read it directly.
     */
    public ReHistoryAdapter(Context context, List<ReHistoryList> lists) {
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
        ReHistoryList reHistoryList = (ReHistoryList) getItem(position);
        // A new row is inflated only when none is recycled; otherwise all three texts are
        // rewritten below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_rehistory_list, null);
        }
        TextView type = ViewHolder.getViewById(convertView, R.id.rehistory_list_type);
        TextView num  = ViewHolder.getViewById(convertView, R.id.rehistory_list_num);
        TextView date  = ViewHolder.getViewById(convertView, R.id.rehistory_list_date);
        // Joins the year count, the literal "年/", the price and the yuan resource string, so 2
        // years at 300 reads "2年/300" followed by that suffix.
        type.setText(reHistoryList.getYearNumber()+"年/"+reHistoryList.getPrice()+CommonUtil.getString(R.string.yuan));
        num.setText(reHistoryList.getDeviceNumber());
        // The expiry date is displayed exactly as the bean returns it.
        date.setText(reHistoryList.getExpireDate());

        return convertView;
    }
}
