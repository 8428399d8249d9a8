/*
 * A title bar container that inflates its layout into itself from every constructor. Once XML
 * inflation finishes, it stretches a placeholder view to the status bar height when the app draws
 * under an immersive status bar.
 */
package com.alsania.accountswitch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alsania.accountswitch.utils.SJAccountStatusBarUtil;
import com.alsania.ui.R;

public class SJAccountStatusBar extends RelativeLayout {

    public SJAccountStatusBar(Context context) {
        super(context);
        initView(context);
    }

    public SJAccountStatusBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SJAccountStatusBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_account_title_bar, this);
    }

    /**
     * The platform calls this only when the view is inflated from XML, so a bar built in code
     * keeps the placeholder's default height. The params object is changed in place before the
     * first layout pass.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (SJAccountStatusBarUtil.hasImmersiveStatusBar()) {
            View view = findViewById(com.sjmedia.R.id.view_immersive_title_bar);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = SJAccountStatusBarUtil.getStatusBarHeight();
        }
    }
}
