package com.lanlevio.CouldKeyDrive.view.inputpass;

/**
 * 输入键盘
 */
public enum  PasswordType{
    /**
     * 数字类型
     */
    NUMBER,

    /**
     * 文本类型
     */
    TEXT,
    /**
     * 文本可见
     */
    TEXTVISIBLE,
    /**
     * web密码框
     */
    TEXTWEB
}
