/*
 * Shows the room's poster banners as a carousel of web pages and acts on what the user taps there.
 * setPosters builds one WebView page per poster, duplicating the set when there are several, and
 * starts the pager's timer. onPageSelected keeps currentRefHtml, currentBannerHtml and
 * currentPostId on the poster in view, and BannerWebViewClient uses them when a page asks to open
 * something. onPostsChanged applies pushed removals and additions, then rebuilds through
 * setPosters. attachTo must run before setPosters, and onDestroy stops the pager and frees the
 * pages.
 */
package com.alsania.show.utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.alsania.domain.ShowPosterInfo;
import com.alsania.show.adapter.PosterPagerAdapter;
import com.alsania.show.view.ShowPosterScrollableViewPager;
import com.alsania.tracker.EventType;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.tracker.Tracker;
import com.alsania.ui.R;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.AudioShowActivityUtil;
import com.alsania.utils.CustomUrlUtil;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.LogUtil;
import com.alsania.utils.Utils;
import com.alsania.view.RoundCornerWebView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class PosterBannerManager implements LifecycleObserver {
    private AudioShowActivity activity;

    /**
     * The list passed to setPosters is kept as is, so onPostsChanged, onNewIntent and onDestroy
     * change the caller's list too.
     */
    private List<ShowPosterInfo> posters;
    private String currentRefHtml;
    private String currentBannerHtml;
    private int currentPostId;
    private List<View> pageViews;
    public PosterPagerAdapter posterAdapter;
    private LinearLayout dotsLayout;
    private ShowPosterScrollableViewPager bannerPager;
    private View bannerView;
    private FrameLayout bannerContainer;
    private LinearLayout.LayoutParams dotParams;
    /**
     * Picks the white dot drawables. It must be set before setPosters to affect the first dots,
     * while highlightDot reads it on every page change.
     */
    private boolean whiteTheme=false;

    public void setWhiteTheme(boolean whiteTheme) {
        this.whiteTheme = whiteTheme;
    }

    public PosterBannerManager(AudioShowActivity activity) {
        this.activity = activity;
        register();
    }

    /**
     * Remembered so that onPostsChanged can rebuild the carousel with the same interval.
     */
    private int intervalSeconds;

    /**
     * inflate with a non-null root attaches the layout and returns the root, so bannerView is
     * container itself and the visibility calls act on all of it. container must be a FrameLayout
     * or the cast fails.
     */
    public void attachTo(ViewGroup container) {
        bannerView = LayoutInflater.from(activity).inflate(R.layout.room_poster_banner_layout_new, container);
        bannerContainer = (FrameLayout) container;
        bindViews(bannerView);
    }

    private void bindViews(View bannerView) {
        bannerView.setVisibility(View.GONE);
        bannerPager = (ShowPosterScrollableViewPager) bannerView.findViewById(R.id.vp_show_banner);
        dotsLayout = (LinearLayout) bannerView.findViewById(R.id.ll_banner_dots);
    }

    /**
     * INVISIBLE keeps the banner's space in the layout, unlike the GONE set in bindViews.
     */
    public void setBannerVisible(boolean isShow) {
        if (isShow) {
            bannerView.setVisibility(View.VISIBLE);
        } else {
            bannerView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * showTime is multiplied by 1000 before it reaches the pager; for example, 5 becomes 5000.
     */
    public void setPosters(List<ShowPosterInfo> posters, int showTime) {
        this.posters = posters;
        this.intervalSeconds = showTime;
        bannerPager.setTime(showTime * 1000);
        if (this.posters != null && this.posters.size() > 0) {
            currentBannerHtml = posters.get(0).getRefBannerHtml();
            currentRefHtml = this.posters.get(0).getRef_html();
            currentPostId = this.posters.get(0).getId();
        }
        // The old adapter, views and WebViews are released before new pages are built, so no
        // earlier page stays live.
        bannerPager.setAdapter(null);
        bannerPager.removeAllViews();
        destroyPages();
        pageViews = new ArrayList<>();
        if (this.posters != null && this.posters.size() > 0) {
            int size = this.posters.size();
            for (int i = 0; i < size; i++) {
                LogUtil.info("normalArrayList", "posterInfos:" + this.posters.get(i).getRefBannerHtml());
                addPage(this.posters.get(i));
            }
            // 多于一张轮播图时再添加一组页面
            if (pageViews.size() > 1) {
                for (int i = 0; i < size; i++) {
                    addPage(this.posters.get(i));
                }
            }
        }

        posterAdapter = new PosterPagerAdapter(pageViews);
        bannerPager.setAdapter(posterAdapter);
        // pageViews.size() is a multiple of posters.size(), so the start index reduces to the
        // first poster, which matches the current fields set above. For example, 3 posters give 6
        // pages and a start of 3000, and 3000 % 3 is 0.
        bannerPager.setCurrentItem(pageViews.size() * 500, 1);
        bannerPager.startAutoFlowTimer2();
        bannerPager.setOnPageChangeListener(new ShowPosterScrollableViewPager.PageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Reads the field at call time, so after onPostsChanged the index is reduced by
                // the current poster count.
                List<ShowPosterInfo> posters = PosterBannerManager.this.posters;
                if (posters.size() > 0) {
                    i %= posters.size();
                    currentRefHtml = posters.get(i).getRef_html();
                    currentPostId = posters.get(i).getId();
                    currentBannerHtml = posters.get(i).getRefBannerHtml();
                    // Dots exist only for the first seven posters. For later ones getChildAt
                    // returns null and the highlight stays as it was.
                    if(dotsLayout.getChildAt(i % posters.size())!=null){
                        highlightDot(i % posters.size());
                    }
                    // Reloads this poster's banner URL into both of its pages.
                    loadPageAt(i);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        updateDots();
    }

    /**
     * setPosters duplicates the pages when there are several, so half the page count is the poster
     * count. Example: 3 posters give 6 pages and 3 dots, while 10 posters give 20 pages, then 10,
     * capped at 7. One LayoutParams object is shared by every dot, and the first dot starts
     * selected to match the start index.
     */
    private void updateDots() {
        if (pageViews.isEmpty())
            return;

        dotsLayout.removeAllViews();
        //数值创建
        if(dotParams==null)
            dotParams = new LinearLayout.LayoutParams(DensityUtil.dpToPx(activity, 4.0F), DensityUtil.dpToPx(activity, 4.0F));
        dotParams.rightMargin = DensityUtil.dpToPx(activity, 2.0F);
        dotParams.leftMargin = DensityUtil.dpToPx(activity, 2.0F);
        //轮播图小圆点的创建，插入布局
        int len = pageViews.size() == 1 ? 1 : pageViews.size() / 2;
        //将小圆点数量控制在7以内
        if (len > 7)
            len = 7;
        for (int i = 0; i < len; i++) {
            ImageView dot_image = new ImageView(activity);
            dot_image.setImageResource(whiteTheme?R.drawable.home_poster_normal_white:R.drawable.home_poster_normal);
            dot_image.setLayoutParams(dotParams);
            dotsLayout.addView(dot_image);
        }
        ((ImageView)dotsLayout.getChildAt(0)).setImageResource(whiteTheme?R.drawable.home_poster_select_white:R.drawable.home_poster_select);
    }

    /**
     * Positions above 6 light the seventh dot, the last one updateDots can create.
     */
    private void highlightDot(int position) {
        if (position > 6)
            position = 6;
        for (int i = 0; i < dotsLayout.getChildCount(); i++) {
            if(whiteTheme){
                if (i == position) {
                    ((ImageView) dotsLayout.getChildAt(i)).setImageResource(R.drawable.home_poster_select_white);
                } else {
                    ((ImageView) dotsLayout.getChildAt(i)).setImageResource(R.drawable.home_poster_normal_white);
                }
            }else {
                if (i == position) {
                    ((ImageView) dotsLayout.getChildAt(i)).setImageResource(R.drawable.home_poster_select);
                } else {
                    ((ImageView) dotsLayout.getChildAt(i)).setImageResource(R.drawable.home_poster_normal);
                }
            }
        }
    }

    /**
     * Page i and its twin at i + posters.size() both get currentBannerHtml, so both copies of a
     * poster show the same content. The twin is skipped when only one set of pages exists.
     */
    private void loadPageAt(int i) {
        if (pageViews != null && pageViews.size() > i) {
            loadBannerPage((RoundCornerWebView) pageViews.get(i), currentBannerHtml);
            if (posters.size() + i < pageViews.size()) {
                loadBannerPage((RoundCornerWebView) pageViews.get(i + posters.size()), currentBannerHtml);
            }
        }
    }

    /**
     * Each WebView is detached from its parent before destroy. The list itself is left for the
     * caller to replace or clear.
     */
    private void destroyPages() {
        if (pageViews == null)
            return;
        for (View page : pageViews) {
            if (page.getParent() instanceof ViewGroup) {
                ((ViewGroup) page.getParent()).removeView(page);
            }
            ((WebView) page).destroy();
        }
    }

    /**
     * Pages are appended in call order, which is why index i and i + posters.size() hold the same
     * poster.
     */
    private void addPage(ShowPosterInfo poster) {
        RoundCornerWebView webView = new RoundCornerWebView(activity);
        webView.setBackgroundColor(0x00000000);
        loadBannerPage(webView, poster.getRefBannerHtml());
        pageViews.add(webView);
    }

    /**
     * The room id is added to the URL by Utils.buildRoomUrlWithRoomId before loading. JavaScript
     * and DOM storage are turned on, and text zoom is fixed at 100 so the system font size does
     * not scale the banner.
     */
    private void loadBannerPage(RoundCornerWebView webView, String url) {
        url = Utils.buildRoomUrlWithRoomId(url, activity.getRoomId());
        LogUtil.error("PosterBannerManager---",url);
        /*
         * 透明背景 未加载WEB页面时
         * 防止内容区域背景为白色
         */
        webView.setBackgroundColor(0x00000000);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setDomStorageEnabled(true);
        // setMixedContentMode exists only from Lollipop, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.getSettings().setTextZoom(100);
        webView.setDownloadListener((url1, userAgent, contentDisposition, mimetype, contentLength) -> onDownloadRequested(url1, userAgent, contentDisposition, mimetype, contentLength));
        webView.setWebViewClient(new BannerWebViewClient());
        webView.loadUrl(url);
    }

    /**
     * Only the URL is used; it goes to the system as an ACTION_VIEW intent, so whichever app
     * handles that URL opens it.
     */
    private void onDownloadRequested(String url1, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        final Uri uri = Uri.parse(url1);
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(intent);
    }

    public class BannerWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.error("MyWebViewClient", "MyWebViewClient:" + url);
            Tracker.getInstance().track(TrackEventBuilder.create()
                    .withCategory("Banner")
                    .withPage("RoomHome")
                    .withAction("ExPoster")
                    .withType(EventType.Click)
                    .withParam("url", url)
                    .withParam("postId", currentPostId)
                    .withParam("postType", 2)
                    .build());
            if (!TextUtils.isEmpty(url) && url.equals("showself://clickPoster")) {
                if (!TextUtils.isEmpty(currentRefHtml))
                    activity.setWebView(currentRefHtml);
            } else if (!TextUtils.isEmpty(url) && url.equals("showself://clickShopPoster")) {
                if (!TextUtils.isEmpty(currentRefHtml))
                    activity.setShopWebView(currentRefHtml);
            } else if (!TextUtils.isEmpty(url) && url.contains("showself://startGame")) {
                String ret[] = url.substring(11).split("/");
                if (ret.length > 1) {
                    try {
                        activity.preStartGame(Integer.parseInt(ret[1]));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } else if (url.startsWith("showself")) {
                // If parsing throws, intent stays null and is still passed to
                // CustomUrlUtil.startActivity.
                Intent intent = null;
                try {
                    intent = CustomUrlUtil.parseUrlWithRoute(url, activity, AudioShowActivityUtil.UserRoute.ROOM_POSTER_BANNER);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                CustomUrlUtil.startActivity(activity, intent);
            } else {
                if (Utils.isSafeHost(url)) {
                    view.loadUrl(url);
                } else {
                    ToastUtils.showShort("不安全的链接，无法加载！");
                }
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling makes the WebView stop loading any page whose certificate check fails.
            handler.cancel();
        }
    }

    /**
     * Acts only when pages exist, the container is shown and bannerUrl equals the banner now in
     * view. It calls the page's refresh script with no argument when json is empty, otherwise with
     * the converted json. If conversion fails, nothing is called.
     */
    public void refreshBanner(String bannerUrl, String json) {
        if (pageViews.size() > 0) {
            if (bannerContainer.isShown()) {
                if (currentBannerHtml.equals(bannerUrl)) {
                    RoundCornerWebView webView = (RoundCornerWebView) ((PosterPagerAdapter) bannerPager.getAdapter()).getCurrentView();
                    if (TextUtils.isEmpty(json)) {
                        webView.loadUrl("javascript:refresh()");
                    } else {
                        String argument = toScriptArgument(json);
                        if (argument != null) {
                            webView.loadUrl("javascript:refresh(" + argument + ")");
                        }
                    }
                }
            }
        }
    }

    private static String toScriptArgument(String json) {
        try {
            Object value = new JSONTokener(json).nextValue();
            String literal;
            if (value instanceof String) {
                literal = JSONObject.quote((String) value);
            } else if (value == null) {
                return null;
            } else {
                literal = value.toString();
            }
            return literal.replace("%", "\\u0025");
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Both subPosters and addPosters must be present, because Objects.requireNonNull throws on a
     * missing array. Removals are applied first. Each addition is then filtered by room: a
     * non-empty included list admits only listed rooms, otherwise a non-empty excluded list keeps
     * listed rooms out, and with both empty the poster goes in. Finally setPosters rebuilds every
     * page with the stored interval and calls startAutoFlowTimer2.
     */
    public void onPostsChanged(JSONObject data) {
        if (data == null)
            return;
        if (posters == null)
            posters = new ArrayList<>();
        bannerPager.stopAutoFlowTimer();
        JSONArray array = data.optJSONArray("subPosters");
        //丢弃需要移除的banner
        ArrayList<Integer> subPosters = new ArrayList<>();
        for (int i = 0; i < Objects.requireNonNull(array).length(); i++) {
            subPosters.add(array.optInt(i));
        }
        //将需要移除的banner 丢弃掉
        for (int i = 0; i < subPosters.size(); i++) {
            int poster = subPosters.get(i);
            Iterator<ShowPosterInfo> iterator = posters.iterator();
            while (iterator.hasNext()) {
                ShowPosterInfo post = iterator.next();
                if (post.getId() == poster)
                    iterator.remove();
            }
        }
        array = data.optJSONArray("addPosters");
        //需要新增的banner
        ArrayList<ShowPosterInfo> addPosters = new ArrayList<>();
        for (int i = 0; i < Objects.requireNonNull(array).length(); i++) {
            addPosters.add(ShowPosterInfo.jsonToBean(array.optJSONObject(i)));
        }
        //将需要新增的banner 插入
        for (int i = 0; i < addPosters.size(); i++) {
            ShowPosterInfo showPosterInfo = addPosters.get(i);
            ArrayList<Integer> includes = showPosterInfo.getIncludedRooms();
            if (includes.size() > 0) {             //如果包含房间大于0
                for (int j = 0; j < includes.size(); j++) {            //遍历每个房间id
                    if (includes.get(j) == activity.getRoomId()) {      //如果房间id与当前房间相同
                        insertPoster(showPosterInfo);
                        break;
                    }
                }
            } else {
                ArrayList<Integer> excludes = showPosterInfo.getExcludedRooms();//查看excludes房间数组
                if (excludes.size() > 0) {                          //如果大于0
                    boolean hasPoster = false;
                    for (int j = 0; j < excludes.size(); j++) {        //遍历每个房间
                        if (excludes.get(j) == activity.getRoomId()) {  //如果有与当前房间相同
                            hasPoster = true;
                            break;
                        }
                    }
                    if (!hasPoster) {
                        insertPoster(showPosterInfo);
                    }
                } else {
                    insertPoster(showPosterInfo);
                }
            }
        }
        setPosters(posters, intervalSeconds);
    }

    /**
     * Keeps posters ordered by display order, highest first, and replaces any poster with the same
     * id. The scan from the end inserts after the last poster whose order is at least the new
     * one's, so ties keep arrival order. Example: orders [9, 5, 2] and a new 5 stop at index 1,
     * giving [9, 5, 5, 2].
     */
    private void insertPoster(ShowPosterInfo poster) {
        if (posters.size() == 0) {
            posters.add(poster);
        } else {
            int i;
            for (i = 0; i < posters.size(); i++) {
                if (posters.get(i).getId() == poster.getId()) {
                    posters.remove(i);
                    break;
                }
            }
            for (i = posters.size() - 1; i >= 0; i--) {
                if (poster.getDisplay_order() <= posters.get(i).getDisplay_order()) {
                    posters.add(i + 1, poster);
                    break;
                }
            }
            // 排序值比所有已有的都大时放在最前面
            if (i == -1) {
                posters.add(0, poster);
            }
        }
    }

    /**
     * Only empties the list; the pages already built stay until the next setPosters.
     */
    @Override
    public void onNewIntent() {
        if (posters != null)
            posters.clear();
    }

    /**
     * destory stops the pager, the WebViews are destroyed, and unregister undoes the register call
     * made in the constructor.
     */
    @Override
    public void onDestroy() {
        if (bannerPager != null) {
            bannerPager.destory();
        }
        if (posters != null) {
            posters.clear();
            posters = null;
        }
        if (pageViews != null) {
            destroyPages();
            pageViews.clear();
            pageViews = null;
        }
        unregister();
    }
}
