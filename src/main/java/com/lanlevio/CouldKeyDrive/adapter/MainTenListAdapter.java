/*
 * Lists MaintenList records with the current maintenance date, the mileage and the next
 * maintenance value. When a row's change button is tapped, that row's position is handed to the
 * CallBackOkListener given to the constructor.
 */
package com.lanlevio.CouldKeyDrive.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlevio.CouldKeyDrive.R;
import com.lanlevio.CouldKeyDrive.beans.MaintenList;
import com.lanlevio.CouldKeyDrive.listener.CallBackOkListener;
import com.lanlevio.CouldKeyDrive.utils.CommonUtil;
import com.lanlevio.CouldKeyDrive.utils.ViewHolder;

import java.util.List;

public class MainTenListAdapter extends BaseAdapter {

    private Context context;
    private List<MaintenList> lists;
    private Handler handler;
    private CallBackOkListener callBackOkListener;

    /**
     * Every row's change button calls this listener, so a null listener makes any tap throw
     * NullPointerException.
     */
    public MainTenListAdapter(Context context, List<MaintenList> lists, CallBackOkListener callBackOkListener) {
        this.lists = lists;
        this.context = context;
        this.callBackOkListener = callBackOkListener;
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
        MaintenList maintenList = (MaintenList) getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.mainten_list_item_layout, null);
        }

        TextView mainten_item_data = ViewHolder.getViewById(convertView, R.id.mainten_item_data);
        TextView mainten_item_km = ViewHolder.getViewById(convertView, R.id.mainten_item_km);
        TextView mainten_item_time = ViewHolder.getViewById(convertView, R.id.mainten_item_time);
        ImageView change_button=ViewHolder.getViewById(convertView, R.id.change_button);
        // A new listener is attached on each bind so a recycled change button reports this row's
        // position, not the position it was first created for.
        change_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               callBackOkListener.callback(position);
            }
        });
        mainten_item_data.setText(maintenList.getCurrentMaintainTime());
        // Mileage and the next maintenance value are shown with the power_km and day string
        // resources appended, for example 12000 followed by the km text.
        mainten_item_km.setText(maintenList.getCurrentMileNumber() + CommonUtil.getString(R.string.power_km));
        mainten_item_time.setText(maintenList.getNextMaintainTime()+CommonUtil.getString(R.string.day));

        return convertView;
    }
}
