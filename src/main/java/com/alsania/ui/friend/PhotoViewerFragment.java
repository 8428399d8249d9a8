/*
 * Shows one photo as a page of a ViewPager in PhotoScrollActivity: a small image loads as a
 * placeholder, and the big image, or a GIF when its URL contains ".gif", loads over it and hides
 * the placeholder when it succeeds. Whether the big image loads depends on the photo type and on
 * ConfigProvider checks for the logged-in user; when access is refused, a prompt dialog is shown
 * instead. Each page registers itself on its pager, so every live page hears selections and
 * updates the activity's shared currentIndex and photoView, while only the page whose index
 * matches runs the access checks. Single taps toggle the activity's navigation.
 */
package com.alsania.ui.friend;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.PhotoInfo;
import com.alsania.provider.ConfigProvider;
import com.alsania.ui.PhotoScrollActivity;
import com.alsania.ui.R;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.LogUtil;
import com.alsania.utils.LoginInfoPrefs;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;
import com.alsania.utils.zoom.ImageViewTouch;
import com.alsania.utils.zoom.ImageViewTouchBase;
import com.alsania.view.GifView;
import com.alsania.view.GifViewTouch;

import java.util.List;

public class PhotoViewerFragment extends Fragment implements ViewPager.OnPageChangeListener, ImageViewTouch.OnImageViewTouchSingleTapListener {
    private ImageViewTouch bigImage;
    private NetworkImageView smallImage;
    private TextView statusText;
    /**
     * 图片Info
     */
    private PhotoInfo photo;
    private GifViewTouch gifImage;
    private ImageLoader imageLoader;
    /**
     * Owner's gender from the arguments, used in prompt 114 for types 2 and 5; type 3 uses the
     * photo's own gender.
     */
    private int gender;
    /**
     * Types 1 and 4 are free; any other type goes through the access checks.
     */
    private int photoType;
    /**
     * 被访问的uid
     */
    private int ownerId;
    private PhotoScrollActivity activity;
    /**
     * This page's index from the arguments, compared with the pager's current item and with each
     * selected page.
     */
    private int index;
    /**
     * Holds the userId passed to loadBigImage, which is then passed as recordView's first
     * argument.
     */
    private int position;
    /**
     * True only when the big image was loaded through the limited-access branch; a successful load
     * then calls recordView.
     */
    private boolean reportEnabled;
    private ConfigProvider provider;
    private LoginResultInfo loginInfo;
    private LoginInfoPrefs config;
    private ViewPager viewPager;

