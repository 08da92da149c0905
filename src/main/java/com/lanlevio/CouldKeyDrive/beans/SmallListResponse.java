/*
 * News list response wrapping a SmallListData payload.
 */
package com.lanlevio.CouldKeyDrive.beans;

/**
 * 资讯列表
 */
public class SmallListResponse extends BaseResponse {
    private SmallListData data;

    public SmallListData getData() {
        return data;
    }
}
