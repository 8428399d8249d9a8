/*
 * Shows a user profile header: avatar, blurred background, gender, name, level, region, age,
 * constellation, stats, a live action row and three tabs. Callers set data through
 * setUserInfoWithExtras or setUserInfo, which both call bindUserInfo. bindUserInfo binds every
 * view on the cached root, starts a HeaderImageLoadTask on a new thread and reports the chosen tab
 * to the HeaderListener. onCreate and onCreateView must run before data is set, because binding
 * uses imageLoader and looks every id up in rootView.
 */
package com.alsania.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.R;
import com.alsania.utils.ImageViewListener;
import com.alsania.utils.LevelNameProvider;
import com.alsania.utils.Utils;

public class CardHeaderViewFragment extends Fragment {
    /**
     * Current tab: 1 is money reward, 2 is post, and any other value is message, as decoded by
     * updateTabSelection.
     */
    int selectedIndex;
    com.alsania.model.UserInfo4 userInfo;
    /**
     * Set from the currentUserId argument of setUserInfoWithExtras and compared with
     * currentUser.getUserId(); the action row is hidden when they match.
     */
    int userId;
    /**
     * Must be non-null before bindUserInfo runs, because its id is read whenever userInfo is set;
     * setUserInfo alone does not assign it.
     */
    com.alsania.model.UserInfo2 currentUser;
    public TextView nameView;
    public LinearLayout statsLayout;
    public LinearLayout actionLayout;
    /**
     * Told the selected tab at the end of each bind; cleared in onDetach so a detached fragment
     * keeps no callback.
     */
    HeaderListener listener;
    public ImageView backgroundView;
    public ImageView avatarView;
    public ImageView coverView;
    /**
     * Optional cover-level image url; when it is empty the cover-level view is hidden.
     */
    private String bgUrl;
    /**
     * Created in onCreate, so binding data before onCreate would reach a null loader.
     */
    private ImageLoader imageLoader;
    /**
     * Inflated once and kept, so a recreated view returns the same tree with its earlier bindings.
     */
    private View rootView;

    private View.OnClickListener clickListener = new HeaderClickListener(this);

    private View.OnClickListener tabClickListener = new TabClickListener2(this);

    /**
     * Called once right after inflation; all three tab buttons share tabClickListener.
     */
    private void bindTabListeners() {
        rootView.findViewById(R.id.btn_tab_money_reward).setOnClickListener(tabClickListener);
        rootView.findViewById(R.id.btn_tab_post).setOnClickListener(tabClickListener);
        rootView.findViewById(R.id.btn_tab_message).setOnClickListener(tabClickListener);
    }

    /**
     * Makes the tab visible, sets its title and shows the count in parentheses only when it is
     * positive, e.g. 5 shows "(5)" while 0 or a negative count hides the count view.
     */
    private void updateTab(int resId, String title, int count) {
        View itemView = rootView.findViewById(resId);
        itemView.setVisibility(View.VISIBLE);
        TextView tvCount = (TextView) itemView.findViewById(R.id.page_item_counts);
        if (count > 0) {
            tvCount.setVisibility(View.VISIBLE);
            tvCount.setText("(" + count + ")");
        } else {
            tvCount.setVisibility(View.GONE);
        }
        TextView tvText = (TextView) itemView.findViewById(R.id.page_item_text);
        tvText.setText(title);
    }

    /**
     * Only the selected tab shows its guide marker; INVISIBLE rather than GONE keeps the marker's
     * layout space, so both states take the same room. Title and count always share one color.
     */
    void setTabSelected(int resId, boolean selected) {
        View itemView = rootView.findViewById(resId);
        itemView.setVisibility(View.VISIBLE);
        ImageView ivGuide = (ImageView) itemView.findViewById(R.id.page_guide);
        TextView tvCount = (TextView) itemView.findViewById(R.id.page_item_counts);
        TextView tvText = (TextView) itemView.findViewById(R.id.page_item_text);

        int color = Color.parseColor("");
        if (selected) {
            color = Color.parseColor("");
            ivGuide.setVisibility(View.VISIBLE);
        } else {
            ivGuide.setVisibility(View.INVISIBLE);
        }
        tvText.setTextColor(color);
        tvCount.setTextColor(color);
    }

