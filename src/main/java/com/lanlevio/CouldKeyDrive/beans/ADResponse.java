package com.lanlevio.CouldKeyDrive.beans;

/**
 * 启动页广告
 */
public class ADResponse extends BaseResponse {
}
