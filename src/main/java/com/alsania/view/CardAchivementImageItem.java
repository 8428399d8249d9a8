/*
 * Shows a titled row of up to five medal images. The constructor inflates the layout and records
 * the five image view ids in slot order. Both setImageArray overloads set the title, load images
 * into the first min(n, 5) slots and hide the rest; one takes MedalInfo objects, the other a
 * JSONArray of image URL strings.
 */
package com.alsania.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.domain.MedalInfo;
import com.alsania.ui.R;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class CardAchivementImageItem extends RelativeLayout {

    private TextView titleView;
    private LinearLayout achivecmentLayout;
    private int[] imageIds;

    public CardAchivementImageItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardAchivementImageItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Slot ids in display order; index i here receives the i-th image.
        imageIds = new int[]{R.id.iv_card_achievement_image1, R.id.iv_card_achievement_image2, R.id.iv_card_achievement_image3,
                R.id.iv_card_achievement_image4, R.id.iv_card_achievement_image5};
        LayoutInflater.from(context).inflate(R.layout.card_achivement_image_item_layout, this, true);
        achivecmentLayout = (LinearLayout) findViewById(R.id.ll_user_card_achievement_image_item);
        titleView = (TextView) findViewById(R.id.iv_user_card_archivement_title);
    }

    public void setImageArray(String title, List<MedalInfo> medalInfos) {
        titleView.setText(title);
        // A null list leaves length at 0, which hides all five slots; e.g. 3 medals fill slots 0–2
        // and hide 3–4, while 8 medals show only the first five.
        int length = 0;
        if (medalInfos != null) {
            if (medalInfos.size() < 5) {
                length = medalInfos.size();
            } else {
                length = 5;
            }
        }

        for (int i = 0; i < 5; i++) {
            ImageView imageView = (ImageView) findViewById(imageIds[i]);
            if (i < length) {
                MedalInfo info = medalInfos.get(i);
                ImageLoader imageLoader = ImageLoader.getInstance(getContext());
                imageLoader.displayImage(info.getImage(), imageView);
                imageView.setVisibility(VISIBLE);
            } else {
                // GONE takes unused slots out of the layout entirely.
                imageView.setVisibility(GONE);
            }
        }
    }

    public void setImageArray(String title, JSONArray imageURIs) {
        titleView.setText(title);
        // Same capping as the list overload: null gives 0, and anything above five is cut to five.
        int length = 0;
        if (imageURIs != null) {
            if (imageURIs.length() < 5) {
                length = imageURIs.length();
            } else {
                length = 5;
            }
        }

        for (int i = 0; i < 5; i++) {
            ImageView imageView = (ImageView) findViewById(imageIds[i]);
            if (i < length) {
                // If reading the element fails, imageURI stays null and is passed to displayImage
                // anyway; the slot is still made visible.
                String imageURI = null;
                try {
                    imageURI = imageURIs.getString(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ImageLoader imageLoader = ImageLoader.getInstance(getContext());
                imageLoader.displayImage(imageURI, imageView);
                imageView.setVisibility(VISIBLE);
            } else {
                imageView.setVisibility(GONE);
            }
        }
    }
}
