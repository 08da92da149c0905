/*
 * Shows a date picker with an optional 24-hour time picker below an anchor view; OK sends the
 * chosen value as a string to a Handler, and Cancel dismisses the window. Constructing it also
 * displays it, and setVisbility toggles whether the time is included.
 */
package com.lanlevio.CouldKeyDrive.view.popwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TimePicker;

import com.lanlevio.CouldKeyDrive.R;
import com.lanlevio.CouldKeyDrive.utils.DataUtil;

import java.util.Calendar;
import java.util.Locale;

/**
 * 日期选择弹窗: 在 parent 下方弹出, 点确定把 "yyyy-MM-dd"(显示时间时再加 " HH:mm") 放在 msg.obj 发给 handler;
 * 弹窗不自己关, 由调用方 dismiss(). obj 未使用.
 */
public class PopupWindows extends PopupWindow {
    /**
     * Kept as a field because setVisbility and the OK handler both read it after construction.
     */
    private TimePicker timePicker;

    public PopupWindows(Context context, View parent, final Handler handler, Object obj) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.widget_date_popup, null);
        final DatePicker datePicker = (DatePicker) view.findViewById(R.id.widget_date);
        timePicker = (TimePicker) view.findViewById(R.id.widget_time);
        timePicker.setIs24HourView(true);
        view.findViewById(R.id.widget_date_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar ca = Calendar.getInstance();
                // DatePicker months are zero-based like Calendar's, so getMonth() passes straight
                // to Calendar.set; the time-of-day fields of ca keep the current time.
                ca.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                String date = DataUtil.pickTostr(ca);
                if (timePicker.getVisibility() == View.VISIBLE) {
                    // Locale.US keeps the digits ASCII and %02d pads them, so 9:05 is appended as
                    // " 09:05".
                    date += String.format(Locale.US, " %02d:%02d", timePicker.getHour(), timePicker.getMinute());
                }
                // obtainMessage takes a pooled Message bound to this handler; what stays 0, so
                // receivers read the result from obj.
                Message msg = handler.obtainMessage();
                msg.obj = date;
                handler.sendMessage(msg);
            }
        });
        view.findViewById(R.id.widget_date_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.widget_white)));
        setFocusable(true);
        setOutsideTouchable(true);
        showAsDropDown(parent);
    }

    /**
     * 是否同时选时间(时:分); false 只选日期
     */
    public void setVisbility(boolean visible) {
        timePicker.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
