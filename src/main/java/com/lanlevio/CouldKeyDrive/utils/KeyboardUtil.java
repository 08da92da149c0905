/*
 * Builds a six-digit PIN pad inside a caller's LinearLayout and keeps the typed digits in a
 * StringBuilder. Each button click goes through press(), which edits the buffer, redraws the boxes
 * via showInput() and reports the whole buffer to the listener. clearTextView() empties the buffer
 * without notifying the listener.
 */
package com.lanlevio.CouldKeyDrive.utils;

import android.app.Activity;
import android.content.Context;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlevio.CouldKeyDrive.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义数字键盘: 在 inputGroup(竖排)末尾加6个数字格和数字键盘, 按下的数字依次写进数字格(显示为圆点),
 * 每次输入变化都把当前数字串回调给 InputFinishListener.
 */
public class KeyboardUtil {
    /**
     * Laid out row by row as KEYS[r * 3 + c]; the empty entry at index 9 becomes a disabled button
     * in the bottom-left cell, and "←" deletes.
     */
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "←"};
    private List<TextView> boxes = new ArrayList<TextView>();
    private StringBuilder input = new StringBuilder();
    private InputFinishListener inputFinishListener;

    public KeyboardUtil(Activity activity, Context context, LinearLayout inputGroup, InputFinishListener inputFinishListener) {
        this.inputFinishListener = inputFinishListener;
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout boxRow = new LinearLayout(context);
        int pad = (int) (16 * density);
        boxRow.setPadding(pad, pad, pad, pad);
        for (int i = 0; i < 6; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(20);
            box.setBackgroundResource(R.drawable.widget_box);
            // The password transformation shows each digit as a dot, while the real digit stays in
            // the TextView's text.
            box.setTransformationMethod(PasswordTransformationMethod.getInstance());
            // Width 0 with weight 1 splits the row equally among the six boxes; heights are
            // converted from dp with the screen density.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, (int) (44 * density), 1);
            lp.setMargins(4, 0, 4, 0);
            boxRow.addView(box, lp);
            boxes.add(box);
        }
        inputGroup.addView(boxRow);
        LinearLayout keyboard = new LinearLayout(context);
        keyboard.setOrientation(LinearLayout.VERTICAL);
        keyboard.setBackgroundResource(R.color.widget_line);
        for (int r = 0; r < 4; r++) {
            LinearLayout row = new LinearLayout(context);
            for (int c = 0; c < 3; c++) {
                // Captured as final so each anonymous listener passes its own key to press().
                final String key = KEYS[r * 3 + c];
                Button button = new Button(context);
                button.setText(key);
                button.setTextSize(22);
                button.setBackgroundResource(R.color.widget_white);
                button.setEnabled(key.length() > 0);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        press(key);
                    }
                });
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, (int) (52 * density), 1);
                lp.setMargins(1, 1, 1, 1);
                row.addView(button, lp);
            }
            keyboard.addView(row);
        }
        inputGroup.addView(keyboard);
    }

    private void press(String key) {
        if ("←".equals(key)) {
            if (input.length() == 0) {
                return;
            }
            input.deleteCharAt(input.length() - 1);
        } else if (input.length() < boxes.size()) {
            input.append(key);
        } else {
            return;
        }
        showInput();
        // Fires after every accepted change, deletions included: pressing 1, 2, 3 and then ←
        // reports "1", "12", "123", "12", so callers check the length themselves.
        inputFinishListener.inputHasOver(input.toString());
    }

    private void showInput() {
        for (int i = 0; i < boxes.size(); i++) {
            boxes.get(i).setText(i < input.length() ? String.valueOf(input.charAt(i)) : "");
        }
    }

    /**
     * 清空已输入的数字
     */
    public void clearTextView() {
        input.setLength(0);
        showInput();
    }

    public interface InputFinishListener {
        void inputHasOver(String onclickStr);
    }
}
