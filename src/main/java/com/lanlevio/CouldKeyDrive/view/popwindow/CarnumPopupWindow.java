/*
 * Shows a grid of province abbreviations from StaticModel.CARADDRESS below an anchor view and
 * reports the tapped position to a Handler. Constructing it also displays it.
 */
package com.lanlevio.CouldKeyDrive.view.popwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.lanlevio.CouldKeyDrive.R;
import com.lanlevio.CouldKeyDrive.model.StaticModel;

/**
 * 车牌省份简称选择: 在 parent 下方弹出 StaticModel.CARADDRESS, 点中后以 msg.what=序号 发给 handler 并关闭
 */
public class CarnumPopupWindow extends PopupWindow {

    public CarnumPopupWindow(Activity activity, View parent, final Handler handler) {
        super(activity);
        GridView gridView = new GridView(activity);
        // Eight columns fit the 31 abbreviations in four rows, with seven in the last.
        gridView.setNumColumns(8);
        gridView.setAdapter(new ArrayAdapter<String>(activity, R.layout.widget_grid_text, StaticModel.CARADDRESS));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The position equals the index into StaticModel.CARADDRESS, so the receiver can
                // look up CARADDRESS[msg.what]; tapping the third cell sends what = 2, which is 沪.
                handler.sendEmptyMessage(position);
                dismiss();
            }
        });
        setContentView(gridView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background, together with focusable and outside-touchable, lets a tap outside
        // or the back key dismiss the window.
        setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.widget_white)));
        setFocusable(true);
        setOutsideTouchable(true);
        showAsDropDown(parent);
    }
}
