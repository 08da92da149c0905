/*
 * Single-method callback, failCamera, taking no arguments and returning nothing.
 */
package com.lanlevio.CouldKeyDrive.listener;

public interface NoCameraCallBack {
    void failCamera();
}
