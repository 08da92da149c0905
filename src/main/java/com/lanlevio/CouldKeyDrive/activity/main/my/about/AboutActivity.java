/*
 * Shows the about screen, whose four rows all report clicks to the one shared onClick. That
 * handler opens the in-app web page for the about and points entries, opens the feedback screen,
 * or opens the phone dialer with the app's number. title_text and getViewById come from
 * BaseActivity, so initView has to run after setContentView has set the layout.
 */
package com.lanlevio.CouldKeyDrive.activity.main.my.about;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.lanlevio.CouldKeyDrive.R;
import com.lanlevio.CouldKeyDrive.activity.web.WebActivity;
import com.lanlevio.CouldKeyDrive.base.BaseActivity;
import com.lanlevio.CouldKeyDrive.utils.CommonUtil;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds this activity so that intents built in onClick can use it as their Context; it is the
     * same object as this.
     */
    private Context context = this;
    private LinearLayout about_ours;
    private LinearLayout about_back;
    private LinearLayout about_phone;
    private LinearLayout about_integral;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Must follow setContentView, because getViewById looks the rows up in that layout and
        // would find nothing before it.
        initView();
    }

    private void initView() {
        title_text.setText(CommonUtil.getString(R.string.about_title));
        about_ours = (LinearLayout) getViewById(R.id.about_ours);
        about_back = (LinearLayout) getViewById(R.id.about_back);
        about_phone = (LinearLayout) getViewById(R.id.about_phone);
        about_integral= (LinearLayout) getViewById(R.id.about_integral);
        about_ours.setOnClickListener(this);
        about_integral.setOnClickListener(this);
        about_back.setOnClickListener(this);
        about_phone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each row's id picks one destination, and any other id falls to default and does nothing.
        switch (v.getId()) {
            case R.id.about_ours:
                Intent webintent = new Intent(context, WebActivity.class);
                // The data, typeid and title keys are what WebActivity gets. Both web entries send
                // typeid 1 and differ only in the page name and the title string.
                webintent.putExtra("data", "about.html");
                webintent.putExtra("typeid", 1);
                webintent.putExtra("title", CommonUtil.getString(R.string.about_title));
                startActivity(webintent);
                break;
            case R.id.about_integral:
                Intent integerl=new Intent(this,WebActivity.class);
                integerl.putExtra("data", "jifen.html");
                integerl.putExtra("title", CommonUtil.getString(R.string.about_integral));
                integerl.putExtra("typeid", 1);
                startActivity(integerl);
                break;
            case R.id.about_back:
                Intent backintent = new Intent(context, BackActivity.class);
                startActivity(backintent);
                break;
            case R.id.about_phone:
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call, so no call permission is needed; the number is the app_phone string with
                // the tel: scheme in front.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + CommonUtil.getString(R.string.app_phone));
                intent.setData(data);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
