/*
 * Shows a wheel of appointment times and, on confirm, notifies the caller's DialogCallBack, posts
 * an order request with the chosen time, then closes. The wheel listener turns each selected
 * position into an index into StaticModel.TIMES, and HttpOrder reads that index. Request failures
 * and non-1 response codes show a toast and send an empty what-1 message to the Handler. A success
 * with code 1 sends nothing.
 */
package com.lanlevio.CouldKeyDrive.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.lanlevio.CouldKeyDrive.R;
import com.lanlevio.CouldKeyDrive.beans.BaseResponse;
import com.lanlevio.CouldKeyDrive.beans.DialogBeans;
import com.lanlevio.CouldKeyDrive.config.Contants;
import com.lanlevio.CouldKeyDrive.intenface.HttpModel;
import com.lanlevio.CouldKeyDrive.listener.DialogCallBack;
import com.lanlevio.CouldKeyDrive.listener.OnCallBackListener;
import com.lanlevio.CouldKeyDrive.model.HttpModelImpl;
import com.lanlevio.CouldKeyDrive.model.StaticModel;
import com.lanlevio.CouldKeyDrive.utils.CommonUtil;
import com.lanlevio.CouldKeyDrive.utils.JsonParser;
import com.lanlevio.CouldKeyDrive.utils.SPUtil;
import com.lanlevio.CouldKeyDrive.view.seekbar.WheelView;
import com.lanlevio.CouldKeyDrive.view.toast.AppToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 预约时间
 */
public class OrderTimeDialog extends Dialog implements View.OnClickListener {

    private Button dismiss_btn, hint_btn;
    private DialogBeans dialogBeans;
    private DialogCallBack dialogCallBack;
    private WheelView seekBar;
    private Context context;
    /**
     * Index into StaticModel.TIMES used if the wheel never reports a selection; onSelected
     * overwrites it.
     */
    private int time = 4;
    private HttpModel orderModel=new HttpModelImpl();
    private Handler handler;


    public OrderTimeDialog(Context context, DialogCallBack dialogCallBack, DialogBeans dialogBeans, Handler handler) {
        super(context, R.style.Dialog_Fullscreen);
        this.context = context;
        this.dialogCallBack = dialogCallBack;
        this.handler = handler;
        this.dialogBeans = dialogBeans;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ordertime);

        dismiss_btn = (Button) findViewById(R.id.dismiss_btn);
        hint_btn = (Button) findViewById(R.id.hint_btn);
        seekBar = (WheelView) findViewById(R.id.ordertime_bar);
        seekBar.setOffset(1);
        seekBar.setItems(Arrays.asList(StaticModel.TIMESSTRING));
        seekBar.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                // Subtracts 1 from the wheel's index, so position 3 selects TIMES[2].
                time = selectedIndex - 1;
            }
        });

        seekBar.setSeletion(2);
        dismiss_btn.setOnClickListener(this);
        hint_btn.setOnClickListener(this);

        // Only the confirm label is taken from the bean; an empty or null value keeps the layout's
        // text.
        if (!TextUtils.isEmpty(dialogBeans.getOktext())) {
            hint_btn.setText(dialogBeans.getOktext());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dismiss_btn:
                dialogCallBack.cancleCallback();
                dismiss();
                break;
            case R.id.hint_btn:
                // HttpOrder is sent before dismiss, and its callback still uses context and
                // handler after the dialog has closed.
                dialogCallBack.okCallback();
                HttpOrder();
                dismiss();
                break;
            default:
                break;
        }
    }

    // 发送http
    private void HttpOrder() {
        Map<String, String> params = new HashMap<>();
        // Both ids come from SPUtil with empty-string defaults, so a missing stored value is sent
        // as an empty parameter rather than left out.
        params.put("userId", SPUtil.instance().getStringKey("userid", ""));
        params.put("carId", SPUtil.instance().getStringKey("carid", ""));
        params.put("controlType", "36");
        params.put("orderTime", StaticModel.TIMES[time]);
        // Posted without a loading indicator; the response goes to OrderCallBack.
        orderModel.HttpPostNoLoading(context, Contants.ORDERURL, params, new OrderCallBack());

    }

    private class OrderCallBack implements OnCallBackListener {


        @Override
        public void onSuccess(String response) {
            BaseResponse baseResponse = JsonParser.praseBaseResponse(response);
            // Any code other than 1 is treated as a failure: the server's msg is shown and what 1
            // is sent. Code 1 shows nothing and sends nothing.
            if (baseResponse.getCode() != 1) {
                AppToast.makeTextAnim(context, baseResponse.getMsg(), Toast.LENGTH_SHORT, R.mipmap.cuo).show();
                handler.sendEmptyMessage(1);
            }


        }


        @Override
        public void onError(VolleyError error) {
            AppToast.makeTextAnim(context, CommonUtil.getString(R.string.no_tip), Toast.LENGTH_SHORT, R.mipmap.cuo).show();
            // Sends the same what-1 message as a rejected response, so the Handler cannot tell a
            // transport error from a server refusal.
            handler.sendEmptyMessage(1);
        }

        /**
         * Has no handling, so in this case neither a toast nor a Handler message is produced.
         */
        @Override
        public void onErrorNet() {

        }
    }
}
