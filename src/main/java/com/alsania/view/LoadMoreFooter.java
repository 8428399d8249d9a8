package com.alsania.view;

import android.app.Activity;
import android.view.View;

/**
 * The footer row of paged lists: LoadingViewHelper under the name and method names its list
 * screens use. The view is made once, on first use.
 */
public class LoadMoreFooter extends LoadingViewHelper {

    private View view;

    public LoadMoreFooter(Activity activity) {
        super(activity);
    }

    @Override
    public View createView() {
        if (view == null) {
            view = super.createView();
        }
        return view;
    }

    public View getView() {
        return createView();
    }

    public View getFooterView() {
        return createView();
    }

    @Override
    public void setState(int state) {
        createView();
        super.setState(state);
    }

    public void setLoadState(int state) {
        setState(state);
    }

    public void setFooterState(int state) {
        setState(state);
    }
}
