/*
 * Shows one of two avatar rings for a user. The type argument picks which one: type 0 fills the
 * fans slots and type 1 fills the anchor slots, each from its own layout. newInstance packs type,
 * uid and picUrl into the arguments. setView reads them back and inflates the matching layout, and
 * initView binds the centre avatar and seven avatar/label slot pairs before calling requestList.
 * requestList sends request code 20028 through the activity, and the reply comes back on handler.
 * handleResponse then clears the slots and refills one slot per list entry, tagging each avatar
 * with a user id that CardClickListener reads to open CardActivity.
 */
package com.alsania.army;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestDispatcher;
import com.alsania.service.ServiceTask;
import com.alsania.show.bean.AffinityAnnBean;
import com.alsania.ui.AffinityActivity;
import com.alsania.ui.CardActivity;
import com.alsania.ui.R;
import com.alsania.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class AffinityFragment extends BaseFragment {

    private AffinityActivity activity;
    private Context context;
    /**0为关于我的，1为我关注的*/
    private int type;
    private ImageLoader imageLoader;
    /**
     * One listener is shared by the centre avatar and every filled slot; it relies on each clicked
     * view's tag holding an int user id.
     */
    private CardClickListener clickListener;
    private int uid;
    /**
     * requestList sets this and handleResponse clears it first thing, so only one list request is
     * outstanding at a time; a call made meanwhile is dropped, not queued.
     */
    private boolean requesting = false;
    /**
     * These hold the last reply's lists; only the one matching type is ever assigned.
     */
    private ArrayList<AffinityAnnBean> closeToList = null;
    private ArrayList<AffinityAnnBean> closeToMeList = null;
    /**
     * initView fills the slot lists in display order, so avatar i pairs with label i; only the
     * pair for the current type gets entries and the other pair stays empty.
     */
    private ArrayList<ImageView> anchorAvatars = new ArrayList<>(7);
    private ArrayList<ImageView> fansAvatars = new ArrayList<>(7);
    private ArrayList<TextView> fansLoveLabels = new ArrayList<>(7);
    private ArrayList<TextView> anchorLoveLabels = new ArrayList<>(7);

    /**
     * The three values go into the fragment arguments so they survive re-creation; setView reads
     * them back under the same keys.
     */
    public static AffinityFragment newInstance(int type, int uid, String picUrl) {
        AffinityFragment fragment = new AffinityFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putInt("uid", uid);
        args.putString("picUrl", picUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View setView() {
        View view = null;
        Bundle bundle = getArguments();
        type = bundle.getInt("type");
        uid = bundle.getInt("uid");
        picUrl = bundle.getString("picUrl", "");
        // Only 0 and 1 choose a layout; any other type leaves the view null and initView binds no
        // views.
        if (type == 0) {
            view = View.inflate(getActivity(), R.layout.fans_to_me_layout, null);
        } else if (type == 1) {
            view = View.inflate(getActivity(), R.layout.i_to_anchor_layout, null);
        }
        return view;
    }

    /**
     * This handler is bound to the looper of the thread that constructed the fragment. It passes
     * the message's what (the request code), obj (the reply map) and arg1 on to handleResponse,
     * which never reads arg1.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            handleResponse(msg.what, msg.obj, msg.arg1);
        }
    };

    /**
     * objs follows the order packed by handleMessage. The progress dialog is dismissed and
     * requesting is cleared before the null check, so a reply without a map still unblocks the
     * next requestList.
     */
    private void handleResponse(Object... objs) {
        RequestDispatcher.dismissProgress(activity);
        requesting = false;
        int action = (Integer) objs[0];
        HashMap<String, Object> hashList = (HashMap<String, Object>) objs[1];
        if (hashList == null) {
            return;
        }
        Integer statusCode = null;
        String message = null;
        statusCode = (Integer) hashList.get(ApiEndpoints.statusCodeKey);
        message = (String) hashList.get(ApiEndpoints.messageKey);

        // Only replies to request 20028 are handled. A reply counts as success when its status
        // equals ApiEndpoints.pendingCount; otherwise the server's message is toasted.
        if (action == 20028) {
            if (statusCode == ApiEndpoints.pendingCount) {
                if (type == 0) {//关于我的
                    // The list comes under "closeToMe" for type 0 and "closeTo" for type 1,
                    // matching the type string that requestList sent.
                    closeToMeList = (ArrayList<AffinityAnnBean>) hashList.get("closeToMe");
                    // Slots are reset first so a shorter list leaves nothing stale: for example, 5
                    // entries after an earlier 7 fill slots 0 to 4 and leave slots 5 and 6 blank
                    // and unclickable.
                    clearSlots(fansAvatars, fansLoveLabels);
                    if (closeToMeList != null && closeToMeList.size() > 0) {

                        for (int i = 0; i < closeToMeList.size(); i++) {
                            ImageView avatar = fansAvatars.get(i);
                            AffinityAnnBean item = closeToMeList.get(i);
                            avatar.setOnClickListener(clickListener);
                            // In the fans list, a slot opens the entry's own uid.
                            avatar.setTag(item.getUid());
                            imageLoader.displayImage(item.getAvatar(), avatar);
                            fansLoveLabels.get(i).setVisibility(View.VISIBLE);
                        }
                    }
                } else if (type == 1) {//我关注的主播
                    closeToList = (ArrayList<AffinityAnnBean>) hashList.get("closeTo");
                    clearSlots(anchorAvatars, anchorLoveLabels);
                    if (closeToList != null && closeToList.size() > 0) {
                        for (int i = 0; i < closeToList.size(); i++) {
                            ImageView avatar = anchorAvatars.get(i);
                            AffinityAnnBean item = closeToList.get(i);
                            avatar.setOnClickListener(clickListener);
                            // In the anchor list, a slot opens the entry's target uid instead of
                            // its uid.
                            avatar.setTag(item.getTargetUid());
                            imageLoader.displayImage(item.getAvatar(), avatar);
                            anchorLoveLabels.get(i).setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else {
                Utils.showToast(activity, message);
            }
        }
    }

    /**
     * This branches on the type read in setView. The centre avatar gets picUrl and the fragment's
     * uid, so tapping it opens that user's card.
     */
    @Override
    protected void initView() {
        activity = (AffinityActivity) getActivity();
        context = activity.getApplicationContext();
        imageLoader = ImageLoader.getInstance(activity);
        clickListener = new CardClickListener();
        if (type == 0) {
            fansZeroAvatar = (ImageView) findViewById(R.id.iv_fans_zero);

            fansFirstAvatar = (ImageView) findViewById(R.id.iv_fans_first);
            fansSecondAvatar = (ImageView) findViewById(R.id.iv_fans_second);
            fansThirdAvatar = (ImageView) findViewById(R.id.iv_fans_third);
            fansFourthAvatar = (ImageView) findViewById(R.id.iv_fans_fourth);
            fansFifthAvatar = (ImageView) findViewById(R.id.iv_fans_fifth);
            fansSixthAvatar = (ImageView) findViewById(R.id.iv_fans_sixth);
            fansSeventhAvatar = (ImageView) findViewById(R.id.iv_fans_seventh);

            TextView firstLove = (TextView) findViewById(R.id.iv_fans_first_love);
            TextView secondLove = (TextView) findViewById(R.id.iv_fans_seond_love);
            TextView thirdLove = (TextView) findViewById(R.id.iv_fans_third_love);
            TextView fourthLove = (TextView) findViewById(R.id.iv_fans_fourth_love);
            TextView fifthLove = (TextView) findViewById(R.id.iv_fans_fifth_love);
            TextView sixthLove = (TextView) findViewById(R.id.iv_fans_sixth_love);
            TextView seventhLove = (TextView) findViewById(R.id.iv_fans_seventh_love);

            // The insertion order fixes slot positions: list entry 0 lands in the first avatar
            // view and entry 6 in the seventh. fansZeroAvatar is kept out of the list, so
            // clearSlots never empties it.
            fansAvatars.add(0, fansFirstAvatar);
            fansAvatars.add(1, fansSecondAvatar);
            fansAvatars.add(2, fansThirdAvatar);
            fansAvatars.add(3, fansFourthAvatar);
            fansAvatars.add(4, fansFifthAvatar);
            fansAvatars.add(5, fansSixthAvatar);
            fansAvatars.add(6, fansSeventhAvatar);

            fansLoveLabels.add(0, firstLove);
            fansLoveLabels.add(1, secondLove);
            fansLoveLabels.add(2, thirdLove);
            fansLoveLabels.add(3, fourthLove);
            fansLoveLabels.add(4, fifthLove);
            fansLoveLabels.add(5, sixthLove);
            fansLoveLabels.add(6, seventhLove);
            imageLoader.displayImage(picUrl, fansZeroAvatar);
            fansZeroAvatar.setTag(uid);
            fansZeroAvatar.setOnClickListener(clickListener);
        } else if (type == 1) {
            anchorZeroAvatar = (ImageView) findViewById(R.id.iv_anchor_zero);

            anchorFirstAvatar = (ImageView) findViewById(R.id.iv_anchor_first);
            anchorSecondAvatar = (ImageView) findViewById(R.id.iv_anchor_second);
            anchorThirdAvatar = (ImageView) findViewById(R.id.iv_anchor_third);
            anchorFourthAvatar = (ImageView) findViewById(R.id.iv_anchor_fourth);
            anchorFifthAvatar = (ImageView) findViewById(R.id.iv_anchor_fifth);
            anchorSixthAvatar = (ImageView) findViewById(R.id.iv_anchor_sixth);
            anchorSeventhAvatar = (ImageView) findViewById(R.id.iv_anchor_seventh);

            TextView firstLove = (TextView) findViewById(R.id.iv_anchor_first_love);
            TextView secondLove = (TextView) findViewById(R.id.iv_anchor_seond_love);
            TextView thirdLove = (TextView) findViewById(R.id.iv_anchor_third_love);
            TextView fourthLove = (TextView) findViewById(R.id.iv_anchor_fourth_love);
            TextView fifthLove = (TextView) findViewById(R.id.iv_anchor_fifth_love);
            TextView sixthLove = (TextView) findViewById(R.id.iv_anchor_sixth_love);
            TextView seventhLove = (TextView) findViewById(R.id.iv_anchor_seventh_love);

            anchorAvatars.add(0, anchorFirstAvatar);
            anchorAvatars.add(1, anchorSecondAvatar);
            anchorAvatars.add(2, anchorThirdAvatar);
            anchorAvatars.add(3, anchorFourthAvatar);
            anchorAvatars.add(4, anchorFifthAvatar);
            anchorAvatars.add(5, anchorSixthAvatar);
            anchorAvatars.add(6, anchorSeventhAvatar);

            anchorLoveLabels.add(0, firstLove);
            anchorLoveLabels.add(1, secondLove);
            anchorLoveLabels.add(2, thirdLove);
            anchorLoveLabels.add(3, fourthLove);
            anchorLoveLabels.add(4, fifthLove);
            anchorLoveLabels.add(5, sixthLove);
            anchorLoveLabels.add(6, seventhLove);
            imageLoader.displayImage(picUrl, anchorZeroAvatar);
            anchorZeroAvatar.setTag(uid);
            anchorZeroAvatar.setOnClickListener(clickListener);
        }
        // This is the first load; onResume also calls requestList, and while this request is
        // unanswered that call does nothing because of requesting.
        requestList();
    }

    @Override
    public void onResume() {
        // The list is reloaded each time the fragment resumes, so the slots reflect current data;
        // a call that overlaps a pending request is skipped.
        super.onResume();
        requestList();
    }

    private ImageView fansFirstAvatar;
    private ImageView fansSecondAvatar;
    private ImageView fansThirdAvatar;
    private ImageView fansFourthAvatar;
    private ImageView fansFifthAvatar;
    private ImageView fansSixthAvatar;
    private ImageView fansSeventhAvatar;
    private ImageView fansZeroAvatar;

    private ImageView anchorFirstAvatar;
    private ImageView anchorSecondAvatar;
    private ImageView anchorThirdAvatar;
    private ImageView anchorFourthAvatar;
    private ImageView anchorFifthAvatar;
    private ImageView anchorSixthAvatar;
    private ImageView anchorSeventhAvatar;
    private ImageView anchorZeroAvatar;
    private String picUrl;

    /**
     * Empties every avatar slot and hides its label before a reply fills them by index, so slots
     * past the new list show and open nothing from the one before.
     */
    private static void clearSlots(ArrayList<ImageView> avatars, ArrayList<TextView> labels) {
        for (int i = 0; i < avatars.size(); i++) {
            ImageView slot = avatars.get(i);
            slot.setOnClickListener(null);
            slot.setTag(null);
            slot.setImageDrawable(null);
            // labels needs at least as many entries as avatars, since the same index i is used for
            // both.
            labels.get(i).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The request asks for entries from 0 with count 7, matching the seven slots. The type string
     * chosen from type decides which key handleResponse reads the list from.
     */
    private void requestList() {
        if (requesting == false) {
            requesting = true;
            HashMap<Object, Object> hashList = new HashMap<Object, Object>();
            hashList.put("uid", uid);
            hashList.put("start", 0);
            hashList.put("count", 7);
            hashList.put("forHomepage", 0);
            if (type == 0) {//关于我的
                hashList.put("type", "CloseToMe");
            } else if (type == 1) {//我关注的主播
                hashList.put("type", "CloseTo");
            }
            // handler is handed over with the task; its handleMessage feeds handleResponse.
            ServiceTask task = new ServiceTask(20028, hashList);
            activity.addTask(task, context, handler);
        }
    }

    /**
     * This fragment has no message badge, so there is nothing to update.
     */
    @Override
    public void updateMsgNum() {
    }

    /**
     * The listener reads the clicked view's tag as an int user id and opens CardActivity with it
     * under "id". Rapid repeat taps are ignored through Utils.isDoubleClick. Cleared slots have
     * their listener removed, so their null tag never reaches the int cast.
     */
    class CardClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (Utils.isDoubleClick()) {//连续点击
                return;
            }
            int id = (int) v.getTag();
            Intent intent = new Intent(activity, CardActivity.class);
            intent.putExtra("id", id);
            activity.startActivity(intent);
        }
    }
}
