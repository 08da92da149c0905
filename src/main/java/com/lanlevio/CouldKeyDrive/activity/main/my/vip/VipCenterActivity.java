/*
 * Shows the VIP expiry date and the list of VIP cards for sale, and runs the purchase chain when a
 * card is tapped. onCreate loads the card types into the shared lists field, which VipTypeAdapter
 * displays. Tapping a card calls HttpGetOrderId, its success calls HttpWxPay, a SUCCESS reply from
 * that calls HttpOkOrder, and its success calls HttpGetVipDate. Each step starts only from the
 * previous step's success callback, so the nesting enforces the order. The expiry date is kept in
 * StaticModel.VIPDATE, and every server request sends the stored userid and carid.
 */
package com.lanlevio.CouldKeyDrive.activity.main.my.vip;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lanlevio.CouldKeyDrive.R;
import com.lanlevio.CouldKeyDrive.applocation.MyApplication;
import com.lanlevio.CouldKeyDrive.base.BaseActivity;
import com.lanlevio.CouldKeyDrive.beans.BaseResponse;
import com.lanlevio.CouldKeyDrive.beans.OrderIdResponse;
import com.lanlevio.CouldKeyDrive.beans.VipDateResponse;
import com.lanlevio.CouldKeyDrive.beans.VipTypeList;
import com.lanlevio.CouldKeyDrive.beans.VipTypeResponse;
import com.lanlevio.CouldKeyDrive.beans.WXinfo;
import com.lanlevio.CouldKeyDrive.config.Contants;
import com.lanlevio.CouldKeyDrive.intenface.HttpModel;
import com.lanlevio.CouldKeyDrive.listener.OnCallBackListener;
import com.lanlevio.CouldKeyDrive.model.HttpModelImpl;
import com.lanlevio.CouldKeyDrive.model.StaticModel;
import com.lanlevio.CouldKeyDrive.utils.CommonUtil;
import com.lanlevio.CouldKeyDrive.utils.DataUtil;
import com.lanlevio.CouldKeyDrive.utils.JsonParser;
import com.lanlevio.CouldKeyDrive.utils.SPUtil;
import com.lanlevio.CouldKeyDrive.utils.UIUtils;
import com.lanlevio.CouldKeyDrive.utils.ViewHolder;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import pay.wxpay.xml.InfoHandler;

/**
 * 类  说  明：VIP中心，显示到期时间和会员卡，购买走 获取订单 -> 微信统一下单 -> 确认充值
 * 只有微信返回 SUCCESS 才确认充值并更新到期时间
 */
