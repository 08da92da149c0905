/*
 * Holds the WeChat Pay unified-order reply fields: return_code, appid, mch_id, nonce_str, sign,
 * prepay_id and trade_type, all as strings. return_code is the one value with a getter; the other
 * fields are written through setters.
 */
package com.lanlevio.CouldKeyDrive.beans;

/**
 * 微信统一下单返回
 */
public class WXinfo {
    private String return_code;
    private String appid;
    private String mch_id;
    private String nonce_str;
    private String sign;
    private String prepay_id;
    private String trade_type;

    public String getReturn_code() {
        return return_code;
    }

    public void setReturn_code(String return_code) {
        this.return_code = return_code;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setMch_id(String mch_id) {
        this.mch_id = mch_id;
    }

    public void setNonce_str(String nonce_str) {
        this.nonce_str = nonce_str;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setPrepay_id(String prepay_id) {
        this.prepay_id = prepay_id;
    }

    public void setTrade_type(String trade_type) {
        this.trade_type = trade_type;
    }
}
