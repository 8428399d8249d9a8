/*
 * Shows guard catalog items in a list whose rows hold three cells each, and opens a read-only
 * detail popup for a tapped cell. getView maps row n to items 3n, 3n+1 and 3n+2, caches the cell
 * views in a GuardItemViewHolder and marks the cell whose level equals selectedId. Each cell
 * carries a GuardItemClickListener that calls showGuardDialog. The popup hides its action button,
 * so it only shows price, renewal price, duration and text, and it closes through
 * GuardDialogCloseListener. The handler forwards task messages to onTaskResult, which does nothing
 * with them.
 */
package com.alsania.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.R;
import com.alsania.database.FoxMessageDao;
import com.alsania.show.model.CatalogItem;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.ColoredTextUtils;
import com.alsania.utils.DensityUtils;
import com.alsania.view.DialogHelper;

import java.util.List;

public class GuardAdapter extends BaseAdapter {
    private List items;
    private Context context;
    /**
     * A third of the screen width in pixels, set in the constructor and applied to each cell when
     * a row is created.
     */
    int itemWidth;
    Handler handler = new GuardHandler(this);
    ImageLoader imageLoader;
    private FoxMessageDao appManager;
    /**
     * Level of the item to highlight; 0 means no cell is highlighted.
     */
    int selectedId;
    /**
     * Title of the most recent highlighted item that getView bound; it is rewritten each time a
     * highlighted cell is bound.
     */
    private String selectedName;

