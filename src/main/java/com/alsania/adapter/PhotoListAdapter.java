/*
 * Shows Moment photos two to a row in one of two modes set by photoType. Mode 1 puts an add-photo
 * tile before the photos. Mode 2 shows the photos, accepts likes, and can replace the row after
 * maxCount photos with a VIP footer. A like runs from PraiseClickListener through
 * BaseActivity.addTask and AdapterHandler back into onMessageResult, which uses selectedIndex to
 * update the liked Moment. Taps on tiles go to PhotoClickListener, which reads the profile fields
 * set through the setters.
 */
package com.alsania.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.model.Moment;
import com.alsania.model.UserInfo2;
import com.alsania.database.FoxMessageDao;
import com.alsania.net.ApiEndpoints;
import com.alsania.ui.R;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.ProfileOptions;
import com.alsania.utils.SettingsManager;
import com.alsania.utils.UserManager;
import com.alsania.utils.Utils;

import java.util.HashMap;
import java.util.List;

public class PhotoListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    Context context;
    /**
     * Moment objects in display order; getView casts each entry to Moment.
     */
    List items;
    private UserInfo2 userInfo;
    int fuid;
    String avatar;
    /**
     * PraiseClickListener sets this before it sends a request, and the reply handler reads it, so
     * only one pending like is tracked; a second tap before the reply moves it.
     */
    int selectedIndex;
    int relation;
    /**
     * Both tiles get the same square size and only the second adds a right margin, so a row runs
     * gap, tile, gap, tile, gap.
     */
    LinearLayout.LayoutParams singleParams;
    LinearLayout.LayoutParams doubleParams;
    private SettingsManager settings;
    private FoxMessageDao dataManager;
    /**
     * Cap on the photos shown in mode 2, fetched for the current user's VIP level.
     */
    int maxCount;
    /**
     * getCount sets this when the mode 2 list is capped, and getView reads it to decide whether
     * the row at maxCount is the footer.
     */
    boolean showFooter;
    Activity activity;
    /**
     * Holds 1 until the constructor replaces it with currentType.
     */
    int photoType = 1;
    int gender;
    String nickname;
    boolean skipClick;
    ImageLoader imageLoader;
    /**
     * The footer appears only when this is true and the list holds exactly maxCount photos.
     */
    public boolean hasMore;
    /**
     * Created on the thread that constructs the adapter, so task replies sent to it run on that
     * thread.
     */
    Handler handler = new AdapterHandler(this);

    public PhotoListAdapter(Context context, List items, Activity activity
            , int currentType) {
        super();
        this.context = context;
        this.items = items;
        this.activity = activity;
        photoType = currentType;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = ImageLoader.getInstance(context);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int gap = context.getResources().getDimensionPixelOffset(R.dimen.fans_card_view_margin_left);
        int screenWidth = wm.getDefaultDisplay().getWidth();
        // Two tiles and three gaps fill the screen: a screen of 1080 with gap 12 gives (1080 - 36)
        // / 2 = 522, and 2 * 522 + 36 = 1080.
        int width = (screenWidth - gap * 3) / 2;

        singleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        singleParams.width = width;
        singleParams.height = width;
        singleParams.topMargin = gap;
        singleParams.leftMargin = gap;
        doubleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        doubleParams.width = width;
        doubleParams.height = width;
        doubleParams.topMargin = gap;
        doubleParams.leftMargin = gap;
        doubleParams.rightMargin = gap;
        dataManager = FoxMessageDao.getInstance();
        userInfo = UserManager.getUserInfo(context);
        settings = SettingsManager.getInstance();
        // maxCount is read once here, so a VIP level change after construction does not alter it.
        maxCount = dataManager.getThumbCount2(settings.getVipLevel());
    }

    public void setFuid(int fuid) {
        this.fuid = fuid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Swaps the list without notifyDataSetChanged; setItemsAndRefresh does both.
     */
    public void setItems(List items) {
        this.items = items;
    }

    @SuppressWarnings({"unchecked", "incomplete-switch"})
    public void onMessageResult(Object... params) {
        Utils.dismissProgressDialog(context);
        int id = (Integer) params[0];
        HashMap map = null;
        if (params[1] != null) {
            map = (HashMap) params[1];
        }
        if (map != null) {
            switch (id) {
                case 10021:
                    if (map != null) {
                        // Status 0 means success and any other status shows the server message;
                        // the map must hold an Integer under the status key, because the unboxing
                        // fails otherwise.
                        int err = (Integer) map.get(ApiEndpoints.statusCodeKey);
                        if (err == 0) {
                            StringBuilder msgBuilder = new StringBuilder();
                            msgBuilder.append("已赞！").append(context.getString(R.string.metal_not_change));
                            String msg = msgBuilder.toString();
                            // The toast ends with the value ShowSelfApp.getAffinityValue returns
                            // for "18".
                            String countString = String.valueOf(ShowSelfApp.getAffinityValue("18"));
                            msg += countString;
                            Utils.showToast(context, msg);
                            ((Moment) items.get(selectedIndex)).setActionId(1);
                            int praiseNum = ((Moment) items.get(selectedIndex)).getPraiseNum();
                            ((Moment) items.get(selectedIndex)).setPraiseNum(praiseNum + 1);
                            notifyDataSetChanged();
                        } else {
                            String err_msg = (String) map.get(ApiEndpoints.messageKey);
                            Utils.showToast(context, err_msg);
                        }
                    }
                    break;
            }
        }
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setItemsAndRefresh(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    @Override
    public int getCount() {
        // Counts the rows needed for the cells: mode 1 has one extra cell for the add tile and
        // mode 2 one for the footer when capped; a null list or any other photoType gives 0.
        int count = 0;
        if (items != null) {
            if (photoType == 1) {
                // 加一是因为有一个加图片的图标
                count = items.size() + 1;

            } else if (photoType == 2) {
                // Example: maxCount 6, 6 items and hasMore give 7 cells and 4 rows, the last
                // holding the footer; without hasMore they give 6 cells and 3 rows.
                if (maxCount == items.size() && hasMore) {
                    count = maxCount + 1;
                    showFooter = true;
                } else {
                    count = items.size();
                }
            }
            // Rounds up to whole rows: 5 photos in mode 1 give 6 cells and 3 rows, and 6 photos
            // give 7 cells and 4 rows.
            if (count % 2 == 0)
                count = count / 2;
            else
                count = count / 2 + 1;
        }
        return count;
    }

    public void setPhotoType(int type) {
        photoType = type;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhotoListHolder holder;
        // A RelativeLayout convertView is not reused; a fresh row is inflated and tagged instead
        // of casting that view's tag to PhotoListHolder.
        if (convertView == null || convertView instanceof RelativeLayout) {
            holder = new PhotoListHolder(this);
            convertView = inflater.inflate(R.layout.fans_card_listview_item, null);
            holder.frame1 = (FrameLayout) convertView.findViewById(R.id.fans_card_frame1);
            holder.frame1.setLayoutParams(singleParams);
            holder.photo1 = (ImageView) convertView.findViewById(R.id.photo1);
            holder.count1 = (TextView) convertView.findViewById(R.id.praise_count1);

            holder.frame2 = (FrameLayout) convertView.findViewById(R.id.fans_card_frame2);
            holder.frame2.setLayoutParams(doubleParams);
            holder.photo2 = (ImageView) convertView.findViewById(R.id.photo2);
            holder.count2 = (TextView) convertView.findViewById(R.id.praise_count2);

            holder.frame3 = (FrameLayout) convertView.findViewById(R.id.fans_card_frame3);
            holder.frame4 = (FrameLayout) convertView.findViewById(R.id.fans_card_frame4);

            // Each row shows at most two photos, so the third and fourth frames stay hidden.
            holder.frame3.setVisibility(View.GONE);
            holder.frame4.setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (PhotoListHolder) convertView.getTag();
        }

        // Index of the row's first cell in the flattened sequence of cells.
        int index = position * 2;
        switch (photoType) {
            case 1:
                // In mode 1 cell 0 is the add tile and cell c shows items[c - 1], so frame1 shows
                // item index - 1 and frame2 shows item index; row 1 shows items 1 and 2.
                if (index - 1 < items.size()) {
                    if (index == 0) {
                        holder.photo1.setImageResource(R.drawable.addmorephoto);
                        holder.photo1.setTag(R.color.panel_button_bg, null);
                        holder.count1.setVisibility(View.GONE);
                        holder.count1.setOnClickListener(null);
                        // Position 0 together with the frame1 id tells PhotoClickListener that
                        // this is the add tile.
                        holder.frame1.setOnClickListener(new PhotoClickListener(this, index));
                    } else {
                        Moment p = (Moment) items.get(index - 1);
                        imageLoader.displayImage(p.getUrl(), holder.photo1);
                        // A count of zero is still shown, as "0".
                        if (p.getPraiseNum() > 0) {
                            holder.count1.setVisibility(View.VISIBLE);
                            holder.count1.setText("" + p.getPraiseNum());
                        } else {
                            holder.count1.setVisibility(View.VISIBLE);
                            holder.count1.setText("0");
                        }
                        holder.frame1.setVisibility(View.VISIBLE);
                        holder.frame1.setOnClickListener(new PhotoClickListener(this, index - 1));
                        // PraiseClickListener does nothing unless photoType is 2, so count taps in
                        // mode 1 have no effect.
                        holder.count1.setOnClickListener(new PraiseClickListener(this, index - 1));
                    }
                } else {
                    holder.frame1.setVisibility(View.GONE);
                }

                // Example: row 0 has index 0, so frame2 shows item 0 next to the add tile.
                if (index < items.size()) {
                    Moment p2 = (Moment) items.get(index);
                    holder.frame2.setOnClickListener(new PhotoClickListener(this, index));
                    holder.frame2.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(p2.getUrl(), holder.photo2);
                    if (p2.getPraiseNum() > 0) {
                        holder.count2.setVisibility(View.VISIBLE);
                        holder.count2.setText("" + p2.getPraiseNum());
                    } else {
                        holder.count2.setVisibility(View.VISIBLE);
                        holder.count2.setText("0");
                    }
                    holder.count2.setOnClickListener(new PraiseClickListener(this, index));
                } else {
                    holder.frame2.setVisibility(View.GONE);
                }
                break;
            case 2:
                // With maxCount 6 and the footer due, row 3 (index 6) returns the footer instead
                // of photos; this view gets no holder tag.
                if (index == maxCount && showFooter) {
                    View footerView = View.inflate(context, R.layout.footer_layout, null);
                    TextView footerText = (TextView) footerView.findViewById(R.id.footer_tv);
                    // The prompt depends on the viewed user's gender and on the current user's
                    // gender.
                    String prompt = dataManager.getPrivilegePrompt(ProfileOptions.actionCode11, gender, userInfo.getGender(), "0");
                    footerText.setText(prompt);
                    footerView.setOnClickListener(new VipClickListener(this));
                    return footerView;

                }
                // Mode 2 has no tile, so frame1 shows item index and frame2 shows item index + 1.
                if (index < items.size()) {
                    Moment p3 = (Moment) items.get(index);
                    holder.frame1.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(p3.getUrl(), holder.photo1);
                    if (p3.getPraiseNum() > 0) {
                        holder.count1.setVisibility(View.VISIBLE);
                        holder.count1.setText("" + p3.getPraiseNum());
                    } else {
                        holder.count1.setVisibility(View.VISIBLE);
                        holder.count1.setText("0");
                    }
                    holder.frame1.setOnClickListener(new PhotoClickListener(this, index));
                    holder.count1.setOnClickListener(new PraiseClickListener(this, index));
                } else {
                    holder.frame1.setVisibility(View.GONE);
                }

                // A list of odd length leaves frame2 of the last row hidden.
                if (index + 1 < items.size()) {
                    Moment p4 = (Moment) items.get(index + 1);
                    holder.frame2.setOnClickListener(new PhotoClickListener(this, index + 1));
                    holder.frame2.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(p4.getUrl(), holder.photo2);
                    if (p4.getPraiseNum() > 0) {
                        holder.count2.setVisibility(View.VISIBLE);
                        holder.count2.setText("" + p4.getPraiseNum());
                    } else {
                        holder.count2.setVisibility(View.VISIBLE);
                        holder.count2.setText("0");
                    }
                    holder.count2.setOnClickListener(new PraiseClickListener(this, index + 1));
                } else {
                    holder.frame2.setVisibility(View.GONE);
                }
                break;
        }
        return convertView;
    }

}
