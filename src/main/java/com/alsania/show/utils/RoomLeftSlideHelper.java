/*
 * Shows a full-screen left-slide popup as a two-page ViewPager. Page 0 is a FrameLayout that holds
 * an optional SVGA guidance animation, and page 1 is a RoomLeftSlideView filled from a server
 * request. showIfFirst and show both funnel into showInternal, which skips visitor logins and the
 * case where Utils.isSpvEnabled() is true, builds an instance and records tracking. Each instance
 * owns its dialog: the constructor shows it, marks guidance as shown, then requests data, and the
 * response is applied only while the dialog is still showing. createSlideListener detects a
 * leftward swipe of at least 40dp and calls show; its touch state lives in static fields shared by
 * every listener it creates.
 */
package com.alsania.show.utils;

import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.opensource.svgaplayer.SVGAImageView;
import com.alsania.adapter.TwoPageAdapter;
import com.alsania.config.ImageLoader2;
import com.alsania.net.ApiClient;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.request.ResponseParser;
import com.alsania.show.bean.leftSlide.RoomLeftSlideBean;
import com.alsania.show.view.RoomLeftSlideView;
import com.alsania.tracker.room.LeftSlideTracker;
import com.alsania.ui.HomeActivity;
import com.alsania.ui.R;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.ui.show.PullStreamActivity;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.LoginInfoPrefs;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;
import com.alsania.view.CustomViewPager;
import com.alsania.view.PopupDialog;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class RoomLeftSlideHelper {

    /**
     * 是否显示过引导动画
     */
    private static boolean guidanceShown = PrefsStore.isRoomLeftSlideGuideShown();

    /**
     * {@link HomeActivity#hasPersonalTaskBanner}为{@code true}且未显示过引导动画时显示弹窗
     */
    public static void showIfFirst(AudioShowActivity showActivity, Boolean hasPersonalTaskView) {
        // hasPersonalTaskView becomes showGuide. Any instance marks guidanceShown in its
        // constructor, so after any popup, even one opened by show(), this method does nothing for
        // the rest of the process.
        if (HomeActivity.hasPersonalTaskBanner
                && !guidanceShown //是否显示过引导动画
        ) {
            showInternal(showActivity, hasPersonalTaskView, false);
        }
    }

    /**
     * @param fromClick 是否由点击触发
     */
    public static void show(AudioShowActivity showActivity, boolean fromClick) {
        // Popups opened this way never include the guidance page and start directly on page 1.
        showInternal(showActivity, false, fromClick);
    }


    // 显示左滑弹窗；showGuide为true时附带引导动画，fromClick区分点击与滑动触发
    private static void showInternal(AudioShowActivity showActivity, boolean showGuide, boolean fromClick) {
        // Returning here skips both the popup and the tracking call.
        if (LoginInfoPrefs.isVisitorLogin() || Utils.isSpvEnabled()) {
            return;
        }
        new RoomLeftSlideHelper(showActivity, showGuide, fromClick);
        if (showGuide) {
            // 上报引导动画显示
            LeftSlideTracker.trackGuidanceView();
        } else {
            // 上报左滑弹窗显示
            LeftSlideTracker.trackLeftSlideView(fromClick ? "ClickEvent" : "ActiveSlideEvent");
        }
    }

    /**
     * These statics are shared by every listener from createSlideListener. touchDown lets a move
     * start a gesture when its down event was ignored.
     */
    private static float touchStartX;
    private static boolean touchDown;
    private static float touchEndX;

    private AudioShowActivity activity;
    private PopupDialog dialog;
    private RoomLeftSlideView slideView;
    private boolean guidanceSeen;

    private RoomLeftSlideHelper(AudioShowActivity showActivity, boolean showGuide, boolean fromClick) {
        this.activity = showActivity;
        dialog = new PopupDialog();
        View content = createContentView(showGuide);
        // When the activity is finishing, the dialog is not shown, but the request below still
        // runs. Its response is then dropped because isShowing() is false.
        if (!this.activity.isFinishing()) {
            dialog.show(showActivity, content, 1f, Gravity.TOP, -1, -1, R.style.animationLandStyle, com.sjmedia.R.style.dialog);
        }
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clearing the field makes later dismiss() calls and the data callback skip this
                // dialog.
                RoomLeftSlideHelper.this.dialog = null;
            }
        });
        // Marked for every popup, with or without guidance, both in memory and in prefs.
        if (!guidanceShown) {
            guidanceShown = true;
            PrefsStore.markRoomLeftSlideGuideShown();
        }
        requestSlideData();
    }

    /**
     * The View argument only matches the slide view's hide callback; any hide request closes the
     * dialog.
     */
    private void onSlideHide(android.view.View v) {
        dismiss();
    }

    private void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private View createContentView(boolean showGuide) {
        // slideView must exist before createPager, which places it as page 1.
        slideView = new RoomLeftSlideView(activity, this::onSlideHide);
        return createPager(showGuide);
    }

    private ViewPager createPager(boolean showGuide) {
        CustomViewPager slidePager = new CustomViewPager(activity);
        FrameLayout firstLayout = new FrameLayout(activity);
        SVGAImageView guidanceView = addGuidanceView(firstLayout, showGuide);
        TwoPageAdapter adapter = new TwoPageAdapter(firstLayout, slideView);
        slidePager.setAdapter(adapter);
        slidePager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // In guidance mode, the first arrival at page 1 stops and hides the animation and
                // reports the guidance page. After that, guidanceSeen routes to the else branch,
                // where returning to page 0 dismisses the dialog. guidanceView is non-null in this
                // branch because showGuide is true.
                if (showGuide && !guidanceSeen) {
                    if (position == 1) {
                        guidanceSeen = true;
                        ImageLoader2.stopSvga(guidanceView);
                        guidanceView.setVisibility(View.GONE);
                        LeftSlideTracker.trackLeftSlideView("GuidancePage");
                    }
                } else {
                    // Without guidance, page 0 is an empty FrameLayout, so swiping back to it
                    // closes the popup.
                    if (position == 0) {
                        dismiss();
                    }
                }
            }
        });
        if (!showGuide) {
            // Without guidance the pager opens on the content page; with guidance it stays on page
            // 0 to play the animation.
            slidePager.setCurrentItem(1);
        }
        return slidePager;
    }

    private SVGAImageView addGuidanceView(FrameLayout firstLayout, boolean showGuide) {
        if (showGuide) {
            SVGAImageView guidanceView = new SVGAImageView(activity);
            // The height scales with screen width using integer math, multiplying first: a width
            // of 1080 gives 1080 × 508 / 750 = 731.
            int height = Utils.getScreenWidth() * 508 / 750;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            params.gravity = Gravity.CENTER_VERTICAL;
            firstLayout.addView(guidanceView, params);
            ImageLoader2.loadSvga(activity, "svga/room_left_slide_guidance.svga", guidanceView);
            return guidanceView;
        }
        // null is returned only when showGuide is false; the page listener dereferences this value
        // only when showGuide is true.
        return null;
    }

    /**
     * 水平左滑距离达到40dp时显示左滑弹窗
     */
    public static CustomViewPager.CustomTouchListener createSlideListener(PullStreamActivity showActivity) {
        // Every callback returns early while isClearScreen is set, so no gesture starts or ends in
        // that mode.
        return new CustomViewPager.CustomTouchListener() {
            @Override
            public void onTouchDown(float x, float y) {
                if (showActivity.isClearScreen) {
                    return;
                }
                touchStartX = x;
                touchDown = true;
            }

            @Override
            public void onTouchMove(float x, float y) {
                if (showActivity.isClearScreen) {
                    return;
                }
                if (!touchDown) {
                    touchStartX = x;
                    touchDown = true;
                }
            }

            @Override
            public void onTouchUp(float x, float y) {
                if (showActivity.isClearScreen) {
                    return;
                }
                touchEndX = x;
                touchDown = false;
                // The distance is positive for a leftward drag. At 2.75 density, 40dp is 110 px,
                // so a drag from 900 to 750 gives 150 and opens the popup. Rightward drags give a
                // negative value and return.
                float diff = touchStartX - touchEndX;
                if (diff < DensityUtil.dpToPx(40)) {
                    return;
                }
                // 向左滑动
                show(showActivity, false);
            }
        };
    }

    private void requestSlideData() {
        HashMap<Object, Object> map = new HashMap<>();
        map.put("roomId", activity.getRoomId());
        // The path carries the user id and the room id goes in the query. A fixed Locale keeps %d
        // from being formatted with locale-specific digits.
        String path = String.format(Locale.CHINA, "v2/users/leftslip/%d", PrefsStore.getLoginInfo().getUserId());
        String url = ApiClient.getInstance().buildUrlWithParams(path, map);
        RequestParams params = new RequestParams();
        ResponseParser parser = new ResponseParser(1);
        BaseHttpRequest httpRequest = new BaseHttpRequest(url, params, parser, activity);
        httpRequest.sendGet(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest request, Object rspData) {
                try {
                    JSONObject jsonObject = (JSONObject) rspData;
                    // Data is applied only while the dialog is still showing and the status code
                    // is 0. A non-JSON response or a Gson failure throws, which the catch below
                    // absorbs.
                    if (dialog != null && dialog.isShowing()//窗口在显示
                            && jsonObject != null && jsonObject.optInt(ApiEndpoints.statusCodeKey) == 0) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        if (data != null) {
                            RoomLeftSlideBean bean = new Gson().fromJson(data.toString(), RoomLeftSlideBean.class);
                            if (bean != null)
                                slideView.setData(bean);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
