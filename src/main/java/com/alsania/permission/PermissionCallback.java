/*
 * Receives the result of a permission request: success, or failure with notes.
 */
package com.alsania.permission;

/**
 * 权限管理回调接口
 */
public interface PermissionCallback {
    void requestPermissionsSuccess();

    void requestPermissionsFail(String errorMsg);
}
