/*
 * Collects a feedback text and posts it, together with the stored user id, to the feedback
 * endpoint, using the right-hand title text as the send button. A non-empty input hides the
 * keyboard and goes out through HttpPostNoLoading. The activity is its own OnCallBackListener for
 * the reply: code 1 closes the screen and shows the server's message, and any other code keeps it
 * open with that message. The keyboard is shown on open and hidden on destroy or when a touch goes
 * down outside the views.
 */
package com.lanlevio.CouldKeyDrive.activity.main.my.about;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.lanlevio.CouldKeyDrive.R;
import com.lanlevio.CouldKeyDrive.base.BaseActivity;
import com.lanlevio.CouldKeyDrive.beans.BaseResponse;
import com.lanlevio.CouldKeyDrive.config.Contants;
import com.lanlevio.CouldKeyDrive.intenface.HttpModel;
import com.lanlevio.CouldKeyDrive.listener.OnCallBackListener;
import com.lanlevio.CouldKeyDrive.model.HttpModelImpl;
import com.lanlevio.CouldKeyDrive.utils.CommonUtil;
import com.lanlevio.CouldKeyDrive.utils.JsonParser;
import com.lanlevio.CouldKeyDrive.utils.SPUtil;
import com.lanlevio.CouldKeyDrive.utils.UIUtils;

import java.util.HashMap;
import java.util.Map;

public class BackActivity extends BaseActivity implements OnCallBackListener {


    private EditText back_input;
    /**
     * One model instance, created with the activity, is used for every send from this screen.
     */
    private HttpModel BackModel=new HttpModelImpl();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back);
        initView();
    }

    private void initView() {
        title_text.setText(CommonUtil.getString(R.string.setting_back_title));
        // Made visible here so that it serves as this screen's submit control.
        title_right_text.setVisibility(View.VISIBLE);
        title_right_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only emptiness is tested, so text made only of spaces is still sent.
                if (!TextUtils.isEmpty(back_input.getText().toString()))
                {
                    UIUtils.outInput(BackActivity.this,back_input);
                    HttpSend();
                }else {
                    showShortToast(CommonUtil.getString(R.string.setting_back_tip),R.mipmap.warning);
                }
            }
        });
        // Looked up after the listener is registered, which works because the listener reads
        // back_input only when clicked, after initView has finished.
        back_input= (EditText) getViewById(R.id.back_input);
        UIUtils.showInput(this, back_input);
    }

    private void HttpSend()
    {
        Map<String ,String>params=new HashMap<String ,String>();
        // If no userid is stored, an empty string is sent rather than the request being skipped.
        params.put("userId", SPUtil.instance().getStringKey("userid",""));
        params.put("content",back_input.getText().toString());
        BackModel.HttpPostNoLoading(this , Contants.BACKURL,params,this);
    }

    @Override
    public void onSuccess(String result) {
        BaseResponse baseResponse= JsonParser.praseBaseResponse(result);
        // Code 1 is treated as accepted; every other code counts as rejected and leaves the input
        // in place for another try.
        if (baseResponse.getCode()==1)
        {
            finish();
            showShortToast(baseResponse.getMsg(),R.mipmap.dui);
        }else
        {
            showShortToast(baseResponse.getMsg(),R.mipmap.cuo);
        }
    }

    @Override
    public void onError(VolleyError error) {
        // A transport failure only shows the no-network toast, and the screen stays open with the
        // text kept.
        showShortToast(CommonUtil.getString(R.string.no_tip),R.mipmap.unwifi);
    }

    @Override
    public void onErrorNet() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UIUtils.outInput(this,back_input);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // The activity's onTouchEvent gets only touches that no child view consumed, so tapping
        // empty space on ACTION_DOWN is what hides the keyboard.
        if( motionEvent.getAction() == MotionEvent.ACTION_DOWN )
        {
            if( getCurrentFocus() != null )
            {
                // Both checks guard the hide call so it runs only while some focused view is
                // attached to a window.
                if( getCurrentFocus().getWindowToken() != null )
                {
                    UIUtils.outInput(this,back_input);
                }
            }
        }
        return super.onTouchEvent(motionEvent);
    }
}
