/*
 * Dialog callback whose confirm path carries a string and a boolean flag.
 */
package com.lanlevio.CouldKeyDrive.listener;

public interface DialogInsureBack {

    public void okCallback(String insurer, boolean isChooseIns);

    public void cancleCallback();
}
