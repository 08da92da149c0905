/*
 * Draws StaticModel.LETTERS as an evenly spaced vertical strip and maps the touch position to a
 * letter index. onTouchEvent stores the index in choose, reports changes, shows the letter on the
 * overlay and invalidates, so onDraw repaints that letter in the selected color; lifting the
 * finger clears choose and hides the overlay.
 */
package com.lanlevio.CouldKeyDrive.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lanlevio.CouldKeyDrive.R;
import com.lanlevio.CouldKeyDrive.model.StaticModel;

/**
 * 字母索引条: 竖排显示 StaticModel.LETTERS, 手指按到的字母报给监听并显示在 setTextView 给的浮层上
 */
public class SideBar extends View {
    private OnTouchingLetterChangedListener listener;
    private TextView textView;
    //当前按住的字母, -1 为没有
    private int choose = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String[] letters = StaticModel.LETTERS;
        float h = getHeight() / (float) letters.length;
        // Each of the 27 letters gets a slot h = height / 27, with text size at 80% of h but no
        // more than 14sp; a height of 540 gives h = 20.
        paint.setTextSize(Math.min(h * 0.8f, 14 * getResources().getDisplayMetrics().scaledDensity));
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(getResources().getColor(i == choose ? R.color.widget_select : R.color.widget_text));
            // The baseline is the slot top plus (h + textSize) / 2, which roughly centers the
            // glyph; with h = 20 and size 16, letter 0 draws at y = 18.
            canvas.drawText(letters[i], getWidth() / 2f, h * i + (h + paint.getTextSize()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        String[] letters = StaticModel.LETTERS;
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            if (textView != null) {
                textView.setVisibility(View.INVISIBLE);
            }
            invalidate();
            return true;
        }
        // Maps y proportionally to a slot: y = 100 on a 540px bar gives 100 / 540 * 27 = 5, which
        // is F; indexes outside 0..26 are ignored.
        int index = (int) (event.getY() / getHeight() * letters.length);
        if (index != choose && index >= 0 && index < letters.length) {
            choose = index;
            if (listener != null) {
                listener.onTouchingLetterChanged(letters[index]);
            }
            if (textView != null) {
                textView.setText(letters[index]);
                textView.setVisibility(View.VISIBLE);
            }
            invalidate();
        }
        // Consuming every event keeps move events coming for the whole gesture.
        return true;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
