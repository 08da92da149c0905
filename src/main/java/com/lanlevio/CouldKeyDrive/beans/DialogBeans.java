/*
 * Holder for the texts of a dialog: message, confirm label and cancel label. Each is null until
 * set, and the getters return whatever was last set, with no defaults.
 */
package com.lanlevio.CouldKeyDrive.beans;

/**
 * dialog 参数
 */
public class DialogBeans {
    private String message;
    private String oktext;
    private String cancle;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCancle() {
        return cancle;
    }

    public void setCancle(String cancle) {
        this.cancle = cancle;
    }

    public String getOktext() {
        return oktext;
    }

    public void setOktext(String oktext) {
        this.oktext = oktext;
    }
}