    /**
     * Hands the bitmap to a BlurBackgroundRunnable posted on the root view's queue, so the work
     * runs on the UI thread whichever thread calls this.
     */
    void showBlurredBackground(final Bitmap bitmap) {
        rootView.post(new BlurBackgroundRunnable(this, bitmap));
    }

    /**
     * Halves the source, stretches it onto a bitmap the size of dest's measured bounds, blurs it
     * with RenderScript's intrinsic blur and sets it as dest's background. On SDK 16 or lower, or
     * if a step inside the try throws, the avatar is loaded into backgroundView instead, which
     * need not be dest. ScriptIntrinsicBlur accepts radii above 0 up to 25; other values throw and
     * take that fallback.
     */
    @SuppressLint("NewApi")
    void blurInto(Bitmap src, ImageView dest, float sensitivePx) {
        // Build.VERSION.SDK is the API level as a string, e.g. "21" parses to 21.
        int currentVersion = Integer.parseInt(Build.VERSION.SDK);
        Bitmap scaledBitmap = null;
        // Scaling happens before the try, so an exception here propagates to the caller instead of
        // reaching the avatar fallback.
        scaledBitmap = Bitmap.createScaledBitmap(src, src.getWidth() / 2, src.getHeight() / 2, true);
        try {
            if (currentVersion > 16) {
                // A dest that has not been measured yet has size 0, and createBitmap then throws,
                // which lands in the fallback.
                Bitmap outBitmap = Bitmap.createBitmap(dest.getMeasuredWidth(), dest.getMeasuredHeight(),
                        Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(outBitmap);
                RectF srcRect = new RectF(0, 0, dest.getMeasuredWidth(), dest.getMeasuredHeight());
                canvas.drawBitmap(scaledBitmap, null, srcRect, null);
                RenderScript rsContext = RenderScript.create(getActivity());
                Allocation inAlloc = Allocation.createFromBitmap(rsContext, outBitmap);
                ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rsContext, inAlloc.getElement());
                blur.setInput(inAlloc);
                blur.setRadius(sensitivePx);
                // Input and output are the same allocation, so the blurred pixels end up in
                // inAlloc, which copyTo then moves into outBitmap.
                blur.forEach(inAlloc);
                inAlloc.copyTo(outBitmap);
                Drawable d = new BitmapDrawable(getResources(), outBitmap);
                dest.setBackground(d);
                // Frees the context's native resources; it is reached only when every step before
                // it succeeds.
                rsContext.destroy();
            } else {
                imageLoader.displayImage(userInfo.getAvatar(), backgroundView);
            }
        } catch (Exception e) {
            imageLoader.displayImage(userInfo.getAvatar(), backgroundView);
        }

    }

    /**
     * Binds one stat cell, routes its clicks to clickListener and abbreviates the count in units
     * of ten thousand: the plain number up to 9999, one decimal place below 100000, the whole
     * quotient below 99999999.
     */
    private void setStatItem(View statsView, int resId, String text, int number) {
        View item = statsView.findViewById(resId);
        item.setOnClickListener(clickListener);
        TextView tvText = (TextView) item.findViewById(R.id.text);
        tvText.setText(text);
        String strNumber = number + "";
        if (number <= 9999) {
            strNumber = number + "";
        } else if (number < 100000) {
            // E.g. 12345 gives 1.2345, times 10 is 12.345, rounds to 12 and divides back to 1.2;
            // float text keeps a trailing .0, so 10000 shows 1.0.
            float tmp = (float) number / 10000;
            tmp = (float) (Math.round(tmp * 10)) / 10;
            strNumber = tmp + "";
        } else if (number < 99999999) {
            // Integer division drops the remainder, e.g. 2500000 becomes 250 and 123456 becomes
            // 12.
            number = number / 10000;
            strNumber = number + "";
        } else {
            strNumber = "";
        }
        TextView tvNumber = (TextView) item.findViewById(R.id.number);
        tvNumber.setText(strNumber);
    }

