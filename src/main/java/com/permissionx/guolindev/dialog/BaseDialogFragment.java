/*
 * DialogFragment base that dismisses itself whenever it is recreated from saved state, so a
 * restored dialog never reappears.
 */
package com.permissionx.guolindev.dialog;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

public abstract class BaseDialogFragment extends DialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            dismiss();
        }
    }
}
