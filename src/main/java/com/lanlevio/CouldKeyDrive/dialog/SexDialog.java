/*
 * Modal full-screen picker with two image-plus-label choices whose highlight comes from their
 * selected state, preselected from StaticModel.SEXid. Tapping a choice builds a Message carrying
 * the localized label as obj and moves the highlight. The confirm button forwards that Message to
 * the handler passed to the constructor, and the dismiss button closes without sending. Views are
 * looked up and listeners attached in onCreate, so clicks can only arrive once the dialog is
 * shown.
 */
package com.lanlevio.CouldKeyDrive.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlevio.CouldKeyDrive.R;
import com.lanlevio.CouldKeyDrive.model.StaticModel;
import com.lanlevio.CouldKeyDrive.utils.CommonUtil;

public class SexDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private ImageView sex_dialog_man, sex_dialog_woman;
    private TextView sex_dialog_man_text, sex_dialog_woman_text;
    private Button sex_dismiss, sex_ok;
    private Handler handler;
    /**
     * Created only when a choice is tapped, so it stays null if the user confirms without tapping.
     * Its what field is left at 0, so the receiver must tell the choices apart by obj.
     */
    private Message msg;

    public SexDialog(Context context, Handler handler) {
        super(context, R.style.Dialog_Fullscreen);
        this.context = context;
        this.handler = handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sex);
        intiview();
    }

    private void intiview() {
        sex_dialog_man = (ImageView) findViewById(R.id.sex_dialog_man);
        sex_dialog_man_text = (TextView) findViewById(R.id.sex_dialog_man_text);
        sex_dialog_woman_text = (TextView) findViewById(R.id.sex_dialog_woman_text);
        sex_dismiss = (Button) findViewById(R.id.sex_dismiss);
        sex_ok = (Button) findViewById(R.id.sex_ok);
        sex_dialog_woman = (ImageView) findViewById(R.id.sex_dialog_woman);

        sex_dialog_woman.setOnClickListener(this);
        sex_dialog_man.setOnClickListener(this);
        sex_dismiss.setOnClickListener(this);
        sex_ok.setOnClickListener(this);
        // A SEXid of 1 highlights the first choice; any other value highlights the second.
        if (StaticModel.SEXid == 1) {
            sex_dialog_man.setSelected(true);
            sex_dialog_man_text.setSelected(true);
        } else {
            sex_dialog_woman.setSelected(true);
            sex_dialog_woman_text.setSelected(true);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sex_dialog_man:
                msg = new Message();
                msg.obj = CommonUtil.getString(R.string.man);
                // Both the image and its label are toggled so the pair highlights together and the
                // other pair is cleared.
                sex_dialog_man.setSelected(true);
                sex_dialog_woman.setSelected(false);
                sex_dialog_man_text.setSelected(true);
                sex_dialog_woman_text.setSelected(false);
                break;
            case R.id.sex_dialog_woman:
                msg = new Message();
                msg.obj = CommonUtil.getString(R.string.woman);
                sex_dialog_man.setSelected(false);
                sex_dialog_woman.setSelected(true);
                sex_dialog_man_text.setSelected(false);
                sex_dialog_woman_text.setSelected(true);
                break;
            case R.id.sex_dismiss:
                dismiss();
                break;
            case R.id.sex_ok:
                // A null msg means the preselection was kept untouched, so the owner hears nothing
                // and only the dialog closes.
                if (msg != null) {
                    handler.sendMessage(msg);
                }
                dismiss();
                break;
        }
    }
}