    /**
     * Does nothing when userInfo is null. Otherwise it needs rootView, imageLoader and currentUser
     * set, and it ends by applying the tab selection and notifying the listener, so every rebind
     * reports a tab.
     */
    private void bindUserInfo(int tabSelected) {
        if (userInfo != null) {
            // Top background.
            ImageView bgTopView = (ImageView) rootView.findViewById(R.id.profile_header_bg);
            bgTopView.setBackgroundResource(R.drawable.profile_bg);

            // Blur background.
            backgroundView = (ImageView) rootView.findViewById(R.id.profile_header_backgroud);
            coverView = (ImageView) rootView.findViewById(R.id.profile_cover);
            // Avatar
            avatarView = (ImageView) rootView.findViewById(R.id.profile_header_avatar);
            imageLoader.displayImage(userInfo.getAvatar(), avatarView, new ImageViewListener(avatarView));
            avatarView.setOnClickListener(clickListener);

            // The catch covers only exceptions while creating or starting the thread, not failures
            // inside the task; in that case the avatar is shown as the background directly.
            try {
                Thread loadImage = new Thread(new HeaderImageLoadTask(this));
                loadImage.start();
            } catch (Exception e) {
                e.printStackTrace();
                imageLoader.displayImage(userInfo.getAvatar(), backgroundView);
            }


            // Gender
            ImageView genderView = (ImageView) rootView.findViewById(R.id.profile_header_gender);
            // Gender code 2 picks the male icon; every other value picks the female icon.
            if (userInfo.getGender() == 2) {
                genderView.setBackgroundResource(R.drawable.male);
            } else {
                genderView.setBackgroundResource(R.drawable.female);
            }

            // Name
            nameView = (TextView) rootView.findViewById(R.id.profile_header_name);
            nameView.setText(userInfo.getNickname());

            // Level
            TextView levelView = (TextView) rootView.findViewById(R.id.profile_header_level);
            levelView.setText(LevelNameProvider.getInstance().getLevelName(String.valueOf(userInfo.getLevel())));

            // Region
            TextView cityView = (TextView) rootView.findViewById(R.id.profile_header_city);
            String region = userInfo.getCity();
            // A region is shown only up to its first hyphen, e.g. "North-East" shows "North".
            if (region == null || region.equals("")) {
                region = "";
            } else {
                if (!TextUtils.isEmpty(region)) {
                    region = region.split("-")[0];
                }
            }
            cityView.setText(region);
            cityView.setVisibility(View.VISIBLE);

            // Age
            TextView ageView = (TextView) rootView.findViewById(R.id.profile_header_age);
            // Age and constellation both derive from the birthday through Utils, and concatenating
            // with a string turns whatever they return into text.
            ageView.setText(Utils.getAge(userInfo.getBirthday()) + "");
            ageView.setVisibility(View.VISIBLE);

            // Constellation
            TextView constellationView = (TextView) rootView.findViewById(R.id.profile_header_constellation);
            constellationView.setText(Utils.getConstellation(userInfo.getBirthday()) + "");
            constellationView.setVisibility(View.VISIBLE);

            ImageView coverLevelView = (ImageView) rootView.findViewById(R.id.profile_header_cover_level);
            if (!TextUtils.isEmpty(bgUrl)) {
                imageLoader.displayImage(bgUrl, coverLevelView);
                coverLevelView.setVisibility(View.VISIBLE);
            } else {
                coverLevelView.setVisibility(View.GONE);
            }
            // Stats
            statsLayout = (LinearLayout) rootView.findViewById(R.id.profile_header_headline_stats);
            statsLayout.setBackgroundResource(R.drawable.profile_indicator_bg);
            setStatItem(statsLayout, R.id.stats_focus, "", userInfo.getFocusCount());
            setStatItem(statsLayout, R.id.stats_friend, "", userInfo.getFriendCount());
            setStatItem(statsLayout, R.id.stats_award, "", userInfo.getAwardCount());

            // Action
            final LinearLayout actionLayout = (LinearLayout) rootView.findViewById(R.id.profile_header_action);
            actionLayout.setBackgroundResource(R.drawable.profile_indicator_bg2);
            ImageView tipView = (ImageView) rootView.findViewById(R.id.profile_header_tip);
            TextView actionView = (TextView) rootView.findViewById(R.id.profile_header_action_text);
            // The action row shows only for a user other than currentUser whose anchor type and
            // live type are both 1; live status 2 plays the begin animation and any other status
            // shows the static live icon. For the own profile the row is hidden, and for other
            // users its visibility is left as it was.
            if (userId != currentUser.getUserId()) {
                if (userInfo.getAnchorType() == 1 && userInfo.getLiveType() == 1) {
                    if (userInfo.getLiveStatus() == 2) {
                        // The animation is set as the image drawable so getDrawable returns it;
                        // stopping a running animation first makes start replay it from the first
                        // frame.
                        tipView.setImageResource(R.anim.begin);
                        actionView.setText("");
                        AnimationDrawable beginAnimationDrawable = (AnimationDrawable) tipView.getDrawable();
                        if (beginAnimationDrawable.isRunning()) {
                            beginAnimationDrawable.stop();
                        }
                        beginAnimationDrawable.start();
                    } else {
                        tipView.setBackgroundResource(R.drawable.profile_live);
                        actionView.setText("");
                    }
                    actionLayout.setVisibility(View.VISIBLE);
                    actionLayout.setOnClickListener(clickListener);
                }
            } else {
                actionLayout.setVisibility(View.GONE);
            }

            // The actionLayout field gets the avatar container, while the action row above is held
            // only in the same-named local.
            this.actionLayout = (LinearLayout) rootView.findViewById(R.id.profile_header_avatar_layout);

            // Only the post tab gets a count; the other two are bound with 0, which hides their
            // count views.
            updateTab(R.id.btn_tab_money_reward, "", 0);
            updateTab(R.id.btn_tab_post, "", userInfo.getPostCount());
            updateTab(R.id.btn_tab_message, "", 0);

            // Tabs are restyled before selectedIndex is stored and the listener is told, so the
            // listener sees the new styling.
            updateTabSelection(tabSelected);
            this.selectedIndex = tabSelected;

            if (listener != null) {
                listener.onTabSelected(selectedIndex);
            }
        }
    }

