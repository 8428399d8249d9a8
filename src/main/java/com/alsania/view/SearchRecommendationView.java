/*
 * A card that shows one ShowRoomInfo: avatar, optional corner mark, member count, level badge and
 * nickname. Its views come from a data-binding layout. The corner mark is sized from the screen
 * width once, at construction. setData fills the views, or hides the card when given null.
 */
package com.alsania.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.config.ImageLoader2;
import com.alsania.config.ResourceConfig;
import com.alsania.show.bean.ShowRoomInfo;
import com.alsania.ui.R;
import com.alsania.ui.binding.LayoutSearchRecommendViewBinding;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.HeightScaledDefaultListener;

import java.text.DecimalFormat;

public class SearchRecommendationView extends RelativeLayout {
    private Context context;
    private LayoutSearchRecommendViewBinding binding;
    private ImageLoader imageLoader;

    public SearchRecommendationView(Context context) {
        this(context, null);
    }

    public SearchRecommendationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        imageLoader = ImageLoader.getInstance(context);

        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        binding = DataBindingUtil.inflate(layoutInflater, R.layout.layout_search_recommend_view, this, true);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The corner mark is a square 180/750 of the screen width; a 1080 px screen gives 259 px.
        int w = 180 * dm.widthPixels / 750;
        binding.ivCornerMark.getLayoutParams().width = w;
        binding.ivCornerMark.getLayoutParams().height = w;

        // The font is loaded from assets each time a view is constructed.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/OSWALDREGULAR.TTF");
        binding.tvMemberNum.setTypeface(typeface);
    }

    public void setData(ShowRoomInfo showRoomInfo, OnClickListener clickListener) {
        if (showRoomInfo == null) {
            // INVISIBLE keeps the card's space in the layout, and removing the listener stops
            // clicks on an empty card.
            setVisibility(View.INVISIBLE);
            setOnClickListener(null);
        } else {
            setVisibility(View.VISIBLE);
            //头像
            ImageLoader2.loadWithPlaceholderError(context,showRoomInfo.avatar, DensityUtil.dpToPx(10.0F),
                    R.drawable.hall_default_bg, R.drawable.hall_default_bg, binding.ivAvatar);
            //右上角角标
            String cornerUrl = ResourceConfig.getCornMark(showRoomInfo.cornerMarkId);
            if (!TextUtils.isEmpty(cornerUrl)) {
                imageLoader.displayImage(cornerUrl, binding.ivCornerMark);
                binding.ivCornerMark.setVisibility(View.VISIBLE);
            } else {
                binding.ivCornerMark.setVisibility(View.GONE);
            }
            //人气值
            int people = ResourceConfig.toInteger((Object) showRoomInfo.member_num);
            // Counts of 10000 or more are shown in units of 万 with one decimal. For example, 12345
            // gives 1.2345, which formats as "1.2万". Smaller counts show the raw member_num
            // string.
            if (people >= 10000) {
                DecimalFormat df = new DecimalFormat(".0");
                String h = df.format(people / 10000f);
                binding.tvMemberNum.setText(h + "万");
            } else {
                binding.tvMemberNum.setText(showRoomInfo.member_num);
            }
            //等级
            imageLoader.displayImage(showRoomInfo.level_url, binding.ivLevel,
                    new HeightScaledDefaultListener(binding.ivLevel, DensityUtil.dpToPx(13.0F)));
            //昵称
            binding.tvNickname.setText(showRoomInfo.nickname);
            // The tag carries the info, so a single shared click listener can tell which room was
            // tapped.
            setTag(showRoomInfo);
            setOnClickListener(clickListener);
        }
    }
}
