/*
 * Builds the preview screen in code from the intent extras GPreviewBuilder writes: a black frame
 * holding a pager and a bottom text indicator. Each page is a PageFragment that asks the loader
 * registered in ZoomMediaLoader to draw its URL, and tells that loader when it stops. Page changes
 * update the indicator through showIndex. The pager's adapter and the indicator share the urls
 * list read once in onCreate.
 */
package com.previewlibrary;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.previewlibrary.loader.MySimpleTarget;

import java.util.ArrayList;

/**
 * The full-screen image preview opened by GPreviewBuilder: one page per image, drawn by the
 * registered loader, with a "n/total" indicator in Number mode.
 */
public class GPreviewActivity extends FragmentActivity {

    static final String EXTRA_URLS = "preview_urls";
    static final String EXTRA_INDEX = "preview_index";
    static final String EXTRA_CLOSE_ON_TAP = "preview_close_on_tap";
    static final String EXTRA_FULL_SCREEN = "preview_full_screen";
    static final String EXTRA_INDICATOR = "preview_indicator";

    private ArrayList<String> urls;
    private TextView indicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra(EXTRA_FULL_SCREEN, false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // A missing list becomes empty, giving a pager with no pages and a hidden indicator.
        urls = getIntent().getStringArrayListExtra(EXTRA_URLS);
        if (urls == null) {
            urls = new ArrayList<>();
        }
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        // The pager needs a view id for its fragment adapter to place page fragments in it.
        pager.setId(View.generateViewId());
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicator = new TextView(this);
        indicator.setTextColor(Color.WHITE);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // 24 dp in pixels, e.g. 48 px at density 2.0.
        lp.bottomMargin = (int) (24 * getResources().getDisplayMetrics().density);
        root.addView(indicator, lp);
        // Shown only for the Number type with two or more images; any other type or a missing
        // extra hides it.
        indicator.setVisibility(GPreviewBuilder.IndicatorType.Number.name().equals(getIntent().getStringExtra(EXTRA_INDICATOR))
                && urls.size() > 1 ? View.VISIBLE : View.GONE);
        setContentView(root);

        // Only the selected page's fragment is resumed; neighbours the pager keeps are held at
        // started.
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return PageFragment.create(urls.get(position), getIntent().getBooleanExtra(EXTRA_CLOSE_ON_TAP, false));
            }

            @Override
            public int getCount() {
                return urls.size();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // Clamps the requested page into range: 5 with three images becomes 2, -1 becomes 0, and
        // an empty list gives min(x, -1) and then 0.
        int index = Math.max(0, Math.min(getIntent().getIntExtra(EXTRA_INDEX, 0), urls.size() - 1));
        pager.setCurrentItem(index, false);
        // Sets the text directly because onPageSelected does not fire when the pager is already on
        // that item, as for index 0.
        showIndex(index);
    }

    private void showIndex(int position) {
        // Shows the zero-based position as one-based, so page 0 of three reads 1/3.
        indicator.setText((position + 1) + "/" + urls.size());
    }

    /** One image page. */
    public static class PageFragment extends Fragment {

        /**
         * Arguments go in a Bundle so a fragment the adapter recreates from saved state still has
         * its URL and tap setting.
         */
        static PageFragment create(String url, boolean closeOnTap) {
            PageFragment fragment = new PageFragment();
            Bundle args = new Bundle();
            args.putString("url", url);
            args.putBoolean("closeOnTap", closeOnTap);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            String url = requireArguments().getString("url", "");
            MySimpleTarget listener = new MySimpleTarget() {
                @Override
                public void onResourceReady() {
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    if (errorDrawable != null) {
                        image.setImageDrawable(errorDrawable);
                    }
                }
            };
            // The check is case-insensitive on the URL's end, so A.GIF takes the GIF path but a
            // URL with a query after .gif does not.
            if (url.toLowerCase().endsWith(".gif")) {
                // getLoader() throws IllegalStateException if no loader was registered, so no page
                // can be built before init.
                ZoomMediaLoader.getInstance().getLoader().displayGifImage(this, url, image, listener);
            } else {
                ZoomMediaLoader.getInstance().getLoader().displayImage(this, url, image, listener);
            }
            if (requireArguments().getBoolean("closeOnTap")) {
                image.setOnClickListener(v -> requireActivity().finish());
            }
            return image;
        }

        @Override
        public void onStop() {
            super.onStop();
            ZoomMediaLoader.getInstance().getLoader().onStop(this);
        }
    }
}
