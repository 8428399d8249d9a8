/*
 * Shows a bottom dialog, 344 dp tall, with the avatars of up to four anchors in a pending PK
 * invite and a VS marker between each neighbouring pair. The isMatchPlayPK flag picks one of two
 * states: a notice with no buttons, or stop and restart buttons. Those buttons send operate code 6
 * or 7 to the invite operate endpoint with pkTypeCode 3. A successful reply dismisses the dialog
 * and a failed one shows the server's message as a toast.
 */
package com.alsania.show.utils.pk;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.alsania.config.ImageLoader2;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.request.ResponseParser;
import com.alsania.show.bean.RoomPkInviteBean;
import com.alsania.ui.R;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.LogUtil;
import com.alsania.utils.Utils;

import java.util.ArrayList;

import org.json.JSONObject;

public class PkingDialog extends Dialog implements View.OnClickListener {
    private TextView stopInviteView;
    private TextView startAgainView;
    private TextView pkingErrorView;
    private TextView pkingTitle;
    /**
     * The empty list is replaced in the constructor, and createView reads it to decide which
     * avatars to show.
     */
    private ArrayList<RoomPkInviteBean> anchors = new ArrayList<>();

    public PkingDialog(Context context, ArrayList<RoomPkInviteBean> anchors, boolean isMatchPlayPK) {
        super(context, R.style.dialog_transparent);
        // This must be assigned before createView runs, because createView loops over anchors.
        this.anchors = anchors;
        setContentView(createView(isMatchPlayPK));
        getWindow().setGravity(Gravity.BOTTOM);
        // The height of 344 dp is converted to pixels for the window layout.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(344.0F));
    }

    private View createView(boolean isMatchPlayPK) {
        View view = View.inflate(getContext(), R.layout.room_invite_pking_layout, null);
        ImageView iv_anchor_avatar_one = (ImageView) view.findViewById(R.id.iv_anchor_avatar_one);
        ImageView iv_anchor_avatar_two = (ImageView) view.findViewById(R.id.iv_anchor_avatar_two);
        ImageView iv_anchor_avatar_three = (ImageView) view.findViewById(R.id.iv_anchor_avatar_three);
        ImageView iv_anchor_avatar_four = (ImageView) view.findViewById(R.id.iv_anchor_avatar_four);
        ImageView iv_invite_vs_one = (ImageView) view.findViewById(R.id.iv_invite_vs_one);
        ImageView iv_invite_vs_two = (ImageView) view.findViewById(R.id.iv_invite_vs_two);
        ImageView iv_invite_vs_three = (ImageView) view.findViewById(R.id.iv_invite_vs_three);
        stopInviteView = (TextView) view.findViewById(R.id.tv_stop_invite);
        startAgainView = (TextView) view.findViewById(R.id.tv_start_pk_again);
        pkingErrorView = (TextView) view.findViewById(R.id.tv_pking);
        pkingTitle = (TextView) view.findViewById(R.id.tv_pking_title);
        // This must run after the four TextViews are looked up, because it uses them. It is
        // public, so callers can switch the state later.
        updateButtons(isMatchPlayPK);
        // Every avatar and VS marker is hidden first, and then only the slots that have an anchor
        // are shown again.
        iv_anchor_avatar_one.setVisibility(View.GONE);
        iv_anchor_avatar_two.setVisibility(View.GONE);
        iv_anchor_avatar_three.setVisibility(View.GONE);
        iv_anchor_avatar_four.setVisibility(View.GONE);
        iv_invite_vs_one.setVisibility(View.GONE);
        iv_invite_vs_two.setVisibility(View.GONE);
        iv_invite_vs_three.setVisibility(View.GONE);
        // Index i shows avatar i and, from the second anchor on, the VS marker before it. For
        // example, three anchors show three avatars and two markers. Anchors after the fourth have
        // no case and are not shown.
        for (int i = 0; i < anchors.size(); i++) {
            switch (i) {
                case 0:
                    iv_anchor_avatar_one.setVisibility(View.VISIBLE);
                    ImageLoader2.loadCircle(getContext(), anchors.get(i).avatar, iv_anchor_avatar_one);
                    break;
                case 1:
                    iv_anchor_avatar_two.setVisibility(View.VISIBLE);
                    iv_invite_vs_one.setVisibility(View.VISIBLE);
                    ImageLoader2.loadCircle(getContext(), anchors.get(i).avatar, iv_anchor_avatar_two);
                    break;
                case 2:
                    iv_anchor_avatar_three.setVisibility(View.VISIBLE);
                    iv_invite_vs_two.setVisibility(View.VISIBLE);
                    ImageLoader2.loadCircle(getContext(), anchors.get(i).avatar, iv_anchor_avatar_three);
                    break;
                case 3:
                    iv_anchor_avatar_four.setVisibility(View.VISIBLE);
                    iv_invite_vs_three.setVisibility(View.VISIBLE);
                    ImageLoader2.loadCircle(getContext(), anchors.get(i).avatar, iv_anchor_avatar_four);
                    break;
            }
        }
        stopInviteView.setOnClickListener(this);
        startAgainView.setOnClickListener(this);
        return view;
    }

