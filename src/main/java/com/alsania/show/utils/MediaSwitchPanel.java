/*
 * Bottom popup that lists media sources and lets the viewer switch to one. setData must be called
 * before show, since building the view reads the list's size and hands the list to a
 * RoomBlueAdapter. Tapping an item's tv_hd child closes the popup, marks that entry used and every
 * other entry unused, and posts a CHANGE_VIDEO_TO_HD event with the entry's app URL on the default
 * EventBus. A cancel text closes the popup, and taps on either one are ignored when Utils reports
 * a double click.
 */
package com.alsania.show.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alsania.adapter.RoomBlueAdapter;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.MediaBean;
import com.alsania.net.ApiEndpoints;
import com.alsania.show.event.RoomUIMainEvent;
import com.alsania.ui.R;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.LogUtil;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;
import com.alsania.view.PopupDialog;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 多媒体切换面板
 */
public class MediaSwitchPanel{
    private AudioShowActivity activity;
    LoginResultInfo loginInfo;
    private PopupDialog dialog;
    private TextView mTvCancel;
    private RecyclerView mRecyclerView;
    private RoomBlueAdapter blularAdapter;
    private List<MediaBean> dataList;
    private CancelClickListener mCancelListener;
    private int page=1;
    private boolean loading;

    public MediaSwitchPanel(AudioShowActivity activity) {
        // Login info is loaded from stored preferences once, when the panel is constructed.
        loginInfo = PrefsStore.loadLoginInfo(activity);
        this.activity = activity;
        mCancelListener = new CancelClickListener();
    }
    public void setData(List<MediaBean> dataList){
        this.dataList = dataList;
    }
    public void dismiss() {
        if (dialog != null) {
            if (dialog.isShowing())
                dialog.dismiss();
        }
    }
    /**
     * The PopupDialog instance is reused, but every show inflates a new content view, so the
     * adapter and click listeners are rebuilt each time.
     */
    public void show() {
        if (dialog == null) {
            dialog = new PopupDialog();
        }
        View view = createView();
        dialog.showWithListener(activity, view, 1.0f, Gravity.BOTTOM, -1, -2, 0, null);
    }
    private View createView() {
        View view = View.inflate(activity, R.layout.room_lanzhen_layout, null);
        initView(view);
        return view;
    }

    private void initView(final View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mTvCancel = (TextView) view.findViewById(R.id.tv_user_profile_cancel);
        // dataList is dereferenced here, so show before setData throws a NullPointerException.
        LogUtil.info("RoomBlueAdapter","initView:"+dataList.size());
        blularAdapter = new RoomBlueAdapter(R.layout.layout_room_blue_adapter, dataList,activity);
        blularAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Quick repeat taps are dropped before any state changes.
                if (Utils.isDoubleClick())
                    return;
                switch (view.getId()) {
                    case R.id.tv_hd:
                        // The popup closes before the flags are updated and the event is posted.
                        dismiss();
                        String appUrl=dataList.get(position).getAppUrl();
                        // Exactly one entry ends with used set to 1. With three entries and
                        // position 1, the flags become 0, 1, 0.
                        for(int i=0;i<dataList.size();i++){
                            if(i==position) {
                                dataList.get(i).setUsed(1);
                            }else{
                               dataList.get(i).setUsed(0);
                            }
                        }
                        // Subscribers of RoomUIMainEvent receive the chosen URL through this
                        // event.
                        EventBus.getDefault().post(new RoomUIMainEvent(RoomUIMainEvent.Type.CHANGE_VIDEO_TO_HD,appUrl));
                        break;
                    default:
                        break;
                }
            }
        });


        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(blularAdapter);

        mTvCancel.setOnClickListener(mCancelListener);
    }
    /**
     * Closes the dialog only when the cancel text is tapped; other view ids fall through
     * untouched.
     */
    public class CancelClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (Utils.isDoubleClick())
                return;
            switch (v.getId()) {
                case R.id.tv_user_profile_cancel: {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
                break;
                default:
                    break;
            }
        }
    }
    /**
     * Passes what, obj and arg1 to handleRefresh as varargs, in that order, after checking that
     * the handler field is still set.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (handler == null) {
                return;
            }
            handleRefresh(msg.what, msg.obj,msg.arg1);
        }
    };
    /**
     * The loading flag and progress indicator are reset first, so they clear even when the
     * activity is exiting. args[0] must be an Integer and args[1] a HashMap or null, otherwise the
     * casts throw.
     */
    private void handleRefresh(Object... args) {
        loading = false;
        Utils.dismissProgress((Context) null);
        if (activity == null || activity.mShouldExitActivity) {
            LogUtil.debug("AudioShowActivity", "refresh->mShouldExitActivity=true");
            return;
        }
        int flag = (Integer)args[0];
        HashMap<String, Object> dataMap = (HashMap<String, Object>) args[1];
        // Status code and message are read under ApiEndpoints keys; if the status code is missing,
        // unboxing the Integer throws.
        if (dataMap != null) {
            int statusCode = (Integer) dataMap.get(ApiEndpoints.statusCodeKey);
            String message = (String) dataMap.get(ApiEndpoints.messageKey);
        }
    }



}
