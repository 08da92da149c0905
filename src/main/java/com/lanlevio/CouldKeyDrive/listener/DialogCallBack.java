/*
 * Two-method callback for a dialog's confirm and cancel outcomes.
 */
package com.lanlevio.CouldKeyDrive.listener;

public interface DialogCallBack {

    public void okCallback();

    public void cancleCallback();
}
