/*
 * Shows one message's full text on its own screen: onCreate reads the "data" string extra from the
 * launching intent, then initView sets the shared title and writes that text into msg_detail_text.
 */
package com.lanlevio.CouldKeyDrive.activity.main.my;

import android.os.Bundle;
import android.widget.TextView;

import com.lanlevio.CouldKeyDrive.R;
import com.lanlevio.CouldKeyDrive.base.BaseActivity;
import com.lanlevio.CouldKeyDrive.utils.CommonUtil;

public class MessageDeatilActivity extends BaseActivity {
    private TextView msg_detail_text;
    private String content;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_deatil);
        content = getIntent().getStringExtra("data");
        initView();
    }

    private void initView() {
        title_text.setText(CommonUtil.getString(R.string.center_detail));
        msg_detail_text = (TextView) findViewById(R.id.msg_detail_text);
        // The text is indented by four spaces, and with no "data" extra the null content is shown
        // as "null" after them.
        msg_detail_text.setText("    "+content);

    }
}
