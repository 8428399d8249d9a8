/*
 * Shows a user's dancer partners as avatars placed on a fixed design grid around that user's own
 * centre avatar, and drives the invite or cancel-partner button on the hosting FriendActivity.
 * Loading and the invite or cancel action both go through the activity's task queue with this
 * fragment's handler. Replies come back to onTaskResult, which stores the relation flags and calls
 * showPartners to rebuild the avatars. A shared requesting flag allows one request at a time and
 * is cleared on every reply. Tapping a partner avatar opens a popup with its level and intimacy
 * value, and tapping the centre avatar opens the card screen and reloads on return.
 */
package com.alsania.ui.friend;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.alsania.domain.DancerPartner;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestDispatcher;
import com.alsania.service.ServiceTask;
import com.alsania.ui.AllDancerPartnerActivity;
import com.alsania.ui.CardActivity;
import com.alsania.ui.FriendActivity;
import com.alsania.ui.R;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.Utils;

import java.util.HashMap;
import java.util.List;

public class FriendDancerPartnersFragment extends Fragment {
    /**
     * Level labels are read once from the app's string resources when the class loads. A partner's
     * category description is matched against them to pick its avatar slot and its popup
     * direction.
     */
    private static final String dpLevel1;
    private static final String dpLevel2;
    private static final String dpLevel3;
    private static final String dpLevel4;
    private static final String dpLevel5;
    private static final String dpLevel6;
    private static final String dpLevel7;
    /**
     * Avatar URL of the viewed user, filled from the load reply and shown in the centre by
     * addInviteAvatar.
     */
    private String avatarUrl;
    private RelativeLayout allPartnersLayout;
    private RelativeLayout avatarsLayout;
    private FrameLayout rootLayout;
    private TextView partnerCountText;
    /**
     * Relation flags copied from the latest load reply. isMyself 1 hides the action button,
     * followRelationStatus must be 2 or 3 before an invite is sent, and dpRelationStatus selects
     * invite, hidden or cancel.
     */
    private int isMyself;
    private int followRelationStatus;
    private int dpRelationStatus;
    private FriendActivity friendActivity;
    private ImageLoader imageLoader;
    /**
     * Total taken from the reply's dp_count and shown as text; it is not derived from the avatar
     * list.
     */
    private int partnerCount = 0;
    /**
     * Set when a load or action task is queued and cleared in onTaskResult, so a second request is
     * ignored until the first reply arrives.
     */
    private boolean requesting = false;
    private int friendUid;

    // Size of the layout the avatar positions are designed for
    private final float designWidth = 320f;
    /**
     * Heights are scaled by designHeight, while widths and sizes are scaled by designWidth, so on
     * a 640 by 752 root every value doubles.
     */
    private final float designHeight = 376f;

