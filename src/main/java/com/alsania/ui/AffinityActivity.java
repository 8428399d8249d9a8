/*
 * Shows a two-tab closeness list for the user given by the "uid" extra; the "flag" extra picks the
 * titles (0 and 1 the viewer's own, 2 and 3 another user's). init binds the views, picks the
 * titles and puts an AffinityFragment for tab 0 in the container. Only for flag 2 does it also
 * request closeness data through a ServiceTask, which is handled in refresh. AffinityTabListener
 * slides the indicator between tabs and swaps in a new fragment, keeping tabType in step.
 * AffinityClickListener opens an explanation page or AffinityRankActivity, passing tabType, the
 * matching title and, once the request has returned, rank and level.
 */
package com.alsania.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.alsania.army.AffinityFragment;
import com.alsania.domain.LoginResultInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestDispatcher;
import com.alsania.service.ServiceTask;
import com.alsania.show.bean.AffinityBean;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;

import java.util.HashMap;

/**
 * 亲密榜
 */
public class AffinityActivity extends BaseActivity {


    /**
     * moveIndicator is the bar animated between tabs; the visibility of fansIndicator and
     * anchorsIndicator marks which tab is selected.
     */
    private View moveIndicator,fansIndicator,anchorsIndicator;
    private AffinityTabListener tabListener;
    private AffinityClickListener clickListener;
    private TextView fansTab,anchorsTab,titleView;
    private Button backButton,rankButton;
    private ImageView explainIcon;

    /**
     * Index 0 titles the fans tab and 1 the anchors tab; the selected one is also passed as the
     * rank page title.
     */
    private String[] titles;
    String picUrl;
    /**
     * uid and picUrl come from the intent and go to every fragment; tabType is 0 for the fans tab
     * and 1 for anchors; flag is the launch mode handled in init.
     */
    int uid,tabType,flag;

    /**
     * Null until a successful closeness reply arrives, so rank and level are passed to the rank
     * page only after that.
     */
    private AffinityBean affinityBean;
    private LoginResultInfo loginInfo;
    private AffinityActivity activity;
    private Context context;

    /**
     * Blocks a second closeness request while one is outstanding; cleared in refresh.
     */
    private boolean requesting;

