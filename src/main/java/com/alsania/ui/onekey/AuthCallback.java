package com.alsania.ui.onekey;

import com.alsania.ui.onekey.model.AuthResult;

/**
 * 授权回调接口
 */
public interface AuthCallback {
    void onAuthorized();

    void onAuthMessage(String msg);

    /**授权失败
     * @param type 错误类型
     * @param msg 错误信息*/
    void onAuthError(String type, String msg);

    /**授权成功
     * @param data 授权登录后的数据*/
    void onAuthSuccess(AuthResult data);

    /**取消授权*/
    void onAuthCancel();
}
