/*
 * Builds the army side menu: a poster carousel, short previews of the latest verification messages
 * and transfer notices, and entries for assembling, income details and quitting or disbanding.
 * initView registers the fragment with EventBus and binds the views. bindViews starts the poster
 * request and the role-info request, and a successful role-info result then loads the notice and
 * verify previews. The stored role info (roleInfo, armyId) is the shared state the click handlers
 * read to pick between leader and member actions and to stop users who have not joined. A
 * successful quit or disband posts UpdateArmyState, which this fragment also receives, so the role
 * info and previews reload.
 */
package com.alsania.ui.army2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.adapter.PosterPagerAdapter;
import com.alsania.army.BaseFragment;
import com.alsania.domain.ArmyRoleInfoBean;
import com.alsania.domain.GetNewInfoParser;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.army.ArmyOtherMessageListModel;
import com.alsania.domain.army.ArmyOtherMessageModel;
import com.alsania.domain.army.ArmyPosterModel;
import com.alsania.domain.army.ArmyVerifyMessageListModel;
import com.alsania.domain.army.ArmyVerifyMessageModel;
import com.alsania.domain.eventbus.ArmyMenuState;
import com.alsania.domain.eventbus.UpdateArmyState;
import com.alsania.net.ApiClient;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.request.ResponseParser;
import com.alsania.service.ServiceTask;
import com.alsania.show.utils.ArmyAssembler;
import com.alsania.ui.ArmyCreateActivity;
import com.alsania.ui.R;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.activity.ArmyMessageActivity;
import com.alsania.ui.army.ChatIncomeDetailsActivity;
import com.alsania.utils.CustomUrlUtil;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.LogUtil;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.UserActionListener;
import com.alsania.utils.Utils;
import com.alsania.view.MyViewPager;
import com.taltatec.request.ApiRequests;
import com.taltatec.resp.BaseResp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ArmyLeftMenuFragment extends BaseFragment implements View.OnClickListener  {
    @Override
    public void updateMsgNum() {

    }
    private Activity activity;
    private LoginResultInfo loginInfo;
    public View contentView;

    /**
     * Stays 0 until a role-info response arrives, and is sent as the "aid" extra when the message
     * screen opens.
     */
    private int armyId=0;
    private int armyFlag = 0;
    private RelativeLayout posterLayout;
    private MyViewPager posterPager;
    private View dividerView;
    private Button posterCloseButton;

    private RadioGroup posterIndicatorGroup;
    private TextView menuOneText, menuTwoText,incomeMenuText;
    private ListView verifyList;
    private  TextView quitArmyText;
    private ArmyVerifyMessageAdapter verifyAdapter;
    private   ArmyOtherMessageListAdapter noticeAdapter;
    private ListView noticeList;
    private TextView verifyEmptyText;
    private TextView noticeEmptyText;
    private View  messageBackView;
    private View  verifyBackView;
    /**
     * Both preview lists are handed to their adapters once, then cleared and refilled in place
     * with at most two entries each.
     */
    private List<ArmyVerifyMessageModel> verifyMessages=new ArrayList<>();
    private List<ArmyOtherMessageModel> noticeMessages=new ArrayList<>();
    /**
     * Receives the ServiceTask result started by requestPosters and passes msg.what as the task
     * type and msg.obj as the result map to onPosterResult. Any exception is caught and printed,
     * so a bad result cannot crash the UI thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (ArmyLeftMenuFragment.this.handler == null) {
                return;
            }
            try {
                ArmyLeftMenuFragment.this.onPosterResult(msg.what, msg.obj, msg.arg1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Created on the first showPosters call and shared by every indicator button after that.
     */
    private RadioGroup.LayoutParams indicatorParams;
    /**
     * Pages for the poster pager, one per poster, or two per poster when there are two or three
     * posters.
     */
    private ArrayList<View> posterViews = new ArrayList<>();
    /**
     * Null until the first role-info response that passes the status check. While it is null,
     * isNotJoined returns false, so the not-joined guards do not block clicks before the data
     * arrives.
     */
    private ArmyRoleInfoBean roleInfo;
    @Override
    protected View setView() {
        return View.inflate(getActivity(), R.layout.fragment_army_left_menu, null);
    }

    @Override
    protected void initView() {
        activity = getActivity();
        loginInfo = PrefsStore.loadLoginInfo(activity);
        // Needed so that onChangeStateInfo receives UpdateArmyState; the matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this);
        bindViews();

    }

    private void bindViews() {

        verifyList = (ListView) findViewById( R.id.tv_message_1);
        quitArmyText = (TextView) findViewById( R.id.quit_army);
        noticeList = (ListView) findViewById( R.id.tv_notification_1);
        verifyEmptyText = (TextView) findViewById( R.id.tv_message_empty);
        noticeEmptyText = (TextView) findViewById(R.id.tv_notification_empty);
        messageBackView=findViewById( R.id.view_back);
        verifyBackView=findViewById( R.id.view_back_2);
        dividerView=findViewById( R.id.view1);
        posterLayout = (RelativeLayout) findViewById( R.id.rl_poster);
        posterPager = (MyViewPager) findViewById(R.id.viewpager_army);
        posterCloseButton = (Button) findViewById( R.id.imageButton_army_image_close);
        posterIndicatorGroup = (RadioGroup) findViewById( R.id.radioGroup);
        menuTwoText = (TextView) findViewById( R.id.tv_menu_2);
        menuOneText = (TextView) findViewById( R.id.tv_menu_1);
        incomeMenuText = (TextView) findViewById(R.id.tv_menu_3);
        posterCloseButton.setOnClickListener(this);
        menuOneText.setOnClickListener(this);
        menuTwoText.setOnClickListener(this);
        incomeMenuText.setOnClickListener(this);
        // The request is sent even when posters are disabled; onPosterResult checks the flag again
        // before it shows anything.
        requestPosters();
        if (!ShowSelfApp.posterEnabled) {
            // Setting the height to 0 as well as GONE keeps the reserved space collapsed;
            // onPosterResult restores it to 60dp only when posters are shown.
            posterLayout.getLayoutParams().height = 0;
            posterLayout.setVisibility(View.GONE);
        }
        // Opens the message screen on tab 0 with the army id. Unlike the other entries, users who
        // have not joined are let through, and the screen is told this by joined=2.
        messageBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ArmyMessageActivity.class);
                if (roleInfo != null) {
                    intent.putExtra("leaderFlag", roleInfo.getLeaderFlag());
                }
                intent.putExtra("tab", 0);
                intent.putExtra("aid", armyId);
                if (isNotJoined()) {
                    intent.putExtra("joined", 2);
                }
                startActivity(intent);

            }
        });
        // Opens the message screen on tab 1. No army id is passed, and users who have not joined
        // get a toast instead.
        verifyBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNotJoined()) {
                    Utils.toast("当前未加入护卫队");
                    return;
                }
                Intent intent = new Intent(activity, ArmyMessageActivity.class);
                if (roleInfo != null) {
                    intent.putExtra("leaderFlag", roleInfo.getLeaderFlag());
                }
                intent.putExtra("tab", 1);
                startActivity(intent);
            }
        });
        quitArmyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNotJoined()) {
                    Utils.toast("当前未加入护卫队");
                    return;
                }
                // The leader flag decides between disband and quit, so nothing happens until role
                // info has loaded.
                if (roleInfo == null) {
                    return;
                }
                // The leader disbands the army, other members leave it
                if (roleInfo.getLeaderFlag()==1) {
                    String content = getString(R.string.dismiss_sure_quit_note);
                    String title = getString(R.string.dismiss_sure_note_quit);
                    String buttonRight = getString(R.string.dismiss_army_dialog_right_button_text);
                    // Confirming here sends type 1, which exitOrDisband maps to the disband
                    // endpoint.
                    Utils.showConfirmDialog(activity, null, content, title, Color.parseColor("#a3a3a3"), buttonRight, Color.parseColor("#EA3B6E"), new UserActionListener() {

                        @Override
                        public void userAction(boolean confirmed) {
                            if (confirmed) {
                                exitOrDisband(1);
                            }
                        }
                    });
                } else {
                    String content = getString(R.string.dismiss_sure_quit_title);
                    String title = getString(R.string.dismiss_sure_quit);
                    String buttonRight = getString(R.string.dismiss_army_dialog_right_button_text);
                    // Confirming here sends type 2, which exitOrDisband maps to the exit endpoint.
                    Utils.showConfirmDialog(activity, null, content, title, Color.parseColor("#a3a3a3"), buttonRight, Color.parseColor("#EA3B6E"), new UserActionListener() {

                        @Override
                        public void userAction(boolean confirmed) {
                            if (confirmed) {
                                exitOrDisband(2);
                            }
                        }
                    });
                }
            }
        });
        // The adapters start out with the same list objects that loadNotices and
        // loadVerifyMessages later clear and refill.
        verifyAdapter =new ArmyVerifyMessageAdapter(activity, verifyMessages);
        noticeAdapter =new ArmyOtherMessageListAdapter(activity, noticeMessages);
        verifyList.setAdapter(verifyAdapter);
        noticeList.setAdapter(noticeAdapter);
        // Role info is loaded last because its result fills the preview lists that the adapters
        // above display.
        loadRoleInfo();
    }

    private void requestPosters() {
        HashMap<Object, Object> requestDataMap = new HashMap<Object, Object>();
        // The task id must match the type that onPosterResult checks; any other type is ignored
        // there. The request map is empty.
        ServiceTask mTask = new ServiceTask(22003, requestDataMap);
        getBaseActivity().addTask(mTask, getBaseActivity(), handler);
    }
    /**
     * args follow the handler's order: task type, result map, then msg.arg1, which is not used. A
     * null map is ignored without a toast.
     */
    private void onPosterResult(Object... args) {
        int type = (Integer) args[0];
        HashMap<Object, Object> msgParams = (HashMap<Object, Object>) args[1];
        if (msgParams != null) {
            if (!ShowSelfApp.posterEnabled) {
                posterLayout.getLayoutParams().height = 0;
                posterLayout.setVisibility(View.GONE);
            }
            // The status is cast straight to Integer, so the map is expected to always carry a
            // status code.
            int event = (Integer) msgParams.get(ApiEndpoints.statusCodeKey);
            String errorMsg = (String) msgParams.get(ApiEndpoints.messageKey);
            if (type == 22003) {
                if (event == 0) {
                    ArrayList<ArmyPosterModel> masslistBeans = (ArrayList<ArmyPosterModel>) msgParams.get("poster");
                    LogUtil.info("masslistBeans","masslistBeans:"+masslistBeans);
                    // The poster area only gets its 60dp height back when the list is non-empty
                    // and posters are still enabled, so an empty list keeps the area as it was.
                    if (masslistBeans != null && masslistBeans.size() > 0 && ShowSelfApp.posterEnabled) {
                        posterLayout.getLayoutParams().height = DensityUtil.dpToPx(activity, 60.0F);
                        showPosters(masslistBeans);
                    }
                } else {
                    Utils.showToast(getActivity(), errorMsg);
                }
            }
        }

    }

    /**
     * Drops the old adapter and views first, so a later call rebuilds the carousel from scratch
     * instead of adding to it.
     */
    private void showPosters(ArrayList<ArmyPosterModel> list) {
        posterPager.setAdapter(null);
        posterPager.removeAllViews();
        posterViews.clear();
        for (int i = 0; i < list.size(); i++) {
            ArmyPosterModel poster = list.get(i);
            View v = View.inflate(getActivity(), R.layout.area_board_poster, null);
            ImageView imageView = (ImageView) v.findViewById(R.id.iv_poster_bg);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LogUtil.info("initViewPager","initViewPager:"+ poster.getImage());
            ImageLoader.getInstance(getActivity()).displayImage(poster.getImage(), imageView, R.drawable.viewpager_image);
            v.setOnClickListener(posterClickListener);
            v.setTag(poster.getAction());
            posterViews.add(v);
        }
        // Two or three posters are added a second time so the looping pager has enough pages
        if (posterViews.size() == 2 || posterViews.size() == 3) {
            // A second pass in the same order, so posters [A, B, C] become the pages A, B, C, A,
            // B, C. A single poster or four or more are not repeated.
            for (int i = 0; i < list.size(); i++) {
                ArmyPosterModel poster = list.get(i);
                View v = View.inflate(getActivity(), R.layout.area_board_poster, null);
                ImageView imageView = (ImageView) v.findViewById(R.id.iv_poster_bg);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.getInstance(getActivity()).displayImage(poster.getImage(), imageView, R.drawable.viewpager_image);
                v.setOnClickListener(posterClickListener);
                v.setTag(poster.getAction());
                posterViews.add(v);
            }
        }

        // Indicators are counted from list.size(), not posterViews.size(), so there is one dot per
        // distinct poster even when pages repeat.
        posterIndicatorGroup.removeAllViews();
        if (indicatorParams == null) {
            indicatorParams = new RadioGroup.LayoutParams(DensityUtil.dpToPx(activity, 8.0F), DensityUtil.dpToPx(activity, 8.0F));
        }
        // The margin is set on every call, even when the shared params object is reused.
        indicatorParams.rightMargin = DensityUtil.dpToPx(activity, 4.0F);
        int poisson = 0;
        int size = list.size();
        for (poisson = 0; poisson < size; poisson++) {
            RadioButton radiobutton = new RadioButton(activity);
            radiobutton.setButtonDrawable(new BitmapDrawable());
            radiobutton.setBackgroundResource(R.drawable.ridao_state);
            radiobutton.setLayoutParams(indicatorParams);
            posterIndicatorGroup.addView(radiobutton);
        }
        ((RadioButton) posterIndicatorGroup.getChildAt(0)).setChecked(true);
        posterPager.setOnPageChangeListener(new MyViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Pages map onto dots by taking the position modulo the poster count. With three
            // posters shown as six pages, page 4 gives 4 % 3 = 1, which checks the second dot, the
            // same poster as page 1.
            @Override
            public void onPageSelected(int position) {
                // One indicator per poster, while the pages may hold each poster twice
                if (posterIndicatorGroup.getChildAt(position % list.size()) != null) {
                    ((RadioButton) posterIndicatorGroup.getChildAt(position % list.size())).setChecked(true);
                }
            }
        });
        PosterPagerAdapter adapter = new PosterPagerAdapter(getActivity(), posterViews);
        posterPager.setAdapter(adapter);
        // Starts far into the page range at posterViews.size() * 500. With six pages that is 3000,
        // and 3000 % 3 = 0, so the start page matches the dot checked above.
        posterPager.setCurrentItem(posterViews.size() * 500, 1);
        posterPager.startAutoFlowTimer();
    }


    /**
     * Type 1 calls the disband endpoint and any other value calls exit. Both send empty
     * parameters, and the parsed map goes to onExitResult along with the same type so the right
     * toast is chosen.
     */
    private void exitOrDisband(int type) {
        RequestParams requestParams = new RequestParams();
        String url;
        if (type == 1) {
            url = BaseHttpRequest.convertString("v2/army/disband", 1);
        } else {
            url = BaseHttpRequest.convertString("v2/army/exit", 1);
        }
        ResponseParser parser = new ResponseParser(2);
        BaseHttpRequest request = new BaseHttpRequest(url, requestParams, parser, activity);
        request.sendJson(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest request, Object object) {
                HashMap<Object, Object> map = (HashMap<Object, Object>) object;
                onExitResult(map, type);
            }
        });

    }

    /**
     * A null map gives no feedback. On success the UpdateArmyState post also reaches this
     * fragment's onChangeStateInfo, which reloads the role info and so refreshes the quit label
     * and previews.
     */
    protected void onExitResult(HashMap<Object, Object> map, int type) {
        if (map != null) {
            int event = (int) map.get(ApiEndpoints.statusCodeKey);
            String errorMsg = (String) map.get(ApiEndpoints.messageKey);
            if (event == 0) {
                EventBus.getDefault().post(new UpdateArmyState());
                if (type == 1) {
                    Utils.showToast(activity, "解散护卫队成功");
                } else {
                    Utils.showToast(activity, "退出护卫队成功");
                }
            } else {
                Utils.showToast(activity, errorMsg);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The user id is read from PrefsStore.getLoginInfo() and put into the query string. The parsed
     * result goes to onRoleInfoResult, which then triggers the preview loads.
     */
    private void loadRoleInfo() {
        RequestParams params = new RequestParams();
        HashMap<Object, Object> paramsMap = new HashMap<>();
        paramsMap.put("uid", PrefsStore.getLoginInfo().getUserId());
        String url = ApiClient.getInstance().buildUrlWithParams("v2/army/role/info", paramsMap);
        GetNewInfoParser parser = new GetNewInfoParser();
        BaseHttpRequest request = new BaseHttpRequest(url, params, parser, activity);
        request.sendGet(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest request, Object object) {
                HashMap<Object, Object> map = (HashMap<Object, Object>) object;
                onRoleInfoResult(map, contentView);
            }
        });

    }

    /**
     * Continues only when the status equals ApiEndpoints.pendingCount. It stores the role info and
     * army id that every click guard and intent extra read afterwards.
     */
    private void onRoleInfoResult(HashMap<Object, Object> map, View contentView) {
        if (map != null) {
            int event = (int) map.get(ApiEndpoints.statusCodeKey);
            String errorMsg = (String) map.get(ApiEndpoints.messageKey);
            if (event == ApiEndpoints.pendingCount) {
                ArmyRoleInfoBean armyroleinfo = (ArmyRoleInfoBean) map.get("armyroleinfo");
                roleInfo=armyroleinfo;
                armyId=armyroleinfo.getAid();
                // The leader check comes first, so a leader who is also marked as joined sees the
                // disband label. Users who are neither have the entry hidden.
                if (armyroleinfo.getLeaderFlag() == 1) {
                    quitArmyText.setText("解散护卫队");
                    quitArmyText.setVisibility(View.VISIBLE);
                }else if (armyroleinfo.getJoined() == 1) {
                    quitArmyText.setText("退出护卫队");
                    quitArmyText.setVisibility(View.VISIBLE);
                }else {
                    quitArmyText.setVisibility(View.GONE);
                }
                // For anchors the first menu entry and its divider are hidden; everyone else sees
                // them.
                if (armyroleinfo.getIsAnchor()==1){
                    menuOneText.setVisibility(View.GONE);
                    dividerView.setVisibility(View.GONE);
                }else {
                    menuOneText.setVisibility(View.VISIBLE);
                    dividerView.setVisibility(View.VISIBLE);
                }
                // The loads start only after roleInfo is set, because the verify result needs the
                // role to choose how its adapter words each row.
                loadNotices();
                loadVerifyMessages();
            }
        }
    }
    /**
     * Asks for the first 20 notices but keeps only two. onError and onComplete do nothing, so a
     * failed request leaves the current list and empty-text state unchanged.
     */
    private void loadNotices() {
        Map<String,Object> params = new HashMap<>();
        params.put("startIndex", 0);
        params.put("recordNum", 20);
        params.put("uid", loginInfo.getUserId());
        ApiRequests.get3("v2/army/transfer/notices",params).subscribe(new io.reactivex.observers.DisposableObserver() {
            @Override
            public void onNext(Object t) {
                handleNoticesResponse((BaseResp) t);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }

            public void handleNoticesResponse(BaseResp baseResp) {
                if (baseResp.status.statuscode == 0) {
                    ArmyOtherMessageListModel model = baseResp.dataToDomain(ArmyOtherMessageListModel.class);
                    if (model != null) {
                        // The list is cleared only once a model has parsed, so a null model keeps
                        // the old entries on screen.
                        noticeMessages.clear();
                        List<ArmyOtherMessageModel> models = model.getEntities();
                        // Only the first two notices are shown in the menu
                        if (models != null && models.size() != 0) {
                            for (int i = 0; i < models.size(); i++) {
                                if (i < 2) {
                                    noticeMessages.add(models.get(i));
                                }
                            }
                        }
                        // Exactly one of the list and the empty text is visible, based on how many
                        // entries were kept.
                        if (noticeMessages.size() == 0 ) {
                            noticeList.setVisibility(View.GONE);
                            noticeEmptyText.setVisibility(View.VISIBLE);
                        }else {
                            noticeList.setVisibility(View.VISIBLE);
                            noticeEmptyText.setVisibility(View.GONE);
                        }
                        noticeAdapter.setItems(noticeMessages);
                    }
                }

            }
        });

    }

    /**
     * Same flow as loadNotices, with the verify endpoint, the verify list and its own empty text.
     */
    private void loadVerifyMessages() {
        Map<String,Object> params =new HashMap<>();
        params.put("startIndex", 0);
        params.put("recordNum", 20);
        params.put("uid", loginInfo.getUserId());
        ApiRequests.get3("v2/army/validate/info",params).subscribe(new io.reactivex.observers.DisposableObserver() {
            @Override
            public void onNext(Object t) {
                handleVerifyResponse((BaseResp) t);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }

            public void handleVerifyResponse(BaseResp baseResp) {
                if (baseResp.status.statuscode == 0) {
                    ArmyVerifyMessageListModel model = baseResp.dataToDomain(ArmyVerifyMessageListModel.class);
                    if (model != null) {
                        verifyMessages.clear();
                        List<ArmyVerifyMessageModel> models = model.getEntities();
                        // Only the first two verify messages are shown in the menu
                        if (models != null && models.size() != 0) {
                            for (int i = 0; i < models.size(); i++) {
                                if (i < 2) {
                                    verifyMessages.add(models.get(i));
                                }
                            }
                        }
                        if (verifyMessages.size() == 0) {
                            verifyList.setVisibility(View.GONE);
                            verifyEmptyText.setVisibility(View.VISIBLE);
                        }else {
                            verifyList.setVisibility(View.VISIBLE);
                            verifyEmptyText.setVisibility(View.GONE);
                        }
                        // The user's role becomes the adapter's mode. While roleInfo is null,
                        // setData is skipped and the adapter is not told about the refilled list.
                        if (roleInfo!=null){
                            verifyAdapter.setData(verifyMessages, roleInfo.getRole());
                        }
                    }
                }

            }
        });

    }
    // True when the user has not joined an army or is still creating one
    public boolean isNotJoined() {
        if (roleInfo != null) {
            return roleInfo.getJoined() == 0 || roleInfo.getCreatingFlag() == 1;
        } else {
            return false;
        }
    }
    @Override
    public void onClick(View v) {
        // Every menu entry except the close button shows the not-joined toast and stops while
        // isNotJoined is true.
        switch (v.getId()) {
            case R.id.imageButton_army_image_close:
                // posterEnabled is a static field on ShowSelfApp, so closing the carousel also
                // stops later checks in bindViews and onPosterResult from showing it again.
                ShowSelfApp.posterEnabled = false;
                posterLayout.getLayoutParams().height = 0;
                posterLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_menu_1:
                if (isNotJoined()) {
                    Utils.toast("当前未加入护卫队");
                    return;
                }
                // No data is attached; the event only signals subscribers outside this fragment.
                EventBus.getDefault().post(new ArmyMenuState());
                break;
            case R.id.iv_create_army:
                if (isNotJoined()) {
                    Utils.toast("当前未加入护卫队");
                    return;
                }
                startActivity(new Intent(activity, ArmyCreateActivity.class));
                break;
            case R.id.tv_menu_2:
                if (isNotJoined()) {
                    Utils.toast("当前未加入护卫队");
                    return;
                }
                // Opens the assemble dialog through ArmyAssembler, with mode 1.
                new ArmyAssembler(getActivity(), null, 1).showMassDialog();
                break;
            case R.id.tv_menu_3:
                if (isNotJoined()) {

                    Utils.toast("当前未加入护卫队");
                    return;
                }
                // Opens income details with the army id from the role info, and does nothing while
                // that is still missing.
                if (roleInfo != null) {
                    Intent intent = new Intent(getActivity(), ChatIncomeDetailsActivity.class);
                    intent.putExtra("id", roleInfo.getAid());
                    startActivity(intent);
                }
                break;
            default:

                break;
        }
    }
    /**
     * Each poster view carries its action string as its tag. Rapid repeat taps are dropped, and if
     * parsing throws, the intent stays null and is still passed on to CustomUrlUtil.startActivity.
     */
    private View.OnClickListener posterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (Utils.isFastClick()) {
                return;
            }
            String action = (String) v.getTag();
            Intent intent = null;
            try {
                intent = CustomUrlUtil.parseUrl(action, getActivity().getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            CustomUrlUtil.startActivity(getActivity(), intent);
        }
    };
    @Override
    public void onPause() {
        super.onPause();
    }
    /**
     * Runs on the main thread because loadRoleInfo's result updates views. It fires after this
     * fragment's own quit or disband, and for any other UpdateArmyState post.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeStateInfo(UpdateArmyState updateState) {
        loadRoleInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initView so the bus does not keep delivering events to a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

}
