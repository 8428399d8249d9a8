/*
 * Fragment base that inflates its layout once through setView, wires it in initView, and returns
 * the same view object from later onCreateView calls. Subclasses reach child views through
 * findViewById, which reads the cached layout, so it only works after the first onCreateView.
 */
package com.alsania.army;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;

import com.alsania.ui.BaseActivity;
import com.alsania.utils.DensityUtil;

/**
 * fragment基类
 */
public abstract class BaseFragment extends Fragment {

    /**
     * fragment的布局
     */
    protected View mContentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A cached view may still be attached to the container from an earlier view creation. A
        // View can have only one parent, so it is detached before it is returned again.
        if (mContentView != null) {
            if (mContentView.getParent() != null) {
                ((ViewGroup) mContentView.getParent()).removeView(mContentView);
            }
            return mContentView;
        }
        // setView must run first because initView looks up children through mContentView.
        mContentView = setView();
        initView();
        return mContentView;
    }

    /**
     * 获取fragment中的view对象
     */
    public <T extends View> T findViewById(int resId) {
        return mContentView.findViewById(resId);
    }

    /**
     * 获取当前宿主activity
     */
    protected BaseActivity getBaseActivity() {
        // The cast assumes the host is a BaseActivity; any other host throws a ClassCastException.
        return (BaseActivity) getActivity();
    }

    /**
     * 交给宿主Activity的startActivityForResult(Intent intent, int requestCode)处理
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // The request goes to the activity, so the result is delivered to the activity's
        // onActivityResult rather than to this fragment's.
        getActivity().startActivityForResult(intent, requestCode);
    }

    //---------统一方法的获取操作------------

    protected int getColor(int resId) {
        return getResources().getColor(resId);
    }

    protected int dip2px(float dpValue) {
        return DensityUtil.dpToPx(dpValue);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }

    /**
     * 初始化所有的view控件
     */
    protected abstract void initView();

    /**
     * 设置Fragment的布局
     */
    protected abstract View setView();

    public abstract void updateMsgNum();

}
