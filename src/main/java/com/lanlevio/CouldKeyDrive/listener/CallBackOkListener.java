/*
 * Single-method callback that passes one int to its implementer.
 */
package com.lanlevio.CouldKeyDrive.listener;

public interface CallBackOkListener {
    void callback(int i);
}
