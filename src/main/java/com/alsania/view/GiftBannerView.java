package com.alsania.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.config.ResourceConfig;
import com.alsania.show.bean.GiftBannerBean;
import com.alsania.tracker.EventType;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.tracker.Tracker;
import com.alsania.ui.R;
import com.alsania.ui.binding.AvatarCardBindingBase;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.CustomUrlUtil;
import com.alsania.utils.LogUtil;

public class GiftBannerView extends ConstraintLayout {
    private AvatarCardBindingBase binding;;
    private ImageLoader imageLoader;
    private AudioShowActivity activity;
    private BannerClickListener clickListener;
    private PullGiftSelectListener pullGiftListener;

    public interface PullGiftSelectListener {
        void onGiftSelected(int giftauto, int giftid);
    }

    public GiftBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view must be inflated with an AudioShowActivity context, otherwise this cast throws.
        activity = (AudioShowActivity) context;
        imageLoader = ImageLoader.getInstance(context);
        clickListener = new BannerClickListener();
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.room_gift_banner_view, this, true);
        binding.cardLayout.setVisibility(GONE);
        binding.badgeImageview.setVisibility(GONE);
    }

    public void setRechargeBannerData(boolean isFirstRecharge, String poster, String link) {
        if (!isFirstRecharge) {
            poster = ResourceConfig.getConstantText("banner.first.recharge.bg");
            link = "showself://getgold";
        }

        if (TextUtils.isEmpty(poster)) {
            binding.badgeImageview.setVisibility(GONE);
        } else {
            binding.badgeImageview.setVisibility(VISIBLE);
            imageLoader.displayImage(poster, binding.badgeImageview);
            Intent intent = null;
            // Gift-selection links are not parsed into an Intent, so the intent stays null and a
            // click takes the gift-selection branch of handleBannerClick.
            if (!link.contains("pullupgiftSelectGift")) {
                intent = CustomUrlUtil.parseUrl(link, activity);
            }
            final Intent finalIntent = intent;
            final String finalLink = link;
            binding.badgeImageview.setOnClickListener(v -> handleBannerClick(finalIntent, finalLink, v));
        }
    }

    /**
     * Starts the Intent and tracks a click when one was parsed; otherwise it reads the raw link.
     * Any exception, including from parsing or a missing listener, is only logged.
     */
    private void handleBannerClick(Intent intent, String link, View v) {
        try {
            if (intent != null) {
                if (!TextUtils.isEmpty(link)) {
                    CustomUrlUtil.startActivity(activity, intent);
                    Tracker.getInstance().track(TrackEventBuilder.create()
                            .withCategory("Banner")
                            .withPage("RoomGift")
                            .withAction("Charge")
                            .withType(EventType.Click)
                            .withParam("roomid", activity.roomid)
                            .build());
                }
            } else {
                if (TextUtils.isEmpty(link) || !link.startsWith("showself")) {
                    return;
                }
                // skip the "showself://" prefix
                String path = link.substring(11);
                String[] parts = path.split("/");
                if (TextUtils.isEmpty(parts[0])) {
                    return;
                }
                if (parts[0].equals("pullupgiftSelectGift")) {
                    if (!TextUtils.isEmpty(parts[1]) && !TextUtils.isEmpty(parts[2])) {
                        pullGiftListener.onGiftSelected(Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void hideGiftBannerVisible(){
        binding.cardLayout.setVisibility(GONE);
    }
    public void setGiftBannerData(GiftBannerBean giftBannerData){
        // Hides the badge on every call, so after this only the card can be visible; null also
        // hides the card.
        binding.badgeImageview.setVisibility(GONE);
        if(giftBannerData == null){
            binding.cardLayout.setVisibility(GONE);
            return;
        }

        binding.cardLayout.setVisibility(VISIBLE);
        LogUtil.error("GiftBanner---","setGiftBannerData:" + giftBannerData.getBg());
        imageLoader.displayImage(giftBannerData.getBg(),binding.ivBg);
        imageLoader.displayImage(giftBannerData.getAvatar(),binding.ivAvatar);
        binding.tvUpperText.setText(giftBannerData.getUpperText());
        binding.tvLowerText.setText(giftBannerData.getLowerText());

        // The tag carries the bean to the shared BannerClickListener; an empty URL attaches no
        // listener at all.
        binding.cardLayout.setTag(giftBannerData);
        binding.cardLayout.setOnClickListener(TextUtils.isEmpty(giftBannerData.getUrl())?null:clickListener);

        // Every call records a View event, including repeated calls with the same bean.
        trackPosterShow(giftBannerData.getGiftId(),giftBannerData.getUrl(), EventType.View);
    }
    /**
     * The banner counts as shown only while the view and at least one of its two contents are
     * shown.
     */
    public boolean isShown() {
        return super.isShown() && isContentShown();
    }

    public boolean isContentShown(){
        return binding.badgeImageview.isShown() || binding.cardLayout.isShown();
    }
    /**
     * One instance serves every card; it reads the bean from the clicked view's tag, so the tag
     * must be set before a click.
     */
    private class BannerClickListener implements OnClickListener{

        @Override
        public void onClick(View view) {
            try {
                GiftBannerBean giftBanner = (GiftBannerBean) view.getTag();
                String url = giftBanner.getUrl();
                trackPosterShow(giftBanner.getGiftId(), url,EventType.Click);
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                if (url.contains("showself://startGame")) {
                    // skip the "showself://" prefix
                    String path = url.substring(11);
                    String[] parts = path.split("/");

                    if (parts.length > 1) {
                        try {
                            activity.preStartGame(Integer.parseInt(parts[1]));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return;
                }
                Intent intent = CustomUrlUtil.parseUrl(url, activity);
                if (intent != null) {
                    String halfwebview = intent.getStringExtra("halfwebview");
                    // A non-empty halfwebview extra opens that value on the activity instead of
                    // starting the Intent.
                    if(!TextUtils.isEmpty(halfwebview)){
                        activity.setWebView(halfwebview);
                    }else {
                        CustomUrlUtil.startActivity(activity, intent);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    private void trackPosterShow(int giftId, String url,EventType eventType) {
        Tracker.getInstance().track(TrackEventBuilder.create()
                .withCategory("Banner")
                .withPage("RoomGift")
                .withAction("Poster")
                .withType(eventType)
                .withParam("Giftid", giftId)
                .withParam("url", url)
                .withParam("roomid", activity.roomid)
                .withParam("PosterType", 2)
                .withParam("PosterNum", 1)
                .build());
    }

    /**
     * Must be set before a gift-selection badge is clicked; otherwise that click throws into
     * handleBannerClick's catch and is ignored.
     */
    public void setPullGiftSelectListener(PullGiftSelectListener listener) {
        this.pullGiftListener = listener;
    }

}
