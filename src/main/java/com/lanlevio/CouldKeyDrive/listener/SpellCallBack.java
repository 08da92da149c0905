/*
 * Two-method callback with no arguments, onFreeOver and onLimitOver.
 */
package com.lanlevio.CouldKeyDrive.listener;

public interface SpellCallBack {

    public void onFreeOver();

    public void onLimitOver();
}
