/*
 * Shows a bottom popup to a user who has joined an anchor's fan club: the club badge, rank, member
 * count, closeness progress bar, days since joining and expiry date, the club notice and a list of
 * closeness tasks. show(bean) keeps the given bean, inflates the layout and sends two GET
 * requests. loadFansState feeds bindFansData, and loadFansTasks fills the task list with rules of
 * room type 1. setAnchor must be called before the state reply is handled, because bindFansData
 * reads the avatar and nickname from the anchor field. The constructor registers the instance on
 * EventBus, unregister() releases it, and a USER_SHARE event starts a share through the helper.
 */
package com.alsania.show.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alsania.adapter.FansTaskAdapter;
import com.alsania.config.ActivityLauncher;
import com.alsania.config.ImageLoader2;
import com.alsania.domain.GetFansStateParser;
import com.alsania.domain.GetFansTaskParser;
import com.alsania.domain.LoginResultInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.show.bean.AnchorBean;
import com.alsania.show.bean.FansClosenessBean;
import com.alsania.show.bean.FansTaskBean;
import com.alsania.show.event.ChestEvent;
import com.alsania.show.event.HtmlEvent;
import com.alsania.show.event.RoomUIMainEvent;
import com.alsania.ui.CardActivity;
import com.alsania.ui.R;
import com.alsania.ui.activity.FansListActivity;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.LogUtil;
import com.alsania.utils.LoginInfoPrefs;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;
import com.alsania.view.FansRoomView;
import com.alsania.view.PopupDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JoinedFansDialog {
    private int pageSize = 20;
    private PopupDialog dialog;
    private AudioShowActivity activity;
    private Context context;
    /**
     * Set through setAnchor and used only for the header avatar and nickname. The request URLs use
     * activity.mCurrentAnchor instead.
     */
    private AnchorBean anchor;
    private LoginResultInfo loginInfo;
    private LoginInfoPrefs config;
    private TextView reduceValueText;
    private TextView memberCountText;
    private FansRoomView fansIcon;
    private ImageView headImage;
    private TextView reduceAllText;
    private TextView remarkText;
    private TextView nameText;
    private TextView progressText;
    private TextView progressBgText;
    private TextView rankText;
    private TextView noticeText;
    private RecyclerView fansRecycler;
    /**
     * The same list instance is given to the adapter, and handleFansTasks refills it in place.
     */
    private List<FansTaskBean> taskList=new ArrayList<>();
    private FansTaskAdapter taskAdapter;
    /**
     * The bean passed to show(). The header click and the task actions read the target uid from
     * it, not from the bean fetched by loadFansState.
     */
    private FansClosenessBean closenessBean;
    private ShareManager helper;

    public JoinedFansDialog(AudioShowActivity activity,Context c) {
        this.activity = activity;
        this.context = c;
        this.loginInfo = PrefsStore.getLoginInfo(activity);
        this.config=LoginInfoPrefs.getInstance();
        helper =new ShareManager(this.activity);
        EventBus.getDefault().register(this);
    }

    public void setAnchor(AnchorBean anchor) {
        this.anchor = anchor;
    }

    public void show(final FansClosenessBean closenessBean) {
        this.closenessBean = closenessBean;

        // Any earlier popup is closed, and all view fields are rebound to the new layout.
        if(dialog!=null&&dialog.isShowing())
            dialog.dismiss();
        dialog = new PopupDialog();
        View v = View.inflate(context, R.layout.dialog_joined_fans_state, null);
        fansRecycler=v.findViewById(R.id.tv_fans_recycle);
        noticeText=v.findViewById(R.id.tv_fans_notice);
        View bg = v.findViewById(R.id.bg_tv_fans);
        reduceValueText = v.findViewById(R.id.tv_reduce_value);
        memberCountText = v.findViewById(R.id.tv_fans_rank_member);
        fansIcon = v.findViewById(R.id.iv_fans_icon);
        headImage = v.findViewById(R.id.iv_fans_head);
        reduceAllText = v.findViewById(R.id.tv_reduce_all);
        remarkText = v.findViewById(R.id.tv_fans_remark_);
        nameText = v.findViewById(R.id.tv_fans_name);
        progressBgText = v.findViewById(R.id.tv_card_user_progress_bg);
        progressText = v.findViewById(R.id.tv_card_user_progress);
        rankText = v.findViewById(R.id.tv_member_rank);
        loadFansState();
        bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             // Opens FansListActivity with the bean given to show() and the current anchor's
             // nickname as extras.
             Intent intent =new Intent(context,FansListActivity.class);
             intent.putExtra("FansClosenessBean",closenessBean);
             intent.putExtra("name",activity.mCurrentAnchor.getAnchor_nickname());
             activity.startActivity(intent);
            }
        });
        loadFansTasks();
        taskAdapter=new FansTaskAdapter(R.layout.item_fans_task,taskList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        fansRecycler.setAdapter(taskAdapter);
        fansRecycler.setLayoutManager(layoutManager);

        taskAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps that come too quickly one after another are dropped, so one tap does not
                // start two actions.
                if(Utils.isFastClick())
                    return;
                 switch (view.getId()){
                     case R.id.tv_add_fee:
                         // The popup is closed before any task action, so the gift panel, chat or
                         // profile screen is not covered by it.
                         if(dialog!=null&&dialog.isShowing()) {
                             dialog.dismiss();
                         }
                         FansTaskBean bean= taskList.get(position);
                         // Task type ids 10 and 88 post an event asking the room to open the gift
                         // panel on the current tab. Id 20 opens a chat with the target uid, and
                         // any other id opens the target's profile card.
                         if(bean.getEventTypeId()==10||bean.getEventTypeId()==88){
                             //打开礼物面板
                             EventBus.getDefault().post(new RoomUIMainEvent(RoomUIMainEvent.Type.SHOW_GIFT_DIALOG,GiftDialogPresenter.currentTabName));
                         }else if(bean.getEventTypeId()==20){
                             ActivityLauncher.openChatWithUid(activity,closenessBean.getTargetUid() + "");
                         }else{
                             //进个人主页
                             Intent intent =new Intent();
                             intent.setClass(context, CardActivity.class);
                             // The target uid is narrowed to int for the "id" extra.
                             intent.putExtra("id", (int)closenessBean.getTargetUid());
                             context.startActivity(intent);
                         }
                         break;
                 }
            }
        });

        if(activity !=null&&!activity.isFinishing()) {
            dialog.show(context, v, 1f, Gravity.BOTTOM, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, 0);
        }
    }

    /**
     * Builds the same user-and-anchor detail request as the anchor dialog and passes the parsed
     * map to handleFansState.
     */
    private void loadFansState() {
        Map<String, Object> args = new HashMap<>();
        String url = String.format(Locale.CHINA, ApiEndpoints.userClosenessDetailPath, this.loginInfo.getUserId(),this.activity.mCurrentAnchor.getAnchor_uid());
        url = BaseHttpRequest.convertString(url, 1);
        RequestParams requestParams = new RequestParams();
        GetFansStateParser parser = new GetFansStateParser();
        BaseHttpRequest request = new BaseHttpRequest(url, requestParams, parser, context);
        request.sendGet(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest request, Object response) {
                HashMap<Object, Object> map = (HashMap<Object, Object>) response;
                handleFansState(map);
            }
        });
    }

    /**
     * A null map is ignored. Status 0 stores the bean on the activity and binds it, and any other
     * status shows a toast. A missing status key would fail when it is unboxed to int.
     */
    private void handleFansState(HashMap<Object, Object> map) {
        if (map != null) {
            int statusCode = (int) map.get(ApiEndpoints.statusCodeKey);
            String message = (String) map.get(ApiEndpoints.messageKey);
            if (statusCode == 0) {
                FansClosenessBean fansClosenessBean = (FansClosenessBean) map.get("fansClosenessBean");
                activity.setFansClosenessBean(fansClosenessBean);
                bindFansData(fansClosenessBean);
            } else {
                Utils.showToast(context, message);
            }
        }
    }

    /**
     * Fills the header from the fetched bean. The badge gets the club name, icon and current level
     * as strings, an empty notice is replaced by fixed placeholder text, and the remark line joins
     * calcDays of the join time with formatDate of the expiry time.
     */
    private void bindFansData(FansClosenessBean fansClosenessBean) {
        LogUtil.log("setMyFansData", "setMyFansData:"+fansClosenessBean.getClosenessLevel());
             memberCountText.setText("成员"+fansClosenessBean.getMemberCount());
             rankText.setText(fansClosenessBean.getRank()+"名");
             fansIcon.setRoomFans(fansClosenessBean.getClubName()+"",fansClosenessBean.getClubIcon(),
                     fansClosenessBean.getCurrentLevel()+"");
             ImageLoader2.loadFromView(anchor.getAnchor_avatar(), headImage);
             nameText.setText(anchor.getAnchor_nickname());
             reduceValueText.setText(fansClosenessBean.getProgress()+"");
             reduceAllText.setText(fansClosenessBean.getClosenessToUpgrade()+"");
             if(TextUtils.isEmpty(fansClosenessBean.getClubNotice())) {
                 noticeText.setText("团公告：该团暂时还没有公告");
             }else {
                 noticeText.setText(fansClosenessBean.getClubNotice());
             }
        remarkText.setText("成为粉丝"+calcDays(fansClosenessBean.getJoinTime())+"天,"+formatDate(fansClosenessBean.getExpireTime())+"到期");
             setProgress(fansClosenessBean.getClosenessToUpgrade(),fansClosenessBean.getProgress(),progressText,progressBgText);
    }
    /**
     * The timestamp is in seconds and is multiplied by 1000 to get milliseconds for Date. It is
     * formatted with the default locale and time zone, so 0 prints as 1970年01月01日 under UTC.
     */
    public String formatDate(long timestamp){
        SimpleDateFormat format=new SimpleDateFormat("yyyy年MM月dd日");
        return format.format(new Date(timestamp * 1000L));
    }
    /**
     * score is the closeness needed to upgrade and short_score is current progress. The fill width
     * is short_score / score of the bar width. For example, with a 1000 px bar, score 200 and
     * progress 50, the fill is 250 px. A progress of 0 or less leaves the views untouched. With
     * score 0 and positive progress, the fill takes the whole bar.
     */
    private void setProgress(int score, int short_score, TextView reduce_value, TextView reduce_value_rle) {
        LogUtil.log("setProgress","score:"+score+"short_score:"+short_score);
        if(short_score>0) {
            // The bar's full width is the screen width minus twice the title bar margin, and the
            // background view is resized to it each time.
            int width = Utils.getScreenWidth()
                    - context.getResources().getDimensionPixelSize(R.dimen.titlebar_msg_left_margin) * 2;
            RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) reduce_value_rle.getLayoutParams();
            layoutParam.width = width;
            reduce_value_rle.setLayoutParams(layoutParam);
            if (short_score <= 0) {
                reduce_value.setVisibility(View.GONE);
            } else {
                reduce_value.setVisibility(View.VISIBLE);
                reduce_value.setWidth(score > 0 ? (int) ((float) short_score / score * width) : width);
            }
        }
    }


    /**
     * Returns the whole days in a span given in seconds, plus one, so the first day counts as day
     * 1. For example, 0 and 86399 both return 1, and 86400 returns 2.
     */
    public long calcDays(long time){
        long day=time/(24*3600);
        long hour=time%(24*3600)/3600;//计算剩余的小时
        long minute=time%3600/60;//计算剩余的分钟
        long secound=time%60;//计算剩余的秒数
        return day+1;
    }
    public void unregister(){
        EventBus.getDefault().unregister(this);
    }
    /**
     * Sends a GET to the closeness rules path, converted with mode 1. GetFansTaskParser's map goes
     * to handleFansTasks.
     */
    protected void loadFansTasks() {
        RequestParams requestParams = new RequestParams();
        String url = BaseHttpRequest.convertString(ApiEndpoints.closenessRulesPath, 1);
        GetFansTaskParser parser = new GetFansTaskParser();
        BaseHttpRequest request = new BaseHttpRequest(url, requestParams, parser, activity);
        request.sendGet(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest request, Object response) {
                HashMap<Object, Object> map = (HashMap<Object, Object>) response;
                handleFansTasks(map);
            }
        });
    }
    /**
     * The loading indicator is hidden first, whatever the result. On status 0 only tasks with room
     * type 1 are kept. A missing entity list clears the tasks. Any other status shows the server
     * message.
     */
    private void handleFansTasks(HashMap<Object, Object> map) {
        Utils.hideLoading(activity);
        if (map != null) {
            int statusCode = (int) map.get(ApiEndpoints.statusCodeKey);
            String message = (String) map.get(ApiEndpoints.messageKey);
            if (statusCode == 0) {
                ArrayList<FansTaskBean> entity = (ArrayList<FansTaskBean>) map.get("entity");
                if (entity == null)
                    entity = new ArrayList<FansTaskBean>();
                taskList.clear();
                for (FansTaskBean group: entity) {
                    if(group.getRoomType()==1) {
                        taskList.add(group);
                    }
                }
                // The same taskList instance is passed back to the adapter after being refilled.
                taskAdapter.setNewData(taskList);

            } else {
                Utils.showToast(activity, message);
            }
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChestEvent(ChestEvent event) {
        switch (event.type) {
        }
    }
    /**
     * Runs on the main thread. USER_SHARE starts the share helper, and other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHtmlEvent(HtmlEvent event) {
        switch (event.type) {
            case USER_SHARE:
                helper.share();
                break;
            default:
                break;
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Only closes the popup. The instance stays registered on EventBus until unregister() is
     * called.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