    public GuardAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
        imageLoader = ImageLoader.getInstance(context);
        // The context must be a BaseActivity, or this cast fails. Integer division gives each cell
        // a third of the screen, for example 1080 / 3 = 360 pixels.
        itemWidth = ((BaseActivity) context).getWindowManager().getDefaultDisplay().getWidth() / 3;
        appManager = FoxMessageDao.getInstance();
    }

    /**
     * Builds the detail popup for one catalog item in the same layout StoreAdapter uses. It fills
     * the popup from the item's fields: subtitle as the image URL, rank as the price, amount as
     * the renewal price, count as the days and cover as the body text.
     */
    public void showGuardDialog(CatalogItem item) {
        DialogHelper dialog = new DialogHelper();
        View view = View.inflate(context, R.layout.view_buy_guard_dialog_revise, null);
        ListView teq = (ListView) view.findViewById(R.id.lv_alert_tequan);
        ImageView crown = (ImageView) view.findViewById(R.id.iv_alert_bg);
        // The crown background is gold only when the title exactly matches the literal below;
        // every other title, including null, gets the silver one.
        if ("黄金守护".equals(item.getTitle())) {
            crown.setImageDrawable(context.getResources().getDrawable(R.drawable.guard_dialog_gold_bg));
        } else {
            crown.setImageDrawable(context.getResources().getDrawable(R.drawable.guard_dialog_silver_bg));
        }

        // Negative margins of 55dp on top and 50dp at the bottom let the crown overlap the views
        // above and below it. The cast requires the crown's parent to be a LinearLayout.
        LinearLayout.LayoutParams crownParams = (LinearLayout.LayoutParams) crown.getLayoutParams();
        crownParams.topMargin = DensityUtils.dpToPx(context, -55.0F);
        crownParams.bottomMargin = DensityUtils.dpToPx(context, -50.0F);

        ImageView icon = (ImageView) view.findViewById(R.id.iv_alert_icon);
        icon.getLayoutParams().width = DensityUtils.dpToPx(context, 59.0F);
        icon.setScaleType(ImageView.ScaleType.FIT_XY);
        imageLoader.displayImage(item.getSubtitle(), icon);

        TextView title = (TextView) view.findViewById(R.id.tv_popupConfirmTitle);
        title.setText(item.getTitle());
        TextView price = (TextView) view.findViewById(R.id.tv_alert_price);
        TextView renewPrice = (TextView) view.findViewById(R.id.tv_alert_price2);
        TextView cover = (TextView) view.findViewById(R.id.dialog_text);
        cover.setVisibility(View.VISIBLE);
        // The body text replaces the list, so only the cover text shows.
        teq.setVisibility(View.GONE);
        cover.setText(item.getCover());

        // A fixed 200dp height with 25dp side margins and 8dp vertical margins makes long cover
        // text scroll inside the area.
        ScrollView sv = (ScrollView) view.findViewById(R.id.duration_container);
        LinearLayout.LayoutParams svParams = (LinearLayout.LayoutParams) sv.getLayoutParams();
        svParams.height = DensityUtils.dpToPx(context, 200.0F);
        svParams.setMargins(DensityUtils.dpToPx(context, 25.0F), DensityUtils.dpToPx(context, 8.0F), DensityUtils.dpToPx(context, 25.0F), DensityUtils.dpToPx(context, 8.0F));
        sv.setLayoutParams(svParams);

        // The action button is hidden, so the close icon is the only control the popup adds.
        Button btn = (Button) view.findViewById(R.id.btn_alert);
        btn.setVisibility(View.GONE);
        price.setText(item.getRank() + "秀币");
        renewPrice.setText(item.getAmount() + "秀币");

        TextView time = (TextView) view.findViewById(R.id.tv_alert_time);
        CharSequence durationStr = ColoredTextUtils.buildTriColoredPair("有效期: ", Color.parseColor("#616161"),
                item.getCount() + "", Color.parseColor("#fa4664"), "天", Color.parseColor("#616161"));
        time.setText(durationStr);
        View closeIV = view.findViewById(R.id.iv_close);
        closeIV.setOnClickListener(new GuardDialogCloseListener(this, dialog));
        dialog.showDialog(context, view, 1f, Gravity.CENTER, DensityUtils.dpToPx(context, 226.0F), WindowManager.LayoutParams.WRAP_CONTENT, R.style.dialog);
    }

    /**
     * Receives what, obj and arg1 from GuardHandler and acts on none of them.
     */
    public void onTaskResult(Object... results) {
    }

    @Override
    public int getCount() {
        // One row per three items, rounded up. For example, 4
        // items give 2 rows.
        return (int) ((items == null ? 0 : Math.ceil(items.size() / 3.0)));
    }

    /**
     * getItem and getItemId both return the row index, because each row carries up to three items.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Fills row position with items position*3 through position*3+2 and hides any cell past the
     * end of the list. For example, with 4 items, row 1 starts at index 3 and shows only its first
     * cell. View lookups and sizing run only when a new row is inflated; recycled rows read their
     * holder back from the tag.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GuardItemViewHolder holder;
        if (convertView == null) {
            holder = new GuardItemViewHolder(this);
            convertView = View.inflate(context, R.layout.listview_store_new_item, null);
            holder.root = (LinearLayout) convertView.findViewById(R.id.goods_container);
            holder.row1Layout = (RelativeLayout) convertView.findViewById(R.id.rl_row);
            holder.row1Image = (ImageView) convertView.findViewById(R.id.iv_goods_image);
            // A single LayoutParams object, 55dp square with a 20dp top margin and a 65dp bottom
            // margin, is given to all three images, so their size and margins always match.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.row1Image.getLayoutParams();
            layoutParams.width = DensityUtils.dpToPx(context, 55.0F);
            layoutParams.height = DensityUtils.dpToPx(context, 55.0F);
            layoutParams.setMargins(0, DensityUtils.dpToPx(context, 20.0F), 0, DensityUtils.dpToPx(context, 65.0F));
            holder.row1Image.setLayoutParams(layoutParams);
            holder.row1Frame = (ImageView) convertView.findViewById(R.id.iv_goods_bg);
            holder.row1Selected = (ImageView) convertView.findViewById(R.id.iv_goods_selected);
            holder.row1Name = (TextView) convertView.findViewById(R.id.tv_goods_name);
            holder.row1Price = (TextView) convertView.findViewById(R.id.tv_goods_amount);
            holder.row1Days = (TextView) convertView.findViewById(R.id.tv_goods_days);
            holder.row2Layout = (RelativeLayout) convertView.findViewById(R.id.rl_row2);
            holder.row2Image = (ImageView) convertView.findViewById(R.id.iv_goods_image2);
            holder.row2Image.setLayoutParams(layoutParams);
            holder.row2Frame = (ImageView) convertView.findViewById(R.id.iv_goods_bg2);
            holder.row2Selected = (ImageView) convertView.findViewById(R.id.iv_goods_selected2);
            holder.row2Name = (TextView) convertView.findViewById(R.id.tv_goods_name2);
            holder.row2Price = (TextView) convertView.findViewById(R.id.tv_goods_amount2);
            holder.row2Days = (TextView) convertView.findViewById(R.id.tv_goods_days2);
            holder.row3Layout = (RelativeLayout) convertView.findViewById(R.id.rl_row3);
            holder.row3Image = (ImageView) convertView.findViewById(R.id.iv_goods_image3);
            holder.row3Image.setLayoutParams(layoutParams);
            holder.row3Frame = (ImageView) convertView.findViewById(R.id.iv_goods_bg3);
            holder.row3Selected = (ImageView) convertView.findViewById(R.id.iv_goods_selected3);
            holder.row3Name = (TextView) convertView.findViewById(R.id.tv_goods_name3);
            holder.row3Price = (TextView) convertView.findViewById(R.id.tv_goods_amount3);
            holder.row3Days = (TextView) convertView.findViewById(R.id.tv_goods_days3);
            // Only the first cell gets the fixed 140dp height, while all three get a third of the
            // screen width.
            holder.row1Layout.getLayoutParams().width = itemWidth;
            holder.row1Layout.getLayoutParams().height = DensityUtils.dpToPx(context, 140.0F);
            holder.row2Layout.getLayoutParams().width = itemWidth;
            holder.row3Layout.getLayoutParams().width = itemWidth;
            convertView.setTag(holder);
        } else {
            holder = (GuardItemViewHolder) convertView.getTag();
        }
        if (position == 0 || position != items.size() / 3 + 1) {
        }
        final int itemPosition = position * 3;
        // getCount returns 0 when items is null, so getView only runs when there is a list to
        // read.
        if (itemPosition < items.size()) {
            CatalogItem item = (CatalogItem) items.get(itemPosition);
            imageLoader.displayImage(item.getSubtitle(), holder.row1Image);
            holder.row1Price.setText(item.getRank() + "");
            holder.row1Days.setText(item.getCount() + "天");
            holder.row1Name.setText(item.getTitle());
            // A cell is marked when selectedId is non-zero and equals the item's level, and
            // selectedName takes the marked item's title. The else branch hides the mark, which
            // recycled rows need so an earlier mark does not stay visible.
            if (selectedId != 0 && selectedId == item.getLevel()) {
                holder.row1Selected.setBackgroundResource(R.drawable.shop_goods_select_mask);
                holder.row1Selected.setVisibility(View.VISIBLE);
                selectedName = item.getTitle();
            } else {
                holder.row1Selected.setVisibility(View.GONE);
            }
            // A new listener on each bind ties the recycled cell to the item it now shows.
            holder.row1Layout.setOnClickListener(new GuardItemClickListener(this, item));
            holder.row1Layout.setVisibility(View.VISIBLE);
        } else {
            holder.row1Layout.setVisibility(View.GONE);
        }
        // The second and third cells repeat the first cell's binding with offsets 1 and 2.
        if (itemPosition + 1 < items.size()) {
            CatalogItem item = (CatalogItem) items.get(itemPosition + 1);
            imageLoader.displayImage(item.getSubtitle(), holder.row2Image);
            holder.row2Price.setText(item.getRank() + "");
            holder.row2Days.setText(item.getCount() + "天");
            holder.row2Name.setText(item.getTitle());
            if ((selectedId != 0)
                    && (selectedId == item.getLevel())) {
                holder.row2Selected.setBackgroundResource(R.drawable.shop_goods_select_mask);
                holder.row2Selected.setVisibility(View.VISIBLE);
                selectedName = item.getTitle();
            } else {
                holder.row2Selected.setVisibility(View.GONE);
            }
            holder.row2Layout.setOnClickListener(new GuardItemClickListener(this, item));
            holder.row2Layout.setVisibility(View.VISIBLE);
        } else {
            holder.row2Layout.setVisibility(View.GONE);
        }
        if (itemPosition + 2 < items.size()) {
            CatalogItem item = (CatalogItem) items.get(itemPosition + 2);
            imageLoader.displayImage(item.getSubtitle(), holder.row3Image);
            holder.row3Price.setText(item.getRank() + "");
            holder.row3Days.setText(item.getCount() + "天");
            holder.row3Name.setText(item.getTitle());
            if (selectedId != 0
                    && selectedId == item.getLevel()) {
                holder.row3Selected.setBackgroundResource(R.drawable.shop_goods_select_mask);
                holder.row3Selected.setVisibility(View.VISIBLE);
                selectedName = item.getTitle();
            } else {
                holder.row3Selected.setVisibility(View.GONE);
            }
            holder.row3Layout.setOnClickListener(new GuardItemClickListener(this, item));
            holder.row3Layout.setVisibility(View.VISIBLE);
        } else {
            holder.row3Layout.setVisibility(View.GONE);
        }
        return convertView;
    }
}