    /**
     * Volley may call onResponse first with a null bitmap while a load is still running, so that
     * call is ignored. A real bitmap is shown with the scale animation and fitted to the screen,
     * and the status text and placeholder are hidden.
     */
    private ImageLoader.ImageListener imageListener = new ImageLoader.ImageListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            statusText.setText(R.string.big_img_load_fail);
        }

        @Override
        public void onResponse(ImageLoader.ImageContainer response, boolean immediate) {
            if (response.getBitmap() == null) return;
            bigImage.setImageBitmap(response.getBitmap());
            Animation animation = AnimationUtils.loadAnimation(ShowSelfApp.getInstance2(), R.anim.scale);
            bigImage.startAnimation(animation);
            statusText.setVisibility(View.GONE);
            smallImage.setVisibility(View.GONE);
            bigImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
            if (reportEnabled) {
                provider.recordView(position, photo.getUid(), "2");
            }
        }
    };

    /**
     * Same success handling as imageListener for the GIF view; failure only changes the status
     * text.
     */
    private GifView.GifListener gifListener = new GifView.GifListener() {

        @Override
        public void onSuccess() {
            Animation animation = AnimationUtils.loadAnimation(ShowSelfApp.getInstance2(), R.anim.scale);
            gifImage.startAnimation(animation);
            statusText.setVisibility(View.GONE);
            smallImage.setVisibility(View.GONE);
            if (reportEnabled) {
                provider.recordView(position, photo.getUid(), "2");
            }
        }

        @Override
        public void onFailure() {
            statusText.setText(R.string.big_img_load_fail);

        }
    };

    /**
     * Copies the mappings into a new Bundle, so later changes to the caller's bundle do not reach
     * the fragment.
     */
    public static PhotoViewerFragment newInstance(Bundle args) {
        Bundle arg = new Bundle(args);
        PhotoViewerFragment viewer = new PhotoViewerFragment();
        viewer.setArguments(arg);
        return viewer;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            photo = (PhotoInfo) arguments.getSerializable("photo");
            photoType = arguments.getInt("photoType");
            ownerId = arguments.getInt("fuid");
            gender = arguments.getInt("gender");
            index = arguments.getInt("index");
        }
        // The host must be a PhotoScrollActivity; its photoList, photoView and update methods are
        // used directly.
        activity = (PhotoScrollActivity) getActivity();
        imageLoader = ImageLoader.getInstance(activity);
        provider = ConfigProvider.getInstance();
        loginInfo = PrefsStore.loadLoginInfo(getActivity());
        config = LoginInfoPrefs.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bigphoto, null);
        bigImage = (ImageViewTouch) view.findViewById(R.id.iv_big_photo);
        smallImage = (NetworkImageView) view.findViewById(R.id.iv_small_photo);
        statusText = (TextView) view.findViewById(R.id.tv_big_photo);
        bigImage.setSingleTapListener(this);
        gifImage = (GifViewTouch) view.findViewById(R.id.gif_view_touch);
        gifImage.setSingleTapListener(this);
        // The container must be the ViewPager itself. Every page with a view listens, and only
        // the selected one shows the access prompts.
        viewPager = (ViewPager) container;
        viewPager.addOnPageChangeListener(this);
        if (index == viewPager.getCurrentItem()) {
            // For the current page: free types load without reporting. Otherwise canView with
            // isLimit loads with reporting. canView without isLimit shows prompt 114 and loads
            // nothing, and no canView shows prompt 110 with the VIP level. For example, type 2
            // with canView true and isLimit false gives prompt 114 with the owner's gender and no
            // image.
            boolean isFree = photoType == 1 || photoType == 4;
            boolean canView = provider.canViewPrivate(loginInfo.getUserId());
            boolean isLimit = provider.checkViewLimit("2", loginInfo.getUserId(), ownerId);
            if (isFree) {
                loadSmallImage();
                loadBigImage(loginInfo.getUserId(), false);
            } else {
                if (canView) {
                    if (isLimit) {
                        loadSmallImage();
                        loadBigImage(loginInfo.getUserId(), true);
                    } else {
                        if (photoType == 2 || photoType == 5) {
                            Utils.showAlertDialog(getActivity(), provider.getPromptText(114, gender, loginInfo.getGender(), "0"), getString(R.string.this_may_have), null);
                        } else if (photoType == 3) {
                            Utils.showAlertDialog(getActivity(), provider.getPromptText(114, photo.getGender(), loginInfo.getGender(), "0"), getString(R.string.this_may_have), null);
                        }
                    }
                } else {
                    Utils.showAlertDialog(getActivity(), provider.getPromptText(110, 0, loginInfo.getGender(), config.getVip() + ""), getString(R.string.happy_upgrad), null);
                }
            }
        } else {
            // Pages other than the current one load without the checks; onPageSelected later shows
            // prompts but does not change what was loaded.
            loadSmallImage();
            loadBigImage(loginInfo.getUserId(), false);
        }

        List<PhotoInfo> photoList = activity.photoList;
        // The page whose photo sits at currentIndex hands its bigImage to the activity as
        // photoView.
        if (photoList.indexOf(photo) == PhotoScrollActivity.currentIndex) {
            // 获得ImageView的引用
            activity.photoView = bigImage;
        }
        return view;
    }


    private void loadSmallImage() {
        if (photo != null && photo.getUrl() != null) {
            smallImage.setImageUrl(photo.getUrl(), imageLoader);
        }
    }

    /**
     * The arguments are stored before the early return, so a photo with no big URL still resets
     * them. A GIF is chosen by substring match on the URL.
     */
    private void loadBigImage(int userId, boolean reportEnabled) {
        this.position = userId;
        this.reportEnabled = reportEnabled;
        if (photo == null || TextUtils.isEmpty(photo.getBigUrl())) {
            return;
        }
        String bigUrl = photo.getBigUrl();
        if (bigUrl.contains(".gif")) {
            bigImage.setVisibility(View.GONE);
            gifImage.setVisibility(View.VISIBLE);
            gifImage.setGifUrl(photo.getBigUrl(), gifListener);
        } else {
            gifImage.setVisibility(View.GONE);
            bigImage.setVisibility(View.VISIBLE);
            bigImage.setImageUrl(photo.getBigUrl(), imageLoader, imageListener);
        }
    }

    @Override
    public void onPageScrolled(int pagePosition, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int selectedIndex) {
        List<PhotoInfo> photoList = activity.photoList;
        // 获得ImageView的引用
        if (photoList.indexOf(photo) == selectedIndex) {
            activity.photoView = bigImage;
        }
        // 更新currentIndex
        PhotoScrollActivity.currentIndex = selectedIndex;
        activity.updatePlayerView();
        activity.refreshPhoto();
        activity.updatePraiseCount();
        // Every page updates the shared activity state, but only the page whose index equals the
        // selection repeats the access checks, which show prompts without loading anything.
        if (index != selectedIndex) {
            return;
        }
        boolean isFree = photoType == 1 || photoType == 4;
        boolean canView = provider.canViewPrivate(loginInfo.getUserId());
        boolean isLimit = provider.checkViewLimit("2", loginInfo.getUserId(), ownerId);
        if (!isFree) {
            if (canView) {
                if (!isLimit) {
                    if (photoType == 2 || photoType == 5) {
                        Utils.showAlertDialog(getActivity(), provider.getPromptText(114, gender, loginInfo.getGender(), "0"), getString(R.string.this_may_have), null);
                    } else if (photoType == 3) {
                        Utils.showAlertDialog(getActivity(), provider.getPromptText(114, photo.getGender(), loginInfo.getGender(), "0"), getString(R.string.this_may_have), null);
                    }
                }
            } else {
                Utils.showAlertDialog(getActivity(), provider.getPromptText(110, 0, loginInfo.getGender(), config.getVip() + ""), getString(R.string.happy_upgrad), null);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the listener added in onCreateView, so a destroyed view stops receiving
        // selection events.
        viewPager.removeOnPageChangeListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.error("Fragment", "onDestroy");
        // Drops both bitmaps when the fragment is destroyed.
        bigImage.setImageBitmap(null);
        smallImage.setImageBitmap(null);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        LogUtil.error("Fragment", "onLowMemory");
        System.gc();
    }

    @Override
    public void onSingleTapConfirmed() {
        // Both the zoomable image and the GIF view report single taps here.
        activity.toggleNavigation();
    }

}
