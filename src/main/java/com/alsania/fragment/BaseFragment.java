/*
 * Base for fragments that build their view once and reuse it. Subclasses supply createView and
 * initViews for the first build and updateData for refreshing content, while findView looks ids up
 * in the cached root.
 */
package com.alsania.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsania.ui.BaseActivity;

public abstract class BaseFragment extends Fragment {
    protected View rootView;

    protected abstract View createView();

    protected abstract void initViews();

    public abstract void updateData();
    
    public BaseActivity getMainActivity() {
        return (BaseActivity) getActivity();
    }

    public View findView(int id) {
        return rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A cached root still attached to an old parent is detached and returned as is; otherwise,
        // including a cached root with no parent, createView and initViews run again.
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        } else {
            rootView = createView();
            initViews();
        }
        return rootView;
    }
    
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Started from the host activity, so the result is delivered to the activity's
        // onActivityResult.
        getActivity().startActivityForResult(intent, requestCode);
    }
}
