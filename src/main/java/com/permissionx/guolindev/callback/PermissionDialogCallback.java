/*
 * Contract for showing and dismissing a permission dialog built from a given permission list,
 * backed by a BaseDialog or a BaseDialogFragment.
 */
package com.permissionx.guolindev.callback;

import com.permissionx.guolindev.dialog.BaseDialog;
import com.permissionx.guolindev.dialog.BaseDialogFragment;

import java.util.List;

public interface PermissionDialogCallback {

    void setPermissions(List<String> permissions);

    void showDialog();

    void dismissDialog();

    BaseDialog getDialog();

    BaseDialogFragment getFragment();

}
