/*
 * Wraps a subclass's layout inside a shared frame and keeps the resulting view for reuse. The
 * first call to onCreateView inflates fragment_base_layout, fills its content container with the
 * layout from getLayoutId and calls setupViews. Later calls return the same rootView without
 * setting it up again. loadData runs from onViewCreated each time the view is handed out, so it
 * can run more than once per fragment.
 */
package com.alsania.shortvideo.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alsania.ui.R;

public abstract class BaseLayoutFragment extends com.trello.rxlifecycle2.components.support.RxFragment {
    protected Activity activity;
    protected RelativeLayout contentLayout;
    protected View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored here because inflateContent inflates with it, and onCreate always runs before
        // onCreateView.
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setupViews runs only on this first inflation; fields found there stay valid because the
        // same view tree is reused later.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_base_layout, container, false);
            contentLayout = rootView.findViewById(R.id.view_stub_content);
            // 先把子类布局填入内容容器，再初始化控件
            inflateContent(contentLayout);
            setupViews(rootView);
        } else {
            // A reused rootView may still be attached to its old container, and a view can have
            // only one parent, so it is detached before being returned.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        return rootView;
    }

    public void inflateContent(ViewGroup view) {
        // Passing true attaches the inflated layout straight into contentLayout, so the views can
        // be found later from rootView.
        LayoutInflater.from(activity).inflate(getLayoutId(), view, true);
    }

    public abstract void setupViews(View view);

    public abstract int getLayoutId();

    public abstract void loadData();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on every view creation, including when a cached rootView is returned.
        loadData();
    }
}