    FragmentManager fragmentManager;
    private AffinityFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_affinity);
        Bundle data = getIntent().getExtras();
        // getExtras() is used without a check, so the launching intent must carry extras; missing
        // ints default to 0.
        uid = data.getInt("uid");
        flag = data.getInt("flag");
        picUrl = data.getString("picUrl");
        init();
    }

    @Override
    public void init() {
        activity = this;
        context = getApplicationContext();
        fragmentManager = getSupportFragmentManager();
        loginInfo = PrefsStore.loadLoginInfo(context);
        backButton = (Button) findViewById(R.id.btn_left);
        backButton.setBackgroundResource(R.drawable.naviback_imageitem_image_selecter);
        explainIcon = (ImageView) findViewById(R.id.iv_right_explain);
        rankButton = (Button) findViewById(R.id.btn_look_rank);
        String[] mineTitles = {getResources().getString(R.string.affinity_fans_to_me),getResources().getString(R.string.affinity_i_to_anchor)};
        String[] sheTitles = {getResources().getString(R.string.affinity_fans_to_she),getResources().getString(R.string.affinity_she_to_anchor)};
        // The tabType set here follows flag parity (even flags 0, odd flags 1), but it is reset to
        // 0 below, so the screen always opens on the fans tab.
        switch (flag) {
            case 0://查看我的榜单
                tabType = 0;
                titles = mineTitles;
                break;
            case 1://查看我的榜单
                tabType = 1;
                titles = mineTitles;
                break;
            case 2://查看主播的榜单
                tabType = 0;
                titles = sheTitles;
                break;
            case 3://查看主播的榜单
                tabType = 1;
                titles = sheTitles;
                break;
        }
        titleView = (TextView) findViewById(R.id.tv_affinity_title);
        // Only flags 0 to 2 set the heading; flag 3 keeps the layout's text.
        switch (flag) {
            case 0:
            case 1:
                titleView.setText("我的亲密榜");
                break;
            case 2:
                titleView.setText("Ta的亲密榜");
                break;
        }
        fansTab = (TextView) findViewById(R.id.tv_fans);
        anchorsTab = (TextView) findViewById(R.id.tv_anchors);
        fansIndicator = findViewById(R.id.tab_indicator_fans);
        anchorsIndicator = findViewById(R.id.tab_indicator_anchors);
        moveIndicator = findViewById(R.id.tab_indicator_move);
        fansTab.setText(titles[0]);
        anchorsTab.setText(titles[1]);
        tabListener = new AffinityTabListener();
        fansTab.setOnClickListener(tabListener);
        anchorsTab.setOnClickListener(tabListener);
        clickListener = new AffinityClickListener();
        backButton.setOnClickListener(clickListener);
        explainIcon.setOnClickListener(clickListener);
        rankButton.setOnClickListener(clickListener);
        // Closeness is fetched only for flag 2; in the other modes affinityBean stays null.
        if (flag == 2) {//查看其它用户亲密值
            loadCloseness();
        }
        tabType = 0;
        // replace() drops any fragment already in the container.
        fragment = AffinityFragment.newInstance(0,uid,picUrl);
        fragmentManager.beginTransaction().replace(R.id.fl_affinity_container,fragment).commit();
    }

    /**
     * 请求主播或我亲密值信息
     */
    private void loadCloseness() {
        if(!requesting) {
            requesting = true;
            HashMap<Object, Object> hashMapParam = new HashMap<Object, Object>();
            // Sends the logged-in user's id, loaded from PrefsStore in init, with the viewed uid
            // as targetUid.
            hashMapParam.put("uid",loginInfo.getUserId());
            hashMapParam.put("targetUid",uid);
            ServiceTask paramsServiceTask = new ServiceTask(20030, hashMapParam);
            // handler is passed with the task; its handleMessage forwards msg.what as the protocol
            // and msg.obj as the result map to refresh.
            activity.addTask(paramsServiceTask, context, handler);
        }
    }


    @Override
    public void refresh(Object... params) {
        // Unregistered before parsing, on every reply.
        RequestDispatcher.removeListener(activity);
        int protocol = (Integer) params[0];
        HashMap<String, Object> map = (HashMap<String, Object>) params[1];
        if (map != null) {
            int statusCode = (int) map.get(ApiEndpoints.statusCodeKey);
            String message = (String) map.get(ApiEndpoints.messageKey);
            switch (protocol) {
                case 20030:
                    requesting = false;
                    // Only a status equal to ApiEndpoints.pendingCount is treated as success; any
                    // other status shows the server message.
                    if (statusCode == ApiEndpoints.pendingCount) {
                        AffinityBean bean = (AffinityBean) map.get("closeness");
                        // A successful reply with no closeness entry keeps the earlier bean.
                        if(bean != null){
                            affinityBean = bean;
                        }
                    }else {
                        Utils.showToast(context,message);
                    }
                    break;
            }
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so its messages, and refresh
     * with them, run on the main looper where views can be touched.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (handler == null) {
                return;
            }
            // arg1 is passed as a third parameter that refresh does not read.
            refresh(msg.what, msg.obj, msg.arg1);
        }
    };

    class AffinityClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (Utils.isDoubleClick()) {
                return;
            }
            switch (v.getId()){
                case R.id.btn_left:
                    finish();
                    break;
                case R.id.iv_right_explain://解释
                    Intent explainIntent = new Intent(getApplicationContext(), HtmlDisplayActivity.class);
                    explainIntent.putExtra("title",getResources().getString(R.string.affinity_detail_explain));
                    explainIntent.putExtra("url", "https://www.livestream.example/activity/intimacyapp.html");
                    startActivity(explainIntent);
                    break;
                case R.id.btn_look_rank://排行榜
                    // tabType at the moment of the tap picks both the type extra and the title.
                    Intent intent = new Intent(activity , AffinityRankActivity.class);
                    intent.putExtra("uid",uid);
                    intent.putExtra("type",tabType);
                    if(tabType==0 ){
                        intent.putExtra("title",titles[0]);
                    }else if(tabType==1){
                        intent.putExtra("title",titles[1]);
                    }
                    if(affinityBean != null){
                        intent.putExtra("rank",affinityBean.getRank());
                        intent.putExtra("level",affinityBean.getCurrentLevel());
                    }
                    intent.putExtra("flag",flag);
                    startActivity(intent);
                    break;
            }
        }
    }

    class AffinityTabListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            // Both X values are window coordinates read into the same two-element array, which
            // each lookup reuses.
            int leftIndicatorX = 0;
            int currentIndicatorX = 0;
            ObjectAnimator moveAnimator;
            int[] location = new int[2];
            switch (v.getId()){
                case R.id.tv_fans:
                    //如果当前显示的为fans,不处理
                    if(fansIndicator.isShown()){
                        return;
                    }
                    anchorsIndicator.setVisibility(View.GONE);
                    //得到fans的x坐标
                    fansTab.getLocationInWindow(location);
                    leftIndicatorX = location[0];
                    //得到indicator的x坐标
                    moveIndicator.getLocationInWindow(location);
                    currentIndicatorX = location[0];
                    // Slides from the current offset back to translation 0, taken as the rest
                    // position under the fans tab; e.g. fans at x 0 and the indicator at 540
                    // animates 540 to 0.
                    moveAnimator = ObjectAnimator.ofFloat(moveIndicator, "translationX", currentIndicatorX - leftIndicatorX , 0);
                    moveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            float value = (Float) valueAnimator.getAnimatedValue();
                            moveIndicator.setTranslationX(value);
                        }
                    });
                    moveAnimator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            // The static bar appears only when the slide ends, so until then
                            // isShown() is false for both bars.
                            fansIndicator.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    });
                    moveAnimator.setDuration(200);
                    moveAnimator.start();
                    // The selected tab gets the accent colour and the other the grey one.
                    fansTab.setTextColor(Color.parseColor("#e22f5a"));
                    anchorsTab.setTextColor(Color.parseColor("#505050"));
                    tabType = 0;
                    // A new fragment replaces the current one on each switch, so no fragment state
                    // carries over between tabs.
                    fragment = AffinityFragment.newInstance(tabType,uid,picUrl);
                    fragmentManager.beginTransaction().replace(R.id.fl_affinity_container,fragment).commit();
                    break;
                case R.id.tv_anchors:
                    //如果当前显示的anchors，不处理
                    if(anchorsIndicator.isShown()){
                        return;
                    }
                    fansIndicator.setVisibility(View.GONE);
                    //得到anchor的坐标
                    anchorsIndicator.getLocationInWindow(location);
                    // The target X is taken from anchorsIndicator's own window position rather
                    // than from the tab text.
                    leftIndicatorX = location[0];
                    //得到indicator的坐标
                    moveIndicator.getLocationInWindow(location);
                    currentIndicatorX = location[0];

                    // Slides from rest (0) to the anchors offset; e.g. the anchors bar at 540 and
                    // the indicator at 0 animates 0 to 540.
                    moveAnimator = ObjectAnimator.ofFloat(moveIndicator, "translationX", 0, leftIndicatorX - currentIndicatorX);
                    moveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            float value = (Float) valueAnimator.getAnimatedValue();
                            moveIndicator.setTranslationX(value);
                        }
                    });
                    moveAnimator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            anchorsIndicator.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    });
                    moveAnimator.setDuration(200);
                    moveAnimator.start();
                    fansTab.setTextColor(Color.parseColor("#505050"));
                    anchorsTab.setTextColor(Color.parseColor("#e22f5a"));
                    // This value is what the rank button later sends as its type extra.
                    tabType = 1;
                    fragment = AffinityFragment.newInstance(tabType,uid,picUrl);
                    fragmentManager.beginTransaction().replace(R.id.fl_affinity_container,fragment).commit();
                    break;
            }
        }
    }

}
