package com.alsania.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The footer row that paged lists add under their items. States: 0 idle (more may follow, the row
 * is blank), 1 loading the next page, 2 and 3 the end of the list, 4 nothing to show.
 */
public class LoadMoreFooter {

    public static final int STATE_IDLE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_END = 2;
    public static final int STATE_NO_MORE = 3;
    public static final int STATE_EMPTY = 4;

    private final LinearLayout view;
    private final ProgressBar progress;
    private final TextView text;
    private int state = -1;

    public LoadMoreFooter(Activity activity) {
        view = new LinearLayout(activity);
        view.setOrientation(LinearLayout.HORIZONTAL);
        view.setGravity(Gravity.CENTER);
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density + 0.5f);
        view.setPadding(0, pad, 0, pad);
        progress = new ProgressBar(activity, null, android.R.attr.progressBarStyleSmall);
        text = new TextView(activity);
        text.setTextSize(13.0f);
        text.setTextColor(0xff999999);
        text.setPadding(pad / 2, 0, 0, 0);
        view.addView(progress);
        view.addView(text);
        setState(STATE_IDLE);
    }

    public View getView() {
        return view;
    }

    public View getFooterView() {
        return view;
    }

    public View createView() {
        return view;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        progress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        switch (state) {
            case STATE_LOADING:
                text.setText("正在加载...");
                break;
            case STATE_END:
                text.setText("已经到底了");
                break;
            case STATE_NO_MORE:
                text.setText("没有更多了");
                break;
            case STATE_EMPTY:
                text.setText("暂无数据");
                break;
            default:
                text.setText("");
                break;
        }
        text.setVisibility(state == STATE_IDLE ? View.GONE : View.VISIBLE);
    }

    public void setStatus(int state) {
        setState(state);
    }

    public void setLoadState(int state) {
        setState(state);
    }

    public void setFooterState(int state) {
        setState(state);
    }
}
