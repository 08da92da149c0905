/*
 * Single-method callback that receives one int index from a touch.
 */
package com.lanlevio.CouldKeyDrive.intenface;

public interface ResponseOnTouch {

    /**
     * 外部客户选择query下标的响应接口
     *
     * @param Query
     */
    void onTouchResponse(int Query);

}
