/*
 * Shows a confirm-or-cancel prompt whose message and confirm label come from a DialogBeans, and
 * reports the user's choice through a DialogCallBack before closing. The bean and callback are
 * read only in onCreate and onClick, so they must be non-null by the time the dialog is shown.
 */
package com.lanlevio.CouldKeyDrive.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanlevio.CouldKeyDrive.R;
import com.lanlevio.CouldKeyDrive.beans.DialogBeans;
import com.lanlevio.CouldKeyDrive.listener.DialogCallBack;

public class HintDialog extends Dialog implements View.OnClickListener {

    private Button dismiss_btn, hint_btn;
    private TextView dialog_message;
    private DialogCallBack dialogCallBack;
    private Context context;
    private DialogBeans dialogBeans;
    /**
     * When true, the confirm button is hidden, leaving only the cancel button.
     */
    private boolean isOnebtn = false;

    /**
     * Two-button form; isOnebtn stays false.
     */
    public HintDialog(Context context, DialogCallBack dialogCallBack, DialogBeans dialogBeans) {
        super(context, R.style.Dialog_Fullscreen);
        this.context = context;
        this.dialogCallBack = dialogCallBack;
        this.dialogBeans = dialogBeans;
    }

    public HintDialog(Context context, DialogCallBack dialogCallBack, DialogBeans dialogBeans, boolean isOnebtn) {
        super(context, R.style.Dialog_Fullscreen);
        this.context = context;
        this.dialogCallBack = dialogCallBack;
        this.dialogBeans = dialogBeans;
        this.isOnebtn = isOnebtn;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Dialog#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_hint);

        dismiss_btn = (Button) findViewById(R.id.dismiss_btn);
        hint_btn = (Button) findViewById(R.id.hint_btn);
        dialog_message = (TextView) findViewById(R.id.dialog_message);

        dismiss_btn.setOnClickListener(this);
        hint_btn.setOnClickListener(this);
        // Hides hint_btn, the button that triggers okCallback, so a one-button dialog can only
        // report cancleCallback.
        if (isOnebtn) {
            hint_btn.setVisibility(View.GONE);
        }
        // TextUtils.isEmpty is true for null or empty text, so an unset message or ok label keeps
        // whatever the layout shows.
        if (!TextUtils.isEmpty(dialogBeans.getMessage())) {
            dialog_message.setText(dialogBeans.getMessage());
        }
        if (!TextUtils.isEmpty(dialogBeans.getOktext())) {
            hint_btn.setText(dialogBeans.getOktext());
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dismiss_btn:
                // The callback runs before dismiss, so it executes while the dialog is still
                // showing.
                dialogCallBack.cancleCallback();
                dismiss();
                break;
            case R.id.hint_btn:
                dialogCallBack.okCallback();
                dismiss();
                break;
            default:
                break;
        }

    }
}