    /**
     * 配置按钮布局
     *
     * @param isMatchPlayPK 决定能不能操作按钮
     */
    public void updateButtons(boolean isMatchPlayPK) {
        // When true, both buttons are hidden, the pkingErrorView notice is shown and the title is
        // "邀请PK". When false, the buttons are shown, the notice is hidden and the title is "表演时间".
        if (isMatchPlayPK) {
            stopInviteView.setVisibility(View.GONE);
            startAgainView.setVisibility(View.GONE);
            pkingErrorView.setVisibility(View.VISIBLE);
            pkingTitle.setText("邀请PK");
        } else {
            stopInviteView.setVisibility(View.VISIBLE);
            startAgainView.setVisibility(View.VISIBLE);
            pkingErrorView.setVisibility(View.GONE);
            pkingTitle.setText("表演时间");
        }
    }

    @Override
    public void onClick(View v) {
        // A tap that Utils.isDoubleClick() reports as a double click is ignored, so no second
        // request is sent.
        if (Utils.isDoubleClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_stop_invite) {
            sendOperate(6);//关闭
            LogUtil.error("PkingDialog---stop", "stop");
        } else if (id == R.id.tv_start_pk_again) {
            sendOperate(7);//重开
            LogUtil.error("PkingDialog---start---again", "start");
        }

    }

    /**
     * The only codes sent from this class are 6 and 7. Apart from operateCode, the body carries
     * only pkTypeCode 3, with no room or time.
     */
    private void sendOperate(final int operateCode) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("operateCode", operateCode);
        requestParams.put("pkTypeCode", 3);
        String invitePath = ApiEndpoints.pkInvitedOperatePath;
        String url = BaseHttpRequest.convertString(invitePath, 1);
        ResponseParser parser = new ResponseParser(1);
        new BaseHttpRequest(url, requestParams, parser, getContext())
                .sendJson(new RequestListener() {
                    @Override
                    public void onRequestFinish(BaseHttpRequest request, Object o) {
                        // A reply that is not a JSONObject is ignored and the dialog stays open.
                        if (o instanceof JSONObject) {
                            JSONObject json = (JSONObject) o;
                            // Success means the value under ApiEndpoints.statusCodeKey equals
                            // ApiEndpoints.pendingCount. Any other value shows the server's
                            // message as a toast and leaves the dialog open.
                            if (json.optInt(ApiEndpoints.statusCodeKey) == ApiEndpoints.pendingCount) {
                                if (operateCode == 6 || operateCode == 7) {
                                    dismiss();
                                }
                            } else {
                                ToastUtils.showShort(json.optString(ApiEndpoints.messageKey));
                            }
                        }
                    }
                });
    }
}
