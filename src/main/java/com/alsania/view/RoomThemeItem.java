/*
 * Shows up to three room tiles in one row, sized from the screen width, and fills each tile from a
 * RoomItem. bindItems uses a fixed 5dp gap, and bindItemsSized takes the gap in pixels from the
 * caller. Both compute one tile width and height, bind each slot that has data through bindItem,
 * and hide the slots that don't. bindItem loads images through the shared ImageLoader and sets the
 * title, the live badge and the click handler.
 */
package com.alsania.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.R;
import com.alsania.show.model.RoomItem;
import com.alsania.utils.DensityUtils;

import java.util.List;

public class RoomThemeItem extends RelativeLayout {
    private ImageLoader imageLoader;
    Context context;
    /**
     * Tile view ids in slot order: list index i fills itemIds[i], so list entries after the third
     * are never shown.
     */
    private int[] itemIds  = new int[]{R.id.theme_item1,R.id.theme_item2,R.id.theme_item3};

    public RoomThemeItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomThemeItem(Context context, AttributeSet attrs,
                         int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.view_room_theme_item,
                this, true);
        this.context = context;
        imageLoader = ImageLoader.getInstance(context);
    }

    /**
     * Width and height arrive with the gap already included, and the gap is applied as left and
     * bottom padding.
     */
    private void bindItem(int id, RoomItem roomItem,int width,int height,int space,boolean showGreet) {
        RelativeLayout item = (RelativeLayout) findViewById(id);
        item.setLayoutParams(new LinearLayout.LayoutParams(width,height));
        item.setPadding(space,0,0,space);
        LinearLayout layoutStatus = (LinearLayout) item.findViewById(R.id.ll_member_status);
        ImageView imgHeader = (ImageView) item.findViewById(R.id.iv_avatar);
        ImageView imgStatus = (ImageView) layoutStatus.findViewById(R.id.iv_item_status);
        ImageView imgLevel = (ImageView) item.findViewById(R.id.iv_member_level);
        TextView txtOnlineCount = (TextView) item.findViewById(R.id.tv_online_count);
        TextView txtNickName = (TextView) item.findViewById(R.id.tv_title);
        imageLoader.displayImage(roomItem.avatar, imgHeader);
        imageLoader.displayImage(roomItem.levelUrl, imgLevel);
        if (showGreet) {
            txtNickName.setText(roomItem.greeting);
        } else {
            txtNickName.setText(roomItem.nickname);
        }
        txtOnlineCount.setText(roomItem.memberNum);
        // The badge is shown only when liveStatus is 1. isMobile 1 takes precedence, and any
        // isDancer value other than 0 gets status_d.
        if (roomItem.liveStatus == 1) {
            imgStatus.setVisibility(View.VISIBLE);
            if (roomItem.isMobile == 1) {
                imgStatus.setBackgroundResource(R.drawable.status_p);
            } else if (roomItem.isDancer == 0) {
                imgStatus.setBackgroundResource(R.drawable.status);
            } else {
                imgStatus.setBackgroundResource(R.drawable.status_d);
            }
        } else {
            imgStatus.setVisibility(View.GONE);
        }
        item.setOnClickListener(new ThemeItemClickListener(this,roomItem));
        // The tag keeps the bound RoomItem on the tile so it can be read back from the view.
        item.setTag(roomItem);
    }

    /**
     * Each of the first three elements is cast to RoomItem. Two-column tiles keep a 171:129 shape
     * and three-column tiles are square, both with the gap added.
     */
    public void bindItems(List items,boolean twoLine,boolean showSection){
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int stageSpace = DensityUtils.dip2px(context, 5f);
        int width =0;
        int height=0;
        if (twoLine){
            // With screenWidth 1080 and stageSpace 15, width is (1080-45)/2 = 517, height is 15 +
            // 129*517/171 = 405, and width then becomes 532.
            width = (screenWidth - stageSpace * 3) / 2 ;
            height = stageSpace + 129 * width / 171;
            width +=stageSpace;
        }else {
            // With the same numbers, width is (1080-60)/3 = 340, height is 355, and width becomes
            // 355.
            width = (screenWidth - stageSpace *4) / 3 ;
            height = stageSpace + width;
            width += stageSpace;
        }

        // The row spans the screen width less one gap, 1065 in that example, which fits two 532
        // tiles or three 355 tiles.
        findViewById(R.id.layout_first).getLayoutParams().width = screenWidth - stageSpace;
        for (int i=0;i<3;i++){
            View item = findViewById(itemIds[i]);
            if (i<items.size()){
                item.setVisibility(View.VISIBLE);
                RoomItem roomItem = (RoomItem) items.get(i);
                bindItem(itemIds[i], roomItem,width,height,stageSpace,showSection);
            }else {
                item.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Works like bindItems, but uses the caller's pixel gap and a 155:125 tile shape.
     */
    public void bindItemsSized(List items,boolean twoLine,boolean showSection,int stageSpace){
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int width =0;
        int height=0;
        if (twoLine){
            width = (screenWidth - stageSpace * 3) / 2 ;
            height = stageSpace + 125 * width / 155;
            width +=stageSpace;
        }else {
            // Dividing by four means three tiles fill about three quarters of the row. With 1080
            // and 15, width is 266, height is 125*266/155 = 214 with no gap added, and width
            // becomes 281.
            width = (screenWidth - stageSpace) / 4 ;
            height = 125 * width / 155;
            width += stageSpace;
        }

        findViewById(R.id.layout_first).getLayoutParams().width = screenWidth - stageSpace;
        for (int i=0;i<3;i++){
            View item = findViewById(itemIds[i]);
            if (i<items.size()){
                item.setVisibility(View.VISIBLE);
                RoomItem roomItem = (RoomItem) items.get(i);
                bindItem(itemIds[i], roomItem,width,height,stageSpace,showSection);
            }else {
                item.setVisibility(View.GONE);
            }
        }
    }
}
