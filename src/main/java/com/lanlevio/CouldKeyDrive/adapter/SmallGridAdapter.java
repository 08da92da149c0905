/*
 * Feeds a grid with one cell per entry of StaticModel.GRIDTABS, each showing that entry's text and
 * the image from GRIDIMGS at the same index. Cells at positions 1 to 4 can also show a day count
 * read from the current SmallDayMap. The map lives in a field and is replaced through
 * notfitDataChange, which makes the grid redraw. getView calls setModel for every cell, so each
 * redraw reads whichever map is current.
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
import com.lanlevio.CouldKeyDrive.beans.SmallDayMap;
import com.lanlevio.CouldKeyDrive.model.StaticModel;
import com.lanlevio.CouldKeyDrive.utils.CommonUtil;
import com.lanlevio.CouldKeyDrive.utils.ViewHolder;

//小标签网格使用的adapter
public class SmallGridAdapter extends BaseAdapter {
    private Context context;
    /**
     * Source of the day counts; it may be null, and then every cell hides its count.
     */
    private SmallDayMap smallDayMap;
    private Handler handler;

    public SmallGridAdapter(Context context, SmallDayMap smallDayMap) {
        this.context = context;
        this.smallDayMap = smallDayMap;
    }

    @Override
    public int getCount() {
        // The cell count follows GRIDTABS alone, so GRIDIMGS must hold at least as many entries or
        // getView throws ArrayIndexOutOfBoundsException.
        return StaticModel.GRIDTABS.length;
    }

    @Override
    public Object getItem(int position) {
        return StaticModel.GRIDTABS[position];
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names the same cell only while GRIDTABS keeps
        // its order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell passed in by the grid is reused, and the layout is inflated only for a
        // new cell.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.small_griditem_layout, null);
        }
        // A recycled cell keeps the text and visibility from the position it last showed, which is
        // why setModel resets visibility on every call.
        TextView small_griditem_top = ViewHolder.getViewById(convertView, R.id.small_griditem_top);
        TextView small_griditem_buttom = ViewHolder.getViewById(convertView, R.id.small_griditem_buttom);
        ImageView small_griditem_icon = ViewHolder.getViewById(convertView, R.id.small_griditem_icon);
        TextView small_gtiditem_day = ViewHolder.getViewById(convertView, R.id.small_gtiditem_day);
        small_griditem_top.setText(StaticModel.GRIDTABS[position]);
        small_griditem_icon.setBackgroundResource(StaticModel.GRIDIMGS[position]);
        //设置 日期 与 显示文字
        setModel(position, small_gtiditem_day, small_griditem_buttom);
        return convertView;
    }

    //重新设置数据
    public void notfitDataChange(SmallDayMap smallDayMap) {
        // After the map is swapped, notifyDataSetChanged makes the grid call getView again, and
        // that reads the new counts; passing null hides every count.
        this.smallDayMap = smallDayMap;
        notifyDataSetChanged();
    }

    //设置 日期 与 显示文字
    private void setModel(int position, TextView small_gtiditem_day,
                          TextView small_griditem_buttom) {
        // Hidden unless a position below shows its count.
        small_gtiditem_day.setVisibility(View.GONE);
        small_griditem_buttom.setVisibility(View.GONE);
        // With no map, both views stay hidden for every position.
        if (smallDayMap != null) {
            // Positions 1, 2, 3 and 4 read insurance, maintenance, license and car-validation
            // days. Any other position, such as 0, keeps both views hidden.
            if (position == 1) {
                small_gtiditem_day.setVisibility(View.VISIBLE);
                small_griditem_buttom.setVisibility(View.VISIBLE);
                // Only a positive count stays visible. For example, insuranceDays 15 shows "15",
                // while 0 or -3 hides both views again.
                if (smallDayMap.getInsuranceDays() <= 0) {
                    small_gtiditem_day.setVisibility(View.GONE);
                    small_griditem_buttom.setVisibility(View.GONE);
                } else {
                    // Concatenating with "" turns the int into its decimal text.
                    small_griditem_buttom.setText(smallDayMap
                            .getInsuranceDays() + "");
                }
                // The color is applied whether or not the count ended up hidden.
                small_griditem_buttom.setTextColor(CommonUtil
                        .getColor(R.color.small_gridtext_color));
            } else if (position == 4) {
                small_gtiditem_day.setVisibility(View.VISIBLE);
                small_griditem_buttom.setVisibility(View.VISIBLE);
                // Same rule for the car-validation count at position 4: zero or below hides it.
                if (smallDayMap.getValidateCarDays() <= 0) {
                    small_gtiditem_day.setVisibility(View.GONE);
                    small_griditem_buttom.setVisibility(View.GONE);
                } else {
                    small_griditem_buttom.setText(smallDayMap
                            .getValidateCarDays() + "");
                }
                small_griditem_buttom.setTextColor(CommonUtil
                        .getColor(R.color.small_gridtext_color));
            } else if (position == 3) {
                small_gtiditem_day.setVisibility(View.VISIBLE);
                small_griditem_buttom.setVisibility(View.VISIBLE);
                // Same rule for the license count at position 3.
                if (smallDayMap.getLicenseDays() <= 0) {
                    small_gtiditem_day.setVisibility(View.GONE);
                    small_griditem_buttom.setVisibility(View.GONE);
                } else {
                    small_griditem_buttom.setText(smallDayMap
                            .getLicenseDays() + "");
                }
                small_griditem_buttom.setTextColor(CommonUtil
                        .getColor(R.color.small_gridtext_color));
            } else if (position == 2) {
                small_gtiditem_day.setVisibility(View.VISIBLE);
                small_griditem_buttom.setVisibility(View.VISIBLE);
                // Same rule for the maintenance count at position 2.
                if (smallDayMap.getMaintainDays() <= 0) {
                    small_gtiditem_day.setVisibility(View.GONE);
                    small_griditem_buttom.setVisibility(View.GONE);
                } else {
                    small_griditem_buttom.setText(smallDayMap
                            .getMaintainDays() + "");
                }
                small_griditem_buttom.setTextColor(CommonUtil
                        .getColor(R.color.small_gridtext_color));
            }
        }
    }
}