    /**
     * Reads the partner stored under the R.id.audio_replay tag by addPartnerAvatar. The third
     * level opens its popup below the avatar and the other six above it; an unmatched category
     * does nothing.
     */
    private View.OnClickListener partnerClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            DancerPartner partner = (DancerPartner) v.getTag(R.id.audio_replay);
            if (dpLevel1.equals(partner.getCategory_desc())) {
                showLevelPopupUp(v, partner);
            } else if (dpLevel2.equals(partner.getCategory_desc())) {
                showLevelPopupUp(v, partner);
            } else if (dpLevel3.equals(partner.getCategory_desc())) {
                showLevelPopupDown(v, partner);
            } else if (dpLevel4.equals(partner.getCategory_desc())) {
                showLevelPopupUp(v, partner);
            } else if (dpLevel5.equals(partner.getCategory_desc())) {
                showLevelPopupUp(v, partner);
            } else if (dpLevel6.equals(partner.getCategory_desc())) {
                showLevelPopupUp(v, partner);
            } else if (dpLevel7.equals(partner.getCategory_desc())) {
                showLevelPopupUp(v, partner);
            }
        }


    };
    /**
     * Messages carry the task id in what and the reply map in obj. A message whose what is 1 is
     * dropped, and after onDestroy nulls the field any late message is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (handler == null)
                return;
            if (msg.what != 1)
                onTaskResult(msg.what, msg.obj, msg.arg1);
        }
    };

    static {
        dpLevel1 = ShowSelfApp.getInstance2().getString(R.string.dp_level1);
        dpLevel2 = ShowSelfApp.getInstance2().getString(R.string.dp_level2);
        dpLevel3 = ShowSelfApp.getInstance2().getString(R.string.dp_level3);
        dpLevel4 = ShowSelfApp.getInstance2().getString(R.string.dp_level4);
        dpLevel5 = ShowSelfApp.getInstance2().getString(R.string.dp_level5);
        dpLevel6 = ShowSelfApp.getInstance2().getString(R.string.dp_level6);
        dpLevel7 = ShowSelfApp.getInstance2().getString(R.string.dp_level7);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host is cast to FriendActivity because its btnBack and addTask are used later; any
        // other host type throws ClassCastException here.
        friendActivity = (FriendActivity) getActivity();
        imageLoader = ImageLoader.getInstance(friendActivity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The viewed user's id comes from the fuid argument and is sent with every request.
        friendUid = getArguments().getInt("fuid");
        View view = inflater.inflate(R.layout.friend_dancer_partners, container, false);
        rootLayout = (FrameLayout) view.findViewById(R.id.fl_friend_partners_root);
        avatarsLayout = (RelativeLayout) view.findViewById(R.id.fl_avatars);
        allPartnersLayout = (RelativeLayout) view.findViewById(R.id.rl_dp_all);
        partnerCountText = (TextView) view.findViewById(R.id.tv_dp_all_num);
        // The first load, type 1, is posted 200 ms after the view is built. onActivityResult and
        // an accepted action reuse the same call.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                loadPartners(1);
            }
        }, 200);
        return view;
    }

    public void onTaskResult(Object... results) {
        // The flag, refreshable and progress dialog are released before the map is read, so even a
        // null reply frees the next request.
        requesting = false;
        RequestDispatcher.removeRefreshable(friendActivity);
        Utils.dismissProgress(friendActivity);
        int taskId = (Integer) results[0];
        HashMap<String, Object> result = (HashMap<String, Object>) results[1];
        if (result != null) {
            Integer statusCode = (Integer) result.get(ApiEndpoints.statusCodeKey);
            String message = (String) result.get(ApiEndpoints.messageKey);
            switch (taskId) {
                // Action reply: when the status equals ApiEndpoints.pendingCount, the partner list
                // is reloaded so the button and avatars show the new relation. Any other status is
                // not handled here.
                case 10118:
                    if (statusCode == ApiEndpoints.pendingCount) {
                        loadPartners(1);
                    }
                    break;
                case 10120:
                    // Load reply: a zero status stores the count, relation flags and centre avatar
                    // URL before showPartners reads them. Any other status toasts the server
                    // message.
                    if (statusCode == 0) {
                        List<DancerPartner> partners = (List<DancerPartner>) result
                                .get("persons");
                        partnerCount = (Integer) result.get("dp_count");
                        isMyself = (Integer) result.get("is_myself");
                        followRelationStatus = (Integer) result
                                .get("follow_relation_status");
                        dpRelationStatus = (Integer) result.get("dp_relation_status");
                        avatarUrl = (String) result.get("avatar");
                        showPartners(partners);
                    } else {
                        Utils.showToast(getActivity(), message);
                    }
                    break;
            }
        }
    }

    private void showPartners(List<DancerPartner> partners) {
        // The action button lives on the activity and its listener is reattached on each load.
        // Viewing oneself hides it; otherwise relation 0 labels it invite, 1 hides it and any
        // other value labels it cancel.
        friendActivity.btnBack.setOnClickListener(inviteClickListener);
        if (isMyself == 1) {
            friendActivity.btnBack.setVisibility(View.GONE);
        }else {
            if (dpRelationStatus == 0) {
                friendActivity.btnBack.setText(R.string.invite_dp);
                friendActivity.btnBack.setVisibility(View.VISIBLE);
            } else if (dpRelationStatus == 1) {
                friendActivity.btnBack.setVisibility(View.GONE);
            } else {
                friendActivity.btnBack.setText(R.string.dp_cancle);
                friendActivity.btnBack.setVisibility(View.VISIBLE);
            }
        }

        partnerCountText.setText(partnerCount + "");
        // Tapping the count row opens the full partner list for the same user id.
        allPartnersLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(friendActivity, AllDancerPartnerActivity.class);
                i.putExtra("fuid", friendUid);
                startActivity(i);
            }
        });

        // Old avatars are cleared first, so a reload does not stack a second set on top of the
        // first.
        avatarsLayout.removeAllViews();
        // Centre avatar of the viewed user
        addInviteAvatar();
        // With no partners, only the centre avatar remains.
        if (partners == null || partners.size() < 1) {
            return;
        }
        // Each level maps to one fixed slot given as size, left and top in design units. Partners
        // sharing a level get the same slot, and a category matching no level gets none.
        for (DancerPartner partner : partners) {
            if (dpLevel1.equals(partner.getCategory_desc())) {
                addPartnerAvatar(80, 16, 23, partner);
            } else if (dpLevel2.equals(partner.getCategory_desc())) {
                addPartnerAvatar(70, 8, 133, partner);
            } else if (dpLevel3.equals(partner.getCategory_desc())) {
                addPartnerAvatar(58, 48, 220, partner);
            } else if (dpLevel4.equals(partner.getCategory_desc())) {
                addPartnerAvatar(55, 130, 250, partner);
            } else if (dpLevel5.equals(partner.getCategory_desc())) {
                addPartnerAvatar(53, 205, 221, partner);
            } else if (dpLevel6.equals(partner.getCategory_desc())) {
                addPartnerAvatar(44, 255, 166, partner);
            } else if (dpLevel7.equals(partner.getCategory_desc())) {
                addPartnerAvatar(38, 260, 108, partner);
            }
        }
    }

    private View.OnClickListener inviteClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Acts only when the clicked view's id is R.id.btn_right. Status 0 sends an invite
            // (action 1) only if followRelationStatus is 2 or 3 and otherwise shows a toast;
            // status 2 asks for confirmation before cancelling.
            switch (v.getId()) {
                case R.id.btn_right://邀请
                    if (dpRelationStatus == 0) {

                        if ((followRelationStatus == 2) ||
                                (followRelationStatus == 3)) {
                            requestAction(1);
                        } else {
                            Utils.showToast(friendActivity, "请先关注该用户");
                        }

                    } else if (dpRelationStatus == 2) {
                        showCancelDialog();
                    }
                    break;
            }
        }
    };

    /**
     * Confirming sends action 2, and the negative button just closes the dialog.
     */
    private void showCancelDialog() {
        new AlertDialog.Builder(friendActivity).setTitle(R.string.prompt)
                .setMessage(R.string.dp_cancle_alert)
                .setPositiveButton(R.string.positive, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestAction(2);
                    }
                }).setNegativeButton(R.string.negative, null).create().show();
    }

    /**
     * Queues task 10118 with the friend id and action type through the activity. It is ignored
     * while another request is pending, and the reply reaches onTaskResult through handler.
     */
    private void requestAction(int type) {
        if (!requesting) {
            requesting = true;
            HashMap<Object, Object> map = new HashMap<Object, Object>();
            map.put("fuid", friendUid);
            map.put("type", type);
            ServiceTask task = new ServiceTask(
                    10118, map);
            friendActivity.addTask(task, friendActivity.getApplicationContext(),
                    handler);
            Utils.showProgress((Context) friendActivity);
        }
    }

    /**
     * Converts a slot from design units to pixels of the current root size, adds a shadowed square
     * ImageView to avatarsLayout and loads the partner avatar into it. For a level-one slot on a
     * 640 by 752 root, the size is 80/320*640 = 160, the left margin 16/320*640 = 32 and the top
     * margin 23/376*752 = 46. The root size is read when this is called, so an unmeasured root
     * gives zero for every value.
     */
    private void addPartnerAvatar(float desideSize, float desideWidthLeftMargin,
                                  float desideWidthTopMargin, DancerPartner partner) {
        float lwidth = rootLayout.getWidth();
        float lheight = rootLayout.getHeight();

        ImageView avatarImage = new ImageView(getActivity().getBaseContext());
        avatarImage.setScaleType(ImageView.ScaleType.FIT_XY);
        int borderSize = (int) (desideSize / designWidth * lwidth);
        RelativeLayout.LayoutParams lpt = new RelativeLayout.LayoutParams(borderSize, borderSize);
        lpt.leftMargin = (int) (desideWidthLeftMargin / designWidth * lwidth);
        lpt.topMargin = (int) (desideWidthTopMargin / designHeight * lheight);
        avatarImage.setLayoutParams(lpt);

        avatarsLayout.addView(avatarImage);

        // partnerClickListener reads this tag back to know which partner was tapped.
        avatarImage.setTag(R.id.audio_replay, partner);
        avatarImage.setOnClickListener(partnerClickListener);
        avatarImage.setBackgroundResource(R.drawable.friend_dancer_avater_shadow);
        imageLoader.displayImage(partner.getAvatar(), avatarImage, new AvatarImageListener(avatarImage));
    }

    /**
     * Centre avatar: 147 design units wide, centred horizontally instead of placed from a fixed
     * left margin, and 70 units from the top. On a 640 by 752 root the side is 294, the left
     * margin (640 - 294) / 2 = 173 and the top margin 140.
     */
    private void addInviteAvatar() {
        float lwidth = 320;
        float lheight = 376;
        float cwidth = rootLayout.getWidth();
        float cheight = rootLayout.getHeight();

        ImageView avatarImage = new ImageView(getActivity().getBaseContext());
        avatarImage.setScaleType(ImageView.ScaleType.FIT_XY);
        int borderSize = (int) (147.0f / lwidth * cwidth);
        RelativeLayout.LayoutParams lpt = new RelativeLayout.LayoutParams(borderSize, borderSize);
        lpt.leftMargin = (int) ((cwidth - borderSize) / 2.0f);
        lpt.topMargin = (int) (70.0f / lheight * cheight);
        avatarImage.setLayoutParams(lpt);

        avatarsLayout.addView(avatarImage);

        // Opens the viewed user's card with request code 132, which onActivityResult answers with
        // a reload.
        avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent cardIntent = new Intent(friendActivity, CardActivity.class);
                cardIntent.putExtra("id", friendUid);
                startActivityForResult(cardIntent,132);
            }
        });
        avatarImage.setBackgroundResource(R.drawable.friend_dancer_avater_shadow);
        imageLoader.displayImage(avatarUrl, avatarImage, new AvatarImageListener(avatarImage));

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code from the 132 request reloads the list, and other request codes are
        // ignored.
        switch (requestCode) {
            case 132:
                loadPartners(1);
                break;

            default:
                break;
        }
    }

    /**
     * Shows the level and intimacy popup centred above the avatar. The popup is measured
     * unconstrained first to learn its size. Then x = avatar left + half the avatar width - half
     * the popup width, and y = avatar top - popup height. An avatar at 100,300 that is 80 wide,
     * with a 200 by 120 popup, gives 40,180.
     */
    private void showLevelPopupUp(View avatarView, DancerPartner partner) {
        final DancerPartner mpartner = partner;
        View popView = View
                .inflate(friendActivity, R.layout.friend_dp_popupwindow2, null);
        TextView title = (TextView) popView.findViewById(R.id.tv_pd_title);
        title.setText(partner.getCategory_desc());
        TextView desc = (TextView) popView.findViewById(R.id.tv_pd_desc);
        desc.setText(getString(R.string.intimacy_value) + partner.getIntimate());

        Button cardButton = (Button) popView.findViewById(R.id.btn_card);
        cardButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(friendActivity, CardActivity.class);
                intent.putExtra("id", mpartner.getFuid());
                startActivity(intent);
            }
        });
        popView.measure(0, 0);
        final int popViewWidth = popView.getMeasuredWidth();
        final int popViewHeight = popView.getMeasuredHeight();// 获取测量后的高度

        final PopupWindow popupWindow = new PopupWindow(popView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        final int[] location = new int[2];
        avatarView.getLocationInWindow(location);
        avatarView.measure(0, 0);
        final int avatarWidth = avatarView.getWidth();

        popupWindow.setClippingEnabled(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.friend_dp_popwindow_up_anim_style);
        popupWindow.showAtLocation(avatarView, Gravity.LEFT | Gravity.TOP,
                location[0] + avatarWidth / 2 - popViewWidth / 2, location[1]
                        - popViewHeight);

    }

    /**
     * Same popup built from a different layout and centred below the avatar. Here y is the avatar
     * top plus its width, which equals its height because avatars are square.
     */
    private void showLevelPopupDown(View avatarView, DancerPartner partner) {
        final DancerPartner mpartner = partner;
        View popView = View
                .inflate(friendActivity, R.layout.friend_dp_popupwindow1, null);
        TextView title = (TextView) popView.findViewById(R.id.tv_pd_title);
        title.setText(partner.getCategory_desc());
        TextView desc = (TextView) popView.findViewById(R.id.tv_pd_desc);
        desc.setText(getString(R.string.intimacy_value) + partner.getIntimate());

        Button cardButton = (Button) popView.findViewById(R.id.btn_card);
        cardButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(friendActivity, CardActivity.class);
                intent.putExtra("id", mpartner.getFuid());
                startActivity(intent);
            }
        });
        popView.measure(0, 0);
        final int popViewWidth = popView.getMeasuredWidth();

        final PopupWindow popupWindow = new PopupWindow(popView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        final int[] location = new int[2];
        avatarView.getLocationInWindow(location);
        avatarView.measure(0, 0);
        final int avatarWidth = avatarView.getWidth();

        popupWindow.setClippingEnabled(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.friend_dp_popwindow_down_anim_style);
        popupWindow.showAtLocation(avatarView, Gravity.LEFT | Gravity.TOP,
                location[0] + avatarWidth / 2 - popViewWidth / 2, location[1]
                        + avatarWidth);
    }

    @Override
    public void onDestroy() {
        // Clearing the field makes handleMessage drop any reply that arrives after destruction.
        handler = null;
        super.onDestroy();
    }

    /**
     * Queues task 10120 with the friend id and list type, and is skipped while a request is
     * pending. Its reply lands in onTaskResult, which calls showPartners.
     */
    private void loadPartners(int type) {
        if (!requesting) {
            requesting = true;
            HashMap<Object, Object> map = new HashMap<Object, Object>();
            map.put("fuid", friendUid);
            map.put("type", type);
            friendActivity.addTask(new ServiceTask(10120, map),
                    friendActivity.getApplicationContext(), handler);
            Utils.showProgress((Context) friendActivity);
        }
    }

    /**
     * Rounds each delivered bitmap and sets it on the view the listener was created for. A failed
     * load leaves that view with only its shadow background.
     */
    private class AvatarImageListener implements ImageLoader.ImageListener {

        private ImageView imageView;

        public AvatarImageListener(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
            imageView.setImageBitmap(Utils.toRoundedBitmap(response.getBitmap(), 0.0F));
        }

        @Override
        public void onErrorResponse(VolleyError error) {

        }
    }
}
