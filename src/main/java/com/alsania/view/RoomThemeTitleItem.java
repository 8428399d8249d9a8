/*
 * Renders one header row of a themed room list: a title, an icon and a "more" arrow whose tap
 * opens the full room list for that theme. setInfoValue is the single entry point; it sets
 * visibility, text and row height from a ShowRoomThemeInfo, and bindSection adapts a SectionBundle
 * into one. Click listeners are rebuilt on every bind, so each tap reports the theme of the latest
 * bind.
 */
package com.alsania.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsania.show.bean.ShowRoomThemeInfo;
import com.alsania.show.model.SectionBundle;
import com.alsania.tracker.EventType;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.tracker.Tracker;
import com.alsania.ui.R;
import com.alsania.ui.RoomListActivity;
import com.alsania.utils.DensityUtil;

public class RoomThemeTitleItem extends RelativeLayout {

    /**
     * Kept so the click listener can start RoomListActivity.
     */
    private Context context;

    private View titleView;
    private RelativeLayout titleLayout;
    private TextView titleText;
    private ImageView titleIcon;
    private View rightArrow;
    private View arrowBlank;

    public RoomThemeTitleItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomThemeTitleItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // With attachToRoot true, inflate returns the root, so titleView is this view itself and
        // hiding it collapses the whole item.
        titleView = LayoutInflater.from(context).inflate(R.layout.room_list_chassify_title, this,true);
        titleLayout = findViewById(R.id.rl_room_title);
        titleText = findViewById(R.id.tv_room_list_title);
        titleIcon = findViewById(R.id.iv_room_list_title);
        rightArrow = findViewById(R.id.v_right_arrow);
        arrowBlank = findViewById(R.id.v_arrow_blank);
    }

    public void setInfoValue(ShowRoomThemeInfo themeInfo) {
        if(themeInfo!=null) {
            // The params object is edited in place and set back after the branch, so the new
            // height takes effect.
            LayoutParams params = (LayoutParams) titleLayout.getLayoutParams();
            titleView.setVisibility(VISIBLE);
            titleText.setVisibility(VISIBLE);
            if(themeInfo.isRecommendAnchor == 1) {//展示主播推荐分组
                titleIcon.setVisibility(GONE);
                rightArrow.setVisibility(GONE);
                arrowBlank.setVisibility(GONE);
                titleText.setText("");
                // The recommend-anchor row becomes a bare 5dp strip, while every other row is 37dp
                // and shows the theme title.
                params.height = DensityUtil.dpToPx(5f);
            } else {//展示其他分组
                titleIcon.setVisibility(VISIBLE);
                rightArrow.setVisibility(VISIBLE);
                arrowBlank.setVisibility(VISIBLE);
                titleText.setText(themeInfo.theme_title);
                params.height = DensityUtil.dpToPx(37f);
            }
            titleLayout.setLayoutParams(params);
        } else {
            // A null info hides the whole item.
            titleView.setVisibility(GONE);
        }
        // The arrow and the blank beside it each get a listener for the same theme.
        rightArrow.setOnClickListener(new ThemeClickListener(themeInfo));
        arrowBlank.setOnClickListener(new ThemeClickListener(themeInfo));
    }

    /** A section of the tag page (RoomThemeSectionAdapter): its id and title stand for the theme. */
    public void bindSection(SectionBundle section) {
        ShowRoomThemeInfo themeInfo = new ShowRoomThemeInfo();
        themeInfo.theme_id = section.id;
        themeInfo.theme_title = section.title;
        // The new info carries only id and title, so whether the recommend branch applies depends
        // on ShowRoomThemeInfo's default for isRecommendAnchor.
        setInfoValue(themeInfo);
    }

    /** Shows or hides the "more" arrow and the blank beside it. */
    public void setMoreVisible(int visibility) {
        // setInfoValue resets both views to VISIBLE for non-recommend rows, so call this after
        // binding or the setting is overwritten.
        rightArrow.setVisibility(visibility);
        arrowBlank.setVisibility(visibility);
    }

    private class ThemeClickListener implements OnClickListener {
        private ShowRoomThemeInfo themeInfo;

        public ThemeClickListener(ShowRoomThemeInfo themeInfo) {
            this.themeInfo = themeInfo;
        }

        @Override
        public void onClick(View v) {
            // Each tap records a Navigation/Home/More click event with the theme id as category
            // before opening the list.
            Tracker.getInstance().track(TrackEventBuilder
                    .create()
                    .withCategory("Navigation")
                    .withPage("Home")
                    .withAction("More")
                    .withType(EventType.Click)
                    .withParam("category",themeInfo.theme_id)
                    .build());
            // The room list opens for the id and title captured when the listener was built.
            Intent intent = RoomListActivity.createIntent(context, themeInfo.theme_id, themeInfo.theme_title);
            context.startActivity(intent);
        }
    }
}
