/*
 * Shows BoardPerson entries four to a row, each cell with an avatar, a nickname and a VIP badge,
 * and opens the person's card on a tap through GridCardClickListener. The constructor sizes the
 * cells from the screen width and starts BitmapLoadThread. That thread fills the shared bitmaps
 * array in the background and asks the adapter to redraw when it is done. Until then the badge
 * slots are null and cells show no badge.
 */
package com.alsania.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.domain.BoardPerson;
import com.alsania.database.FoxMessageDao;
import com.alsania.ui.R;

import java.util.List;

public class PhotoGridAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private LinearLayout.LayoutParams wideParams;
    private LinearLayout.LayoutParams narrowParams;
    /**
     * These fields are package-private so BitmapLoadThread and GridCardClickListener can read the
     * context, list, data manager and badges directly.
     */
    ImageLoader imageLoader;
    FoxMessageDao dataManager;
    Context context;
    List items;
    /**
     * One badge bitmap per VIP level, indexed by p.getVipLevel(); BitmapLoadThread writes it off
     * the UI thread and leaves slot 0 null.
     */
    Bitmap[] bitmaps = new Bitmap[4];

    public PhotoGridAdapter(Context context, List items) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.imageLoader = ImageLoader.getInstance(context);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int gap = context.getResources().getDimensionPixelOffset(R.dimen.fans_card_view_margin_left);
        int screenWidth = wm.getDefaultDisplay().getWidth();
        // Four cells share the width left after three gaps: a screen of 1080 with gap 12 gives
        // (1080 - 36) / 4 = 261, and 4 * 261 + 3 * 12 = 1080.
        int width = (screenWidth - gap * 3) / 4;
        wideParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        wideParams.width = width;
        wideParams.height = width;
        wideParams.topMargin = gap;
        // Only cells 2 to 4 get a left margin, so the three gaps fall between cells and the row
        // adds up to the screen width.
        narrowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        narrowParams.width = width;
        narrowParams.height = width;
        narrowParams.topMargin = gap;
        narrowParams.leftMargin = gap;
        dataManager = FoxMessageDao.getInstance();
        // The download starts as soon as the adapter exists; its final refresh casts context to
        // BaseActivity, so with another context the badges load but no redraw is posted.
        loadBitmaps();
    }

    private void loadBitmaps() {
        BitmapLoadThread t = new BitmapLoadThread(this);
        t.start();
    }

    @Override
    public int getCount() {
        // Rounds up: 9 people give 9 / 4 + 1 = 3 rows, the last with one cell; an empty or null
        // list gives 0.
        if (items != null && items.size() > 0)
            return items.size() % 4 == 0 ? items.size() / 4 : (items.size() / 4 + 1);
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns 0 for every position rather than a person.
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.grid_view_item, null);
            holder = new GridHolder(this);
            holder.frame1 = (FrameLayout) convertView.findViewById(R.id.grid_frame1);
            holder.photoView1 = (ImageView) convertView.findViewById(R.id.fans_iv_icon1);
            holder.label1 = (TextView) convertView.findViewById(R.id.user_label1);
            holder.badge1 = (ImageView) convertView.findViewById(R.id.user_badge1);
            holder.frame2 = (FrameLayout) convertView.findViewById(R.id.grid_frame2);
            holder.photoView2 = (ImageView) convertView.findViewById(R.id.fans_iv_icon2);
            holder.label2 = (TextView) convertView.findViewById(R.id.user_label2);
            holder.badge2 = (ImageView) convertView.findViewById(R.id.user_badge2);
            holder.frame3 = (FrameLayout) convertView.findViewById(R.id.grid_frame3);
            holder.photoView3 = (ImageView) convertView.findViewById(R.id.fans_iv_icon3);
            holder.label3 = (TextView) convertView.findViewById(R.id.user_label3);
            holder.badge3 = (ImageView) convertView.findViewById(R.id.user_badge3);
            holder.frame4 = (FrameLayout) convertView.findViewById(R.id.grid_frame4);
            holder.photoView4 = (ImageView) convertView.findViewById(R.id.fans_iv_icon4);
            holder.label4 = (TextView) convertView.findViewById(R.id.user_label4);
            holder.badge4 = (ImageView) convertView.findViewById(R.id.user_badge4);

            holder.frame1.setLayoutParams(wideParams);
            holder.frame2.setLayoutParams(narrowParams);
            holder.frame3.setLayoutParams(narrowParams);
            holder.frame4.setLayoutParams(narrowParams);
            // The holder rides on the row as its tag, so a recycled convertView reuses the same
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (GridHolder) convertView.getTag();
        }
        // set view 1
        int index = position * 4;
        if (index < items.size()) {
            BoardPerson p = (BoardPerson) items.get(index);
            holder.frame1.setVisibility(View.VISIBLE);
            imageLoader.displayImage(p.getAvatar(), holder.photoView1);
            // getVipLevel must return 0 to 3 to index bitmaps.
            holder.badge1.setImageBitmap(bitmaps[p.getVipLevel()]);
            // A new listener is attached on every bind so that a recycled row opens the person it
            // now shows.
            holder.photoView1.setOnClickListener(new GridCardClickListener(this, index));
            holder.label1.setText(p.getNickname());
        } else {
            holder.frame1.setVisibility(View.GONE);
        }
        // set view 2
        if (index + 1 < items.size()) {
            BoardPerson p = (BoardPerson) items.get(index + 1);
            holder.frame2.setVisibility(View.VISIBLE);
            imageLoader.displayImage(p.getAvatar(), holder.photoView2);
            holder.badge2.setImageBitmap(bitmaps[p.getVipLevel()]);
            holder.photoView2.setOnClickListener(new GridCardClickListener(this, index + 1));
            holder.label2.setText(p.getNickname());
        } else {
            // With 9 people, row 2 shows cell 1 and hides this cell and the next two.
            holder.frame2.setVisibility(View.GONE);
        }
        // set view 3
        if (index + 2 < items.size()) {
            BoardPerson p = (BoardPerson) items.get(index + 2);
            holder.frame3.setVisibility(View.VISIBLE);
            imageLoader.displayImage(p.getAvatar(), holder.photoView3);
            holder.badge3.setImageBitmap(bitmaps[p.getVipLevel()]);
            holder.photoView3.setOnClickListener(new GridCardClickListener(this, index + 2));
            holder.label3.setText(p.getNickname());
        } else {
            holder.frame3.setVisibility(View.GONE);
        }
        // set view 4
        if (index + 3 < items.size()) {
            BoardPerson p = (BoardPerson) items.get(index + 3);
            holder.frame4.setVisibility(View.VISIBLE);
            imageLoader.displayImage(p.getAvatar(), holder.photoView4);
            holder.badge4.setImageBitmap(bitmaps[p.getVipLevel()]);
            holder.photoView4.setOnClickListener(new GridCardClickListener(this, index + 3));
            holder.label4.setText(p.getNickname());
        } else {
            holder.frame4.setVisibility(View.GONE);
        }
        return convertView;
    }

}
