/*
 * Binds RecordList trip records to rows showing a sequence number, duration, distance with average
 * speed, time range, and start and end locations. Each field is led by its label string from
 * resources.
 */
package com.lanlevio.CouldKeyDrive.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanlevio.CouldKeyDrive.R;
import com.lanlevio.CouldKeyDrive.beans.RecordList;
import com.lanlevio.CouldKeyDrive.utils.CommonUtil;
import com.lanlevio.CouldKeyDrive.utils.ViewHolder;

import java.util.List;

public class RecordListAdapter extends BaseAdapter {

    private Context context;
    private List<RecordList> lists;

    public RecordListAdapter(Context context, List<RecordList> lists) {
        this.context = context;
        this.lists=lists;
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

        // Items are read from the list by position, and getItemId returns that same position, so
        // ids shift when the list is reordered.
        RecordList recordList=(RecordList)getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.record_item_layout, null);
        }

        TextView record_item_alltime=ViewHolder.getViewById(convertView,R.id.record_item_alltime);
        TextView record_item_km=ViewHolder.getViewById(convertView,R.id.record_item_km);
        TextView record_item_time=ViewHolder.getViewById(convertView,R.id.record_item_time);
        TextView record_item_start=ViewHolder.getViewById(convertView,R.id.record_item_start);
        TextView record_item_end=ViewHolder.getViewById(convertView,R.id.record_item_end);
        TextView record_item_num=ViewHolder.getViewById(convertView,R.id.record_item_num);
        // The number is the 1-based position, so the first row reads the scorelist_num label
        // followed by 1. It follows list order, not any field of the record.
        record_item_num.setText(CommonUtil.getString(R.string.scorelist_num)+(position+1));
        record_item_alltime.setText(CommonUtil.getString(R.string.recordlist_alltime)+recordList.getUseTime());
        // Distance and average speed share one view: the km label, the miles, then the speed label
        // and the average speed, with no separator beyond what the labels contain.
        record_item_km.setText(CommonUtil.getString(R.string.recordlist_km)+recordList.getMiles()+
                CommonUtil.getString(R.string.recordlist_avaspeed)+recordList.getAverageSpeed());
        // Start and end times are joined with " - " after the time label.
        record_item_time.setText(CommonUtil.getString(R.string.recordlist_time)+recordList.getStartTime()+" - "+recordList.getEndTime());
        record_item_start.setText(CommonUtil.getString(R.string.recordlist_start)+recordList.getStartLocation());
        record_item_end.setText(CommonUtil.getString(R.string.recordlist_end)+recordList.getEndLocation());


        return convertView;
    }
}
