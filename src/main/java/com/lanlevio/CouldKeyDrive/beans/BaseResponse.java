/*
 * Carries the status code, message and token shared by the response classes that extend it;
 * callers such as FindFragment treat code 1 as success.
 */
package com.lanlevio.CouldKeyDrive.beans;

/**
 * 返回基础数据 code、msg、token
 */
public class BaseResponse {
    private int code;
    private String msg;
    private String token;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getToken() {
        return token;
    }
}