    /**
     * 1 selects money reward, 2 selects post, and any other value, including 0, selects message.
     */
    private void updateTabSelection(int tabSelected) {
        if (tabSelected == 1) {
            setTabSelected(R.id.btn_tab_money_reward, true);
            setTabSelected(R.id.btn_tab_post, false);
            setTabSelected(R.id.btn_tab_message, false);
        } else if (tabSelected == 2) {
            setTabSelected(R.id.btn_tab_money_reward, false);
            setTabSelected(R.id.btn_tab_post, true);
            setTabSelected(R.id.btn_tab_message, false);
        } else {
            setTabSelected(R.id.btn_tab_money_reward, false);
            setTabSelected(R.id.btn_tab_post, false);
            setTabSelected(R.id.btn_tab_message, true);
        }
    }

    /**
     * Writes the post tab's count, the same cell bindUserInfo fills from getPostCount, so
     * whichever call comes last decides what is shown.
     */
    public void setFollowCount(int count) {
        updateTab(R.id.btn_tab_post, "", count);
    }

    /**
     * Unlike setUserInfoWithExtras, keeps the earlier userId, currentUser and bgUrl and accepts
     * null, which makes the bind do nothing.
     */
    public void setUserInfo(com.alsania.model.UserInfo4 userInfo, int tabSelected) {
        this.userInfo = userInfo;
        bindUserInfo(tabSelected);
    }

    /**
     * A null userInfo is ignored entirely, leaving all earlier fields unchanged.
     */
    public void setUserInfoWithExtras(com.alsania.model.UserInfo4 userInfo, int tabSelected, int currentUserId,
									  com.alsania.model.UserInfo2 currentUser, String backgroundUrl) {
        if (userInfo != null) {
            this.userInfo = userInfo;
            this.userId = currentUserId;
            this.currentUser = currentUser;
            this.bgUrl = backgroundUrl;
            bindUserInfo(tabSelected);
        }
    }

    public void setListener(HeaderListener invitationSelectedListener) {
        this.listener = invitationSelectedListener;
    }

    /**
     * Restyles the tabs without notifying the listener.
     */
    public void setSelectedTab(int tabSelected) {
        this.selectedIndex = tabSelected;
        updateTabSelection(selectedIndex);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageLoader = ImageLoader.getInstance(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Returning the kept root preserves the bindings made by earlier setUserInfo calls.
        if (rootView != null) {
            return rootView;
        }
        rootView = inflater.inflate(R.layout.card_header_view, container, false);
        bindTabListeners();
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the listener stops callbacks into a host that has been detached.
        this.listener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
