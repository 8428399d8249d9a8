/*
 * Shows a follow button for a show's anchor and runs the two server requests behind it. On each
 * attach the view inflates its layout if needed, fixes its height and hides itself.
 * getCurrentAnchorRelation queues a relation query through the hosting activity. The reply comes
 * back on uiHandler, which unpacks the message and hands it to handleResult. That method sets the
 * button from the reply and, for an anchor not yet followed, wires a click that queues a follow
 * request. isRequesting keeps a second follow request from being queued while one is pending, and
 * clearView drops the layout so the next attach inflates it again.
 */
package com.alsania.show.utils.pk.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;

import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestDispatcher;
import com.alsania.service.ServiceTask;
import com.alsania.ui.R;
import com.alsania.ui.binding.ArrangeMicBinding;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.Utils;

import java.util.HashMap;

import org.json.JSONObject;

public class ArrangeMicView extends ConstraintLayout {
    private AudioShowActivity activity;
    private ArrangeMicBinding binding;
    /**
     * Set when a follow request is queued and cleared when its reply is handled, so repeated taps
     * on the button do not queue duplicate follow requests.
     */
    private boolean isRequesting;

    public ArrangeMicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs on every attach. initView inflates only when binding is null, so a re-attach after
        // clearView rebuilds the layout, while an ordinary re-attach does not add a second copy.
        this.initView();
    }

    private void initView() {
        if (getContext() instanceof AudioShowActivity) {
            this.activity = (AudioShowActivity) getContext();
        }
        if (binding == null) {
            binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.arrange_mic_layout, this, true);
        }

        // Layout params exist only once a parent has assigned them. The height is then fixed at
        // 23dp, converted to pixels for the current density.
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = DensityUtil.dpToPx(this.getContext(), 23.0F);
        }

        this.setBackgroundResource(R.drawable.arrange_mic_bg);
        this.setVisibility(View.GONE);
    }

    private Handler uiHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (ArrangeMicView.this.uiHandler != null) {
                // Packs what, obj and arg1 in the order handleResult reads them: index 0 is the
                // action id and index 1 is the result map.
                Object[] args = new Object[]{msg.what, msg.obj, msg.arg1};
                handleResult(args);
            }
        }
    };

    //获取与主播的关注关系
    public void getCurrentAnchorRelation(int fuid) {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("fuid", fuid);
        // 200065 is the action id that handleResult switches on to route this reply. activity is
        // assigned in initView, so the view must already have been attached before this is called.
        ServiceTask serviceTask = new ServiceTask(200065, params);
        activity.addTask(serviceTask, activity, uiHandler);
    }

    //关注主播
    private void requestFollow(int fuid) {
        if (isRequesting) {
            return;
        }
        isRequesting = true;
        HashMap<Object, Object> params = new HashMap<>();
        params.put("fuid", fuid);
        params.put("type", 1);
        ServiceTask serviceTask = new ServiceTask(10052, params);
        activity.addTask(serviceTask, activity, uiHandler);
    }

    /**
     * Each branch stops without changing the button when the map is null, lacks the status key, or
     * the activity is gone or finishing.
     */
    private void handleResult(Object... args) {
        RequestDispatcher.onRequestFinished(activity);
        int actionId = (int) args[0];
        switch (actionId) {
            case 10052: { // 关注主播
                HashMap<String, Object> results = (HashMap<String, Object>) args[1];
                if (null == results)
                    break;
                if (!results.containsKey(ApiEndpoints.statusCodeKey))
                    break;
                int statusCode = (Integer) results.get(ApiEndpoints.statusCodeKey);
                String message = (String) results.get(ApiEndpoints.messageKey);
                if (activity == null || activity.isFinishing()) return;
                isRequesting = false;
                // Either status counts as a successful follow. The button switches to its selected
                // state and loses its listener so it cannot be pressed again, and any other status
                // shows the server message as a toast.
                if (statusCode == ApiEndpoints.pendingCount || statusCode == -770) {
                    if (binding != null) {
                        binding.followButton.setText("");
                        binding.followButton.setSelected(true);
                        binding.followButton.setOnClickListener(null);
                    }
                } else {
                    Utils.showToast(message);
                }
                break;
            }
            case 200065: { // 获取关注关系
                HashMap<String, Object> results = (HashMap<String, Object>) args[1];
                if (null == results)
                    break;
                if (!results.containsKey(ApiEndpoints.statusCodeKey))
                    break;
                int statusCode = (Integer) results.get(ApiEndpoints.statusCodeKey);
                String message = (String) results.get(ApiEndpoints.messageKey);

                if (activity == null || activity.isFinishing()) return;

                if (binding == null) return;

                if (statusCode == ApiEndpoints.pendingCount) {

                    final int fuid = (Integer) results.get("fuid");
                    int relation = (Integer) results.get("relation");

                    // relation 为2或3时视为已关注
                    boolean isFollowed = (relation == 2 || relation == 3);

                    binding.followButton.setVisibility(View.VISIBLE);
                    binding.followButton.setText(isFollowed ? "" : "");
                    binding.followButton.setSelected(isFollowed);

                    // Only an anchor who is not followed gets a click handler. The fuid captured
                    // here comes from the reply map, not from the original caller.
                    if (!isFollowed)
                        binding.followButton.setOnClickListener(v -> onFollowClick(fuid, v));

                } else {
                    Utils.showToast(message);
                }
                break;
            }

            default:

                break;
        }
    }

    // 麦位关注按钮点击
    private void onFollowClick(int fuid, View v) {
        requestFollow(fuid);
    }

    private void clearView() {
        // Removing the children and nulling binding together makes initView inflate a fresh layout
        // on the next attach.
        this.removeAllViews();
        this.binding = null;
        setVisibility(View.GONE);
    }

    public void handleJson(JSONObject jsonObject) {

    }

    public void onNewIntent() {
        clearView();
    }

    public void onDestroy() {


    }
}