public class VipCenterActivity extends BaseActivity {
    private TextView vip_center_date, vip_center_empty;
    private ListView vip_center_listview;
    private Context context = this;
    /**
     * Backs the adapter and the item-click lookup. Items are only ever appended.
     */
    private List<VipTypeList> lists = new ArrayList<>();
    private HttpModel httpModel = new HttpModelImpl();
    private VipTypeAdapter vipTypeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_center);
        initView();
        HttpGetVipType();
    }

    private void initView() {
        title_text.setText(CommonUtil.getString(R.string.vip_center_title));
        title_right_text.setVisibility(View.VISIBLE);
        title_right_text.setText(CommonUtil.getString(R.string.vip_rechargehistory_title));
        // The title bar's right-hand text opens the recharge history screen.
        title_right_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ReHistoryActivity.class);
                startActivity(intent);
            }
        });
        vip_center_date = getViewById(R.id.vip_center_date);
        vip_center_empty = getViewById(R.id.vip_center_empty);
        vip_center_listview = getViewById(R.id.vip_center_listview);
        // Shows the date already held in StaticModel before any request. HttpGetVipDate refreshes
        // it after a recharge.
        setVipDate();
        vipTypeAdapter = new VipTypeAdapter();
        vip_center_listview.setAdapter(vipTypeAdapter);
        vip_center_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter maps positions one to one onto lists, so the tapped position picks
                // the card directly.
                HttpGetOrderId(lists.get(position));
            }
        });
    }

    private void setVipDate() {
        // A null or empty date shows the "none" string instead of a date.
        if (TextUtils.isEmpty(StaticModel.VIPDATE)) {
            vip_center_date.setText(CommonUtil.getString(R.string.vip_center_none));
        } else {
            // Appends a fixed "expires" suffix to the date string from the server.
            vip_center_date.setText(StaticModel.VIPDATE + "到期");
        }
    }

    /*
    * 会员卡种类
    * */
    private void HttpGetVipType() {
        Map<String, String> params = new HashMap<>();
        // An empty string is sent when the key has not been stored.
        params.put("userId", SPUtil.instance().getStringKey("userid", ""));
        params.put("carId", SPUtil.instance().getStringKey("carid", ""));
        httpModel.HttpPost(this, Contants.VIPTYPEURL, params, new OnCallBackListener() {
            @Override
            public void onSuccess(String result) {
                VipTypeResponse vipTypeResponse = JsonParser.praseVipTypeResponse(result);
                // Code 1 means success. Any other code shows the server's message.
                if (vipTypeResponse.getCode() == 1) {
                    if (vipTypeResponse.getData() != null && vipTypeResponse.getData().getList() != null) {
                        // addAll appends rather than replaces. Only onCreate calls this method, so
                        // the list starts empty.
                        lists.addAll(vipTypeResponse.getData().getList());
                        vipTypeAdapter.notifyDataSetChanged();
                    }
                    // The empty notice also appears when the server returned code 1 with no data
                    // or a null list.
                    if (lists.size() == 0) {
                        vip_center_empty.setVisibility(View.VISIBLE);
                    }
                } else {
                    showShortToast(vipTypeResponse.getMsg(), R.mipmap.cuo);
                }
            }

            @Override
            public void onError(VolleyError error) {
                // Volley errors show a generic message. onErrorNet does nothing here.
                showShortToast(CommonUtil.getString(R.string.no_tip), R.mipmap.cuo);
            }

            @Override
            public void onErrorNet() {

            }
        });
    }

    /*
    * 向服务器申请充值订单
    * */
    private void HttpGetOrderId(final VipTypeList vipType) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", SPUtil.instance().getStringKey("userid", ""));
        params.put("carId", SPUtil.instance().getStringKey("carid", ""));
        // vipCardId tells the server which card was chosen, so it can create the matching order.
        params.put("vipCardId", vipType.getId());
        httpModel.HttpPost(this, Contants.GETORDERIDURL, params, new OnCallBackListener() {
            @Override
            public void onSuccess(String result) {
                OrderIdResponse orderIdResponse = JsonParser.prasegetorderidResponse(result);
                if (orderIdResponse.getCode() == 1) {
                    // The order id goes into the WeChat step together with vipType, which supplies
                    // the description text and the price.
                    HttpWxPay(orderIdResponse.getData().getOrderId(), vipType);
                } else {
                    showShortToast(orderIdResponse.getMsg(), R.mipmap.cuo);
                }
            }

            @Override
            public void onError(VolleyError error) {
                showShortToast(CommonUtil.getString(R.string.no_tip), R.mipmap.cuo);
            }

            @Override
            public void onErrorNet() {

            }
        });
    }

    /*
    * 微信统一下单（XML），返回由 InfoHandler 读成 WXinfo
    * */
    private void HttpWxPay(final String orderId, VipTypeList vipType) {
        // Builds the order XML by hand. The price string is in yuan and total_fee is in fen. For
        // example, "198.5" gives 19850, and Math.round turns a result such as 28.999… from 0.29 *
        // 100 into 29. A price that is not a number throws NumberFormatException here.
        final String xml = "<xml><body>" + vipType.getYearNumber() + "年VIP</body>"
                + "<out_trade_no>" + orderId + "</out_trade_no>"
                + "<total_fee>" + Math.round(Double.parseDouble(vipType.getPrice()) * 100) + "</total_fee>"
                + "<nonce_str>" + DataUtil.createRandom(false, 32) + "</nonce_str>"
                + "<trade_type>APP</trade_type></xml>";
        // Both the success and error listeners dismiss this dialog.
        final Dialog loadingDialog = UIUtils.getDialog(this, CommonUtil.getString(R.string.wait_tip));
        StringRequest request = new StringRequest(Request.Method.POST, Contants.WXPAYURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loadingDialog.dismiss();
                WXinfo wXinfo = parseWXinfo(response);
                // Only return_code SUCCESS moves on to confirmation. If parsing failed,
                // parseWXinfo returned null, which counts as a failure.
                if (wXinfo != null && "SUCCESS".equals(wXinfo.getReturn_code())) {
                    HttpOkOrder(orderId);
                } else {
                    showShortToast(CommonUtil.getString(R.string.vip_pay_fail), R.mipmap.cuo);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
                showShortToast(CommonUtil.getString(R.string.no_tip), R.mipmap.cuo);
            }
        }) {
            // Volley sends the bytes returned here as the raw request body instead of form
            // parameters. UTF-8 keeps the Chinese description text intact.
            @Override
            public byte[] getBody() {
                return xml.getBytes(StandardCharsets.UTF_8);
            }

            @Override
            public String getBodyContentType() {
                return "text/xml; charset=utf-8";
            }
        };
        // 30-second timeout with 0 retries, so the order request goes out once and a timeout goes
        // to the error listener.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The XML request to WXPAYURL goes straight onto the shared Volley queue from
        // MyApplication rather than through httpModel.
        MyApplication.getInstance().getHttpQueue().add(request);
    }

    /**
     * Parses the XML reply with SAX into InfoHandler, and getBooks returns the WXinfo it filled.
     * Any parser or read error returns null.
     */
    private WXinfo parseWXinfo(String xml) {
        try {
            InfoHandler infoHandler = new InfoHandler();
            SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(xml)), infoHandler);
            return infoHandler.getBooks();
        } catch (ParserConfigurationException | SAXException | IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /*
    * 支付成功后确认充值
    * */
    private void HttpOkOrder(String orderId) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", SPUtil.instance().getStringKey("userid", ""));
        params.put("carId", SPUtil.instance().getStringKey("carid", ""));
        params.put("orderId", orderId);
        httpModel.HttpPost(this, Contants.OKORDERIDURL, params, new OnCallBackListener() {
            @Override
            public void onSuccess(String result) {
                BaseResponse baseResponse = JsonParser.praseBaseResponse(result);
                // On code 1, the server's message is shown as a success and the new expiry date is
                // fetched.
                if (baseResponse.getCode() == 1) {
                    showShortToast(baseResponse.getMsg(), R.mipmap.dui);
                    HttpGetVipDate();
                } else {
                    showShortToast(baseResponse.getMsg(), R.mipmap.cuo);
                }
            }

            @Override
            public void onError(VolleyError error) {
                showShortToast(CommonUtil.getString(R.string.no_tip), R.mipmap.cuo);
            }

            @Override
            public void onErrorNet() {

            }
        });
    }

    /*
    * 充值后的到期时间，通知“我的”页面刷新
    * */
    private void HttpGetVipDate() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", SPUtil.instance().getStringKey("userid", ""));
        params.put("carId", SPUtil.instance().getStringKey("carid", ""));
        httpModel.HttpPostNoLoading(this, Contants.VIPDATEURL, params, new OnCallBackListener() {
            @Override
            public void onSuccess(String result) {
                VipDateResponse vipDateResponse = JsonParser.praseVipDateResponse(result);
                // Any code other than 1, or missing data, is ignored without a message.
                if (vipDateResponse.getCode() == 1 && vipDateResponse.getData() != null) {
                    // Overwrites the shared static so that other screens reading
                    // StaticModel.VIPDATE see the new date.
                    StaticModel.VIPDATE = vipDateResponse.getData().getExpireDate();
                    setVipDate();
                    // Broadcasts "vipdate_broad" so that a receiver on the "my" page can refresh
                    // its date.
                    sendBroadcast(new Intent("vipdate_broad"));
                }
            }

            @Override
            public void onError(VolleyError error) {
                showShortToast(CommonUtil.getString(R.string.no_tip), R.mipmap.cuo);
            }

            @Override
            public void onErrorNet() {

            }
        });
    }

    /**
     * 会员卡列表：年数/价格
     */
    private class VipTypeAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return lists.size();
        }

        @Override
        public Object getItem(int position) {
            return lists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            VipTypeList vipType = lists.get(position);
            if (convertView == null) {
                // Recycled row views are reused, and only new rows are inflated.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_vip_type, null);
            }
            TextView type = ViewHolder.getViewById(convertView, R.id.vip_type_name);
            TextView price = ViewHolder.getViewById(convertView, R.id.vip_type_price);
            // Example: yearNumber 2 and price "360" display as "2年VIP" and "360" followed by the
            // currency string.
            type.setText(vipType.getYearNumber() + "年VIP");
            price.setText(vipType.getPrice() + CommonUtil.getString(R.string.yuan));
            return convertView;
        }
    }
}
