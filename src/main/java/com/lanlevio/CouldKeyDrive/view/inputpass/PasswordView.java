/*
 * Declares what a password input widget offers: choosing a PasswordType, showing, hiding or
 * toggling visibility, clearing, setting and reading the password, and registering a change
 * listener.
 */
package com.lanlevio.CouldKeyDrive.view.inputpass;

interface PasswordView {
    /**
     * 设置输入类型
     * @param passwordType
     */
    void setPasswordType(PasswordType passwordType);

    /**
     * 密码是否可见
     * @param visible
     */
    void setPasswordVisibility(boolean visible);

    /**
     * 切换密码可见性
     */
    void togglePasswordVisibility();

    /**
     *  重置密码框
     */
    void clearPassword();

    void setOnPasswordChangedListener(GridPasswordView.OnPasswordChangedListener listener);
    void setPassword(String password);
    String getPassWord();
}
