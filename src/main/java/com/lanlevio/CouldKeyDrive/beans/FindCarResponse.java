/*
 * Carries a raw car position; FindFragment converts it with ToMars before drawing.
 */
package com.lanlevio.CouldKeyDrive.beans;

/**
 * 车辆位置
 */
public class FindCarResponse extends BaseResponse {
    private LatlngBean data;

    public LatlngBean getData() {
        return data;
    }
}
