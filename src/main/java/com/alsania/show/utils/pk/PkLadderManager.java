/*
 * Drives the ladder PK overlay of an audio room from server push messages. onPkLadderData parses
 * each payload into a PKLadderInfoBean; showBountyUi then picks which views of the inflated layout
 * are visible for the current subtype and status, and updateStateUi fills them with scores, task
 * progress, prop timers and results. The last subtype and status, plus the attack, defense and
 * task value of subtype 4, are kept in fields. That lets the one-second StateCountDownTimer
 * rewrite the countdown text for whichever phase is current when each tick fires. A PkPhaseManager
 * runs the overall PK timer and reports its text back through the inner PhaseListener, while
 * delayed runnables on one Handler hide the streak overlay and popups, swap in MVP data and close
 * the panel after settlement; reset cancels them together with every timer.
 */
package com.alsania.show.utils.pk;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.Glide;
import com.alsania.ad.DimenUtils;
import com.alsania.config.ImageLoader2;
import com.alsania.domain.PKLadderInfoBean;
import com.alsania.domain.PKLadderProBean;
import com.alsania.show.utils.LadderProDialog;
import com.alsania.show.utils.pk.timer.PkPhaseListener;
import com.alsania.show.utils.pk.timer.PkPhaseManager;
import com.alsania.ui.R;
import com.alsania.ui.binding.PkLadderLayoutBinding;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.LogUtil;
import com.alsania.utils.PrefsStore;
import com.alsania.view.PkLadderView;

import org.json.JSONObject;

/**
 * Methods that touch views must run on Android's main thread; the delayed runnables run on the
 * looper of the thread that constructed this manager.
 */
public class PkLadderManager {
    private AudioShowActivity  activity;
    private PkLadderLayoutBinding binding;
    private PkLadderView  pkLadderView;
    /**
     * Timer for the per-stage countdown text; startCountDown cancels the previous one before
     * creating a new one, so only one writes at a time.
     */
    private CountDownTimer countDownTimer;
    private FrameLayout container;
    private ImageView  detailButton;
    /**
     * Leading-state icons chosen by setResultIcon: win for 1, lose for -1, draw for any other
     * value.
     */
    private Drawable loseDrawable,winDrawable,drawDrawable;
    /**
     * subType and status mirror the last values passed to showBountyUi; StateCountDownTimer.onTick
     * and the 60 s close in onShowtimeFinished read them when they run, not when they were
     * scheduled.
     */
    private int subType = 0;
    private int status = 0;
    /**
     * attack, defense and taskValue are copied from the subtype 4 payload in updateStateUi so
     * onTick can rebuild the same attacker or defender wording every second; taskValue is only
     * refreshed when attack and defense are both 1, the one branch that prints it.
     */
    private int attack = 0;
    private int defense = 0;
    private long taskValue = 0;
    /**
     * True once the win-streak overlay has been shown and auto-hidden; updateBounty clears it on
     * subtype 6 or -1 so the overlay appears again for the next match.
     */
    private boolean bountyShown = false;


    /** pk计时器管理类*/
    private final PkPhaseManager phaseManager;
    /**
     * Receives the phase manager's timer callbacks; it is created before the manager because it is
     * handed to the manager's constructor.
     */
    private final PhaseListener phaseListener;
    /**
     * Used only for postDelayed runnables; handleMessage has no cases, so any Message sent to it
     * is ignored. The no-argument constructor ties it to the looper of the thread running this
     * field initializer.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (handler != null){
                switch (msg.what){

                }
            }
        }
    };

    /**
     * The container starts hidden and only becomes visible once a payload is parsed; initViews
     * runs after the fields are set because it inflates into container and wires detailButton.
     */
    public PkLadderManager(AudioShowActivity context, FrameLayout container, PkLadderView pkLadderView, ImageView detailBut){
        this.activity = context;
        this.container = container;
        this.pkLadderView = pkLadderView;
        this.detailButton = detailBut;
        phaseListener = new PhaseListener();
        phaseManager = new PkPhaseManager(activity, phaseListener);
        container.setVisibility(View.GONE);
        initViews();
    }

    private void initViews(){
        // attachToRoot is true, so the layout is added to container at once and every later
        // visibility change works on this single view tree.
        binding = DataBindingUtil.inflate(LayoutInflater.from(activity),
                R.layout.layout_pk_ladder, container, true);
        loseDrawable = activity.getResources().getDrawable(R.drawable.ic_pk_ladder_lost);
        winDrawable = activity.getResources().getDrawable(R.drawable.ic_pk_ladder_win);
        drawDrawable = activity.getResources().getDrawable(R.drawable.ic_pk_ladder_ping);
        // Both sprite GIFs are loaded once here; subtype 4 only toggles which one is visible,
        // depending on attack.
        Glide.with(activity).asGif().load(Integer.valueOf(R.drawable.ic_spite_go)).into(binding.ivSpriteGo);
        Glide.with(activity).asGif().load(Integer.valueOf(R.drawable.ic_spite_to)).into(binding.ivSpriteTo);
        detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built fresh on each tap, using the room id read from the activity
                // at that moment.
                LadderProDialog d = new LadderProDialog(activity,activity.roomid);
                d.show();
            }
        });
    }


    /**
     * Visibility is set by showBountyUi before updateStateUi fills content, so content writes land
     * on views already shown or hidden for the new phase.
     */
    public void onPkLadderData(JSONObject jsonObject){
        LogUtil.error("PKLadderManager-pk 开始",jsonObject.toString());
        try {
            String dataJson = jsonObject.optString("dataJson");
            // This local shadows the subType field; the field is only updated inside showBountyUi.
            int subType = jsonObject.optInt("subtype");
            if (dataJson != null){
                JSONObject pObject = new JSONObject(dataJson);
                LogUtil.error("PKLadderManager-pk parse obj","PKLadderManager-pk parse obj");
                // The container is shown for every parsed message; showBountyUi may hide it again
                // right afterwards for subtype -1 with status 2.
                container.setVisibility(View.VISIBLE);
                PKLadderInfoBean pkLadderInfoBean = PKLadderInfoBean.jsonToBean(pObject);
                int state = pkLadderInfoBean.status;
                int success = pkLadderInfoBean.success;
                showBountyUi(subType,state,success);
                updateStateUi(subType,state,pkLadderInfoBean);

            }
        } catch (Exception e) {
            // A parse error or runtime exception thrown while converting or drawing is only
            // printed. Views changed before the throw keep their new state, and the rest of this
            // message is skipped.
            e.printStackTrace();
        }
    }

    /**
     * 设置领先状态的ICON
     * @param result 比分结果
     */
    public void setResultIcon(int result){

        // Follows the leadingState convention: 1 ahead, -1 behind, and any other value draws the
        // level icon, always placed on the left of tvLeadingState.
        if (result==1){
            binding.tvLeadingState.setCompoundDrawablesWithIntrinsicBounds(winDrawable,null,null,null);
        }else if (result ==-1){
            binding.tvLeadingState.setCompoundDrawablesWithIntrinsicBounds(loseDrawable,null,null,null);
        }else {
            binding.tvLeadingState.setCompoundDrawablesWithIntrinsicBounds(drawDrawable,null,null,null);
        }
    }
    /**
     * 根据输赢结果设置背景
     * @param result 输赢结果
     */
    public void setResultBackground(int result){
        // Uses the success convention of the stage results instead: 1 success, 2 failure. Any
        // other value, including the 0 passed by updateScore, restores the neutral background.
        if (result==1){
            binding.layoutBackground.setBackgroundResource(R.drawable.pk_ladder_back_success);
        }else if(result ==2){
            binding.layoutBackground.setBackgroundResource(R.drawable.pk_ladder_back_fail);
        }else {
            binding.layoutBackground.setBackgroundResource(R.drawable.pk_ladder_back);
        }
    }

    /**
     * Colors characters from start (inclusive) to end (exclusive) with the highlight color.
     * Callers derive end from a prefix length: "领先"+500+"可激活" with start 2 and end 2+3 colors just
     * "500". An end past the content length makes setSpan throw IndexOutOfBoundsException.
     */
    public void setHighlightText(String content, int start, int end,TextView textView){
        SpannableString sp = new SpannableString(content);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#F9ECBD"));
        sp.setSpan(redSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(sp);
    }

    /**
     * 更新PK中的得分数据
     * @param pkLadderInfoBean 得分数据信息
     */
    public void updateScore(PKLadderInfoBean pkLadderInfoBean){
        // A null bean is ignored. Otherwise this refreshes the score bar, grade icon and leading
        // text, resets the background to neutral, and passes pkRemainingTime to the phase manager,
        // whose timer text comes back through PhaseListener.onUpdateTimer into tvPkTimer.
        if (pkLadderInfoBean != null){
            binding.pkScoreView.updatePkScore(pkLadderInfoBean.pkValue,pkLadderInfoBean.toPkValue,true);
            ImageLoader2.loadFromView(pkLadderInfoBean.grade.getGradeIcon(),binding.ivGrade);
            // leadingState 1 prefixes "ahead", -1 "behind" and anything else "level"; the same
            // value picks the icon in setResultIcon, so both depend on this 1/-1 convention.
            if (pkLadderInfoBean.leadingState == 1) {
                binding.tvLeadingState.setText("领先" + pkLadderInfoBean.differenceValue);
            } else if(pkLadderInfoBean.leadingState == -1) {
                binding.tvLeadingState.setText("落后" + pkLadderInfoBean.differenceValue);
            }else {
                binding.tvLeadingState.setText("持平" + pkLadderInfoBean.differenceValue);
            }
            setResultIcon(pkLadderInfoBean.leadingState);
            setResultBackground(0);
            // Most stage updates call updateScore, so the PK timer is handed the server's
            // remaining time again on each such message.
            phaseManager.startPkCountDown(pkLadderInfoBean.pkRemainingTime);

        }
    }

    /**
     * 更新双方道具的UI
     * @param pkLadderInfoBean pkLadderInfoBean
     */
    public void updateProps(PKLadderInfoBean pkLadderInfoBean){
        // Clears the task-result and popup rows first, so only the prop popup built below can
        // show.
        hideTaskViews();
        // A null or empty list stops both of this side's prop timers. Otherwise every entry whose
        // status is not -1 is drawn. Several entries of the same kind overwrite one another on the
        // same view, so the last one is what remains.
        if (pkLadderInfoBean.props != null && pkLadderInfoBean.props.size()>0 ){
            for (PKLadderProBean property:pkLadderInfoBean.props) {
                if (property.getStatus() != -1){
                    detailButton.setVisibility(View.VISIBLE);
                    // Prop id 4167 has its own special view and timer; all other ids share
                    // selfPropView.
                    if (property.getPropId() == 4167){
                        binding.selfSpecialPropView.setVisibility(View.VISIBLE);
                        binding.selfSpecialPropView.setUserInfo(property.getPropIcon());
                        binding.selfSpecialPropView.startTimer(property.getPropRemainingTime(),binding.selfSpecialPropView,property.getPropDurationTime());
                    }else {
                        // A non-special prop in our list whose user differs from the logged-in
                        // user's id also raises the warning view.
                        if (property.getUser() != PrefsStore.getLoginInfo().getUserId()){
                            binding.propWarningView.setVisibility(View.VISIBLE);
                        }
                        binding.selfPropView.setVisibility(View.VISIBLE);
                        binding.selfPropView.setUserInfo(property.getPropIcon());
                        binding.selfPropView.startTimer(property.getPropRemainingTime(),binding.selfPropView,property.getPropDurationTime());
                    }
                    // Status 1 opens the popup naming the prop used by our side; hideBountyLater
                    // closes it after 2 s.
                    if (property.getStatus()==1){
                        binding.layoutPopup.setVisibility(View.VISIBLE);
                        binding.ivPopupPropIcon.setVisibility(View.VISIBLE);
                        binding.tvPropUser.setVisibility(View.VISIBLE);
                        binding.tvPropEffect.setVisibility(View.VISIBLE);
                        ImageLoader2.loadFromView(property.getPropIcon(),binding.ivPopupPropIcon);
                        binding.tvPropUser.setText("我方使用"+property.getPropName());
                        binding.tvPropEffect.setText(property.getPropEffect());
                        hideBountyLater();
                    }
                }

            }
        }else {
            binding.selfSpecialPropView.finishTime();
            binding.selfPropView.finishTime();
        }
        // The opponent list follows the same rules, except that any non-special prop always raises
        // the warning and the detail button is not touched.
        if (pkLadderInfoBean.toProps != null && pkLadderInfoBean.toProps.size()>0 ){
            for (PKLadderProBean property:pkLadderInfoBean.toProps) {
                if (property.getStatus() != -1){
                    if (property.getPropId() == 4167){
                        binding.otherSpecialPropView.setVisibility(View.VISIBLE);
                        binding.otherSpecialPropView.setUserInfo(property.getPropIcon());
                        binding.otherSpecialPropView.startTimer(property.getPropRemainingTime(),binding.otherSpecialPropView,property.getPropDurationTime());
                    }else {
                        binding.propWarningView.setVisibility(View.VISIBLE);
                        binding.otherPropView.setVisibility(View.VISIBLE);
                        binding.otherPropView.setUserInfo(property.getPropIcon());
                        binding.otherPropView.startTimer(property.getPropRemainingTime(),binding.otherPropView,property.getPropDurationTime());
                    }
                    if (property.getStatus()==1){
                        binding.layoutPopup.setVisibility(View.VISIBLE);
                        binding.ivPopupPropIcon.setVisibility(View.VISIBLE);
                        binding.tvPropUser.setVisibility(View.VISIBLE);
                        binding.tvPropEffect.setVisibility(View.VISIBLE);
                        ImageLoader2.loadFromView(property.getPropIcon(),binding.ivPopupPropIcon);
                        binding.tvPropUser.setText("对方使用"+property.getPropName());
                        binding.tvPropEffect.setText(property.getPropEffect());
                        hideBountyLater();
                    }
                }
            }
        }else {
            binding.otherSpecialPropView.finishTime();
            binding.otherPropView.finishTime();
        }
    }

    /**
     * 显示或隐藏主播连胜信息浮层
     * @param subType subType
     * @param state 状态
     * @param pkLadderInfoBean pkLadderInfoBean
     */
    public void updateBounty(int subType,int state,PKLadderInfoBean pkLadderInfoBean){
        // Subtype 6 or -1 hides the overlay and re-arms it. Any other subtype shows the overlay
        // only while bountyShown is false. Because the flag is set only by the 2 s runnable,
        // messages arriving inside that window refresh the overlay and queue another hide.
        if((subType==6||subType==-1)){
            bountyShown = false;
            pkLadderView.setVisibility(View.GONE);
        }else if(!bountyShown) {
            pkLadderView.setVisibility(View.VISIBLE);
            // Avatar and nickname come from the activity's current anchor; the streak count comes
            // from this message.
            pkLadderView.setUserInfo(activity.mCurrentAnchor.getAnchor_avatar(),activity.mCurrentAnchor.getAnchor_nickname(),pkLadderInfoBean.winStreat);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pkLadderView.setVisibility(View.GONE);
                    bountyShown = true;
                }
            }, 2000);
        }
        // The detail button is hidden only for subtype 6; every other subtype, -1 included, shows
        // it.
        if (subType ==6){
            detailButton.setVisibility(View.GONE);
        }else {
            detailButton.setVisibility(View.VISIBLE);
        }
    }
    /**
     * 更新显示当前的阶段的阶段数据
     * @param subType 阶段
     * @param status 阶段的状态
     * @param pkLadderInfoBean pkLadderInfoBean
     */
    private void updateStateUi(int subType, int status, PKLadderInfoBean pkLadderInfoBean) {
        // Grade icon and streak text are refreshed for every subtype before the switch, including
        // unknown subtypes that fall to default.
        ImageLoader2.loadFromView(pkLadderInfoBean.grade.getGradeIcon(),binding.ivGrade);
        binding.tvWinStreak.setText("当前"+pkLadderInfoBean.winStreat+"连胜");
            //1-随机任务;2-冲刺任务;3-终结时刻；4-终结对手;5-秒杀阶段;6-结算及MVP展示阶段
        updateBounty(subType,status,pkLadderInfoBean);

        // Within a case, status 0 is the countdown before the stage, 1 the running stage, and 2
        // (or for some cases any other value) the stage result. Running branches restart the state
        // countdown with stateRemainingTime so onTick keeps the tip current.
        switch (subType) {
            default:
                break;
            case -1:
                // Idle: the score bar is zeroed.
                binding.pkScoreView.updatePkScore(0f,0f,false);
                break;
            case 1://随机任务
                if (status == 0) {
                    updateScore(pkLadderInfoBean);
                    // stateRemainingTime is in milliseconds, and integer division truncates, so
                    // 15500 is shown as 15s.
                    binding.tvStageTip.setText(pkLadderInfoBean.stateRemainingTime / 1000 + "s后开始展示随机任务");
                    startCountDown(pkLadderInfoBean.stateRemainingTime);
                    binding.tvStageTip.setTextColor(Color.parseColor("#FFFFFF"));
                    binding.tvStageDesc.setText("完成后PK值加成5%");
                    binding.tvStageDesc.setTextColor(Color.parseColor("#F9ECBD"));
                } else if (status == 1) {
                    updateScore(pkLadderInfoBean);
                    binding.tvStageTip.setTextColor(Color.parseColor("#FFFFFF"));
                    binding.tvStageDesc.setTextColor(Color.parseColor("#FFFFFF"));
                    // Colors the first five characters, the stage name plus its trailing space;
                    // onTick rewrites this string with the same span every second.
                    setHighlightText("随机任务 "+ pkLadderInfoBean.stateRemainingTime/ 1000 + "s",0,5,binding.tvStageTip);
                    startCountDown(pkLadderInfoBean.stateRemainingTime);
                    // The gift name's length is used as the span end, so a four-character name
                    // colors characters 0 to 3, ahead of "value/total".
                    setHighlightText(pkLadderInfoBean.taskBean.getGiftName()+" "+pkLadderInfoBean.taskBean.getTaskValue()+"/"+pkLadderInfoBean.taskBean.getTaskTotal(),0,pkLadderInfoBean.taskBean.getGiftName().length(),binding.tvStageDesc);
                    if (!TextUtils.isEmpty(pkLadderInfoBean.taskBean.getGiftIcon()))
                        ImageLoader2.loadFromView(pkLadderInfoBean.taskBean.getGiftIcon(),binding.ivTaskGift);
                } else if (status == 2) {

                    // success 1 shows the bonus percent and score; any other value shows the
                    // failure message. The same value then picks the background: 1 success, 2
                    // failure, else neutral.
                    if (pkLadderInfoBean.success == 1) {
                        binding.tvTaskResultTitle.setText("完成随机任务");
                        binding.tvAddition.setText(pkLadderInfoBean.taskRewardBean.getAddition() + "%");
                        binding.tvTaskScore.setText("+" + pkLadderInfoBean.taskRewardBean.getTaskScore());
                    } else {
                        binding.tvResultMessage.setVisibility(View.VISIBLE);
                        binding.tvResultMessage.setText("随机任务失败");
                    }
                    setResultBackground(pkLadderInfoBean.success);
                }
                break;
            case 2://冲刺任务
                if (status == 0) {
                    updateScore(pkLadderInfoBean);
                    binding.tvStageTip.setText(pkLadderInfoBean.stateRemainingTime / 1000 + "s后开启冲刺任务");
                    startCountDown(pkLadderInfoBean.stateRemainingTime);
                    binding.tvStageTip.setTextColor(Color.parseColor("#FFFFFF"));
                    binding.tvStageDesc.setTextColor(Color.parseColor("#F9ECBD"));
                    binding.tvStageDesc.setText(pkLadderInfoBean.remindMessage);
                } else if (status == 1) {
                    // The int cast applies before the division, so milliseconds become whole
                    // seconds, and formatTime turns, for example, 75 into 01:15.
                    binding.tvSprintTime.setText(formatTime((int) pkLadderInfoBean.stateRemainingTime / 1000));
                    startCountDown(pkLadderInfoBean.stateRemainingTime);
                    binding.tvSprintTarget.setText("冲刺:"+pkLadderInfoBean.taskBean.getTaskTotal()+"PK值");
                    // Both bars share a full width of 89 dp, and each side is scaled by its own
                    // value/total.
                    int widtd = DimenUtils.dip2px(activity, 89f);
                    int progressWidth1 = DimenUtils.dip2px(activity, 89f);
                    // Float division keeps the fraction: value 30 of total 60 gives half the full
                    // width. A total of 0 yields Infinity or NaN, which the int cast turns into
                    // Integer.MAX_VALUE or 0, and the clamps below then settle to 89 dp or 20 dp.
                    int width =(int) (((float)pkLadderInfoBean.taskBean.getTaskValue() /pkLadderInfoBean.taskBean.getTaskTotal())*progressWidth1);
                    int toWidth = (int)(((float)pkLadderInfoBean.taskBean.getToTaskValue() / pkLadderInfoBean.taskBean.getToTaskTotal())*widtd);
                    LogUtil.error("PKLadderManager-pk type 2 ","" +
                            "selfWidth:"+((float)pkLadderInfoBean.taskBean.getTaskValue() /pkLadderInfoBean.taskBean.getTaskTotal())+"selfWidthAfter:"+progressWidth1);
                    // Each width is clamped to 20 to 89 dp so a bar never vanishes or overruns its
                    // background. With 89 dp at 178 px and 20 dp at 40 px, a fraction of 0.1 (17
                    // px) is raised to 40 px.
                    if(width<DimenUtils.dip2px(activity, 20f)){
                        width = DimenUtils.dip2px(activity, 20f);
                    }
                    if(width>DimenUtils.dip2px(activity, 89f)){
                        width = DimenUtils.dip2px(activity, 89f);
                    }
                    if(toWidth<DimenUtils.dip2px(activity, 20f)){
                        toWidth = DimenUtils.dip2px(activity, 20f);
                    }
                    if(toWidth>DimenUtils.dip2px(activity, 89f)){
                        toWidth = DimenUtils.dip2px(activity, 89f);
                    }
                    // Both setWidth and the layout params width are set; the layout params width
                    // is what the parent uses when measuring the bar.
                    binding.tvSelfProgress.setWidth(width);
                    binding.tvOtherProgress.setWidth(toWidth);
                    ViewGroup.LayoutParams layoutParams = binding.tvSelfProgress.getLayoutParams();
                    ViewGroup.LayoutParams layoutParams1 = binding.tvOtherProgress.getLayoutParams();
                    layoutParams.width = width;
                    layoutParams1.width = toWidth;
                    binding.tvSelfProgress.setLayoutParams(layoutParams);
                    binding.tvOtherProgress.setLayoutParams(layoutParams1);
                    binding.tvSelfValue.setText(pkLadderInfoBean.taskBean.getTaskValue() + "");
                    binding.tvOtherValue.setText(pkLadderInfoBean.taskBean.getToTaskValue() + "");
                } else {
                    // Only a failed sprint sets the background here; on success the background
                    // keeps whatever was set before.
                    if (pkLadderInfoBean.success == 1) {
                        binding.tvTaskResultTitle.setText("完成冲刺任务");
                        ImageLoader2.loadFromView(pkLadderInfoBean.taskRewardBean.getPropIcon(), binding.ivRewardProp);
                        binding.tvRewardNickname.setText(pkLadderInfoBean.taskRewardBean.getNickname());
                        binding.tvRewardProp.setText("获得：" + pkLadderInfoBean.taskRewardBean.getPropName() + "*" + pkLadderInfoBean.taskRewardBean.getPropNum());
                    } else {
                        binding.tvResultMessage.setText(pkLadderInfoBean.remindMessage);
                        setResultBackground(pkLadderInfoBean.success);
                    }
                }
                break;
            case 3://终结时刻
                if (status == 0) {
                    updateScore(pkLadderInfoBean);
                    binding.tvStageTip.setText(pkLadderInfoBean.stateRemainingTime / 1000 + "s后开启终结时刻");
                    startCountDown(pkLadderInfoBean.stateRemainingTime);
                    binding.tvStageDesc.setText(pkLadderInfoBean.remindMessage);
                    binding.tvStageTip.setTextColor(Color.parseColor("#FFFFFF"));
                    binding.tvStageDesc.setTextColor(Color.parseColor("#F9ECBD"));
                } else if (status == 1) {
                    updateScore(pkLadderInfoBean);
                    binding.tvStageTip.setText("未激活终结时刻");
                    binding.tvStageTip.setTextColor(Color.parseColor("#FFFFFF"));
                    binding.tvStageDesc.setTextColor(Color.parseColor("#FFFFFF"));
                    // taskBean may be null here, in which case the description keeps its earlier
                    // text.
                    if (pkLadderInfoBean.taskBean != null) {
                        // Only the number is colored: start 2 skips the two-character prefix, and
                        // end adds the number's digit count, so 1200 covers characters 2 to 5.
                        setHighlightText("领先"+pkLadderInfoBean.taskBean.getTaskValue()+"可激活", 2, String.valueOf(pkLadderInfoBean.taskBean.getTaskValue()).length() + 2, binding.tvStageDesc);
                    }
                   // Prop timers and popups are drawn only for subtype 3 status 1 and subtype 4
                   // status 1.
                   updateProps(pkLadderInfoBean);
                }
                break;
            case 4://终结对手
                if (status == 1) {
                    updateScore(pkLadderInfoBean);
                    // attack and defense are stored for onTick; defense keeps its previous value
                    // when taskBean is null.
                    attack = pkLadderInfoBean.attack;
                    if(pkLadderInfoBean.taskBean!=null)defense = pkLadderInfoBean.taskBean.getDefense();
                    // attack 1 shows the forward sprite and attacker wording, and any other value
                    // shows the other sprite and defender wording. A defense of 1 replaces the
                    // countdown tip in both.
                    if (pkLadderInfoBean.attack == 1) {
                        binding.ivSpriteGo.setVisibility(View.VISIBLE);
                        binding.ivSpriteTo.setVisibility(View.GONE);
                        if (pkLadderInfoBean.taskBean != null && pkLadderInfoBean.taskBean.getDefense() == 1) {
                            binding.tvStageTip.setText("对方已防终结");
                        } else {
                            binding.tvStageTip.setText(pkLadderInfoBean.stateRemainingTime / 1000 + "s后终结对手");
                        }
                    } else {
                        binding.ivSpriteGo.setVisibility(View.GONE);
                        binding.ivSpriteTo.setVisibility(View.VISIBLE);
                        if (pkLadderInfoBean.taskBean != null && pkLadderInfoBean.taskBean.getDefense() == 1) {
                            // For a defender with defense 1, the tip is blanked and onTick writes
                            // the countdown into the description instead.
                            binding.tvStageTip.setText("");
                        } else {
                            binding.tvStageTip.setText(pkLadderInfoBean.stateRemainingTime / 1000 + "s后将被终结");
                        }
                    }
                    binding.tvStageTip.setTextColor(Color.parseColor("#FFFFFF"));
                    binding.tvStageDesc.setTextColor(Color.parseColor("#FFFFFF"));
                    if (pkLadderInfoBean.taskBean != null) {
                        if (pkLadderInfoBean.attack == 1) {
                            if (pkLadderInfoBean.taskBean.getDefense() == 1) {
                                taskValue = pkLadderInfoBean.taskBean.getTaskValue();
                                binding.tvStageDesc.setText(pkLadderInfoBean.stateRemainingTime / 1000 +"s内领先"+ pkLadderInfoBean.taskBean.getTaskValue()+"可终结对手");
                            } else {
                                setHighlightText("领先"+pkLadderInfoBean.taskBean.getTaskValue()+"值激活秒杀", 2, String.valueOf(pkLadderInfoBean.taskBean.getTaskValue()).length() + 2, binding.tvStageDesc);
                            }
                        } else {
                            if (pkLadderInfoBean.taskBean.getDefense() == 1) {
                                binding.tvStageDesc.setText(pkLadderInfoBean.stateRemainingTime / 1000 + "s内领先即可反终结");
                            } else {
                                // Start 4 skips the four-character prefix, so only the defense
                                // value is colored.
                                setHighlightText("落后小于"+pkLadderInfoBean.taskBean.getDefenseValue()+"值防终结", 4, String.valueOf(pkLadderInfoBean.taskBean.getDefenseValue()).length()+4, binding.tvStageDesc);
                            }
                        }
                    }
                    // The countdown starts after attack, defense and taskValue have been stored,
                    // so every tick uses this message's values.
                    startCountDown(pkLadderInfoBean.stateRemainingTime);
                    updateProps(pkLadderInfoBean);
                } else {
                    // Any status other than 1 is a result: the server's message and the success
                    // background are shown.
                    binding.tvResultMessage.setText(pkLadderInfoBean.remindMessage);
                    setResultBackground(pkLadderInfoBean.success);
                }
                break;
            case 5://秒杀阶段
                if (status == 1) {
                    updateScore(pkLadderInfoBean);
                    // Subtype 5 writes its countdown to tvSeckillTime, the view
                    // showKillCountdownViews makes visible for it.
                    binding.tvSeckillTime.setText(pkLadderInfoBean.stateRemainingTime / 1000 + "s后秒杀结束");
                    startCountDown(pkLadderInfoBean.stateRemainingTime);
                } else if (status == 2) {
                    // success 1 reports a successful kill, and any other value that this side was
                    // killed; the background follows the same value.
                    if (pkLadderInfoBean.success == 1) {
                        binding.tvResultMessage.setText("秒杀成功");
                    } else {
                        binding.tvResultMessage.setText("已被秒杀");
                    }
                    setResultBackground(pkLadderInfoBean.success);
                }
                break;
            case 6://结算及MVP展示阶段

                // Only status 1 fills the settlement panel; other statuses of subtype 6 leave the
                // views unchanged.
                if(status == 1){
                    // success 1 is a win, 2 a loss, and anything else a draw; only the win
                    // schedules the MVP swap.
                    if (pkLadderInfoBean.success == 1){
                        binding.tvResultTitle.setText("PK胜利");
                        binding.tvDetailTitle.setText("PK胜利");
                        binding.tvDetailResult.setText("胜利");
                        binding.tvDetailTaskScore.setText("胜利");
                        binding.layoutResultDetail.setBackground(binding.layoutResultDetail.getContext().getDrawable(R.drawable.ic_result_back));
                        // After 4 s the panel title switches to the MVP and the MVP rows appear.
                        // The runnable reads this message's bean, so a later message does not
                        // change what it shows, and reset removes it if it has not yet run.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showMvpViews();
                                binding.tvResultTitle.setText("本场MVP");
                                ImageLoader2.loadCircleFromView(pkLadderInfoBean.pkLadderResultBean.mvpIcon,binding.ivMvpAvatar);
                                binding.tvMvpNickname.setText(pkLadderInfoBean.pkLadderResultBean.mvpNickname);
                                binding.tvMvpContribution.setText("贡献："+pkLadderInfoBean.pkLadderResultBean.mvpPkValue);
                            }
                        },4000);

                    }else if (pkLadderInfoBean.success == 2){
                        binding.tvResultTitle.setText("PK失败");
                        binding.tvDetailTitle.setText("PK失败");
                        binding.tvDetailResult.setText("失败");
                        binding.tvDetailTaskScore.setText("失败");
                        binding.layoutResultDetail.setBackground(binding.layoutResultDetail.getContext().getDrawable(R.drawable.ic_result_back));
                    }else {
                        binding.tvResultTitle.setText("PK平局");
                        binding.tvDetailTitle.setText("PK平局");
                        binding.tvDetailResult.setText("平局");
                        binding.tvDetailTaskScore.setText("平局");
                    }
                    binding.tvScoreLabel.setText("积分：");
                    // formatScoreDelta adds "+" only to positive deltas.
                    binding.tvTotalIncrScore.setText(formatScoreDelta(pkLadderInfoBean.pkLadderResultBean.totalIncrScore));
                    binding.tvRankScore.setText(""+pkLadderInfoBean.pkLadderResultBean.rankScore);
                    binding.tvOpponentNickname.setText(""+pkLadderInfoBean.pkLadderResultBean.toNickname);
                    binding.tvTotalScore.setText("总积分："+pkLadderInfoBean.pkLadderResultBean.rankScore);
                    binding.tvPkTimes.setText(pkLadderInfoBean.pkLadderResultBean.pkTimes+"场");

                    // upgradeValue -1 hides the upgrade hint; any other value is shown together
                    // with the next grade's name.
                    if(pkLadderInfoBean.pkLadderResultBean.upgradeValue == -1){
                        binding.tvUpgradeHint.setVisibility(View.GONE);
                    }else {
                        binding.tvUpgradeHint.setText("还差"+pkLadderInfoBean.pkLadderResultBean.upgradeValue+"升级["+pkLadderInfoBean.pkLadderResultBean.getGradeName()+"]段位");
                        binding.tvUpgradeHint.setVisibility(View.VISIBLE);

                    }
                    ImageLoader2.loadFromView(pkLadderInfoBean.grade.getGradeIcon(),binding.ivResultGrade);
                    ImageLoader2.loadFromView(pkLadderInfoBean.pkLadderResultBean.getGradeIcon(),binding.ivNextGrade);
                    binding.tvPkScore.setText(formatScoreDelta(pkLadderInfoBean.pkLadderResultBean.pkScore));
                    // This delta replaces the result word written into tvDetailTaskScore by the
                    // branches above.
                    binding.tvDetailTaskScore.setText(formatScoreDelta(pkLadderInfoBean.pkLadderResultBean.taskScore));
                    binding.tvPkTimesScore.setText(formatScoreDelta(pkLadderInfoBean.pkLadderResultBean.pkTimesScore));
                    ImageLoader2.loadCircleFromView(pkLadderInfoBean.pkLadderResultBean.mvpIcon,binding.ivDetailMvpAvatar);
                    binding.tvDetailMvpNickname.setText(pkLadderInfoBean.pkLadderResultBean.mvpNickname);
                    binding.tvDetailMvpContribution.setText("贡献："+pkLadderInfoBean.pkLadderResultBean.mvpPkValue);
                    // The panel and the detail view toggle: tapping the panel opens the detail,
                    // and its back icon returns to the panel. Each settlement message sets the
                    // listeners again, replacing the earlier ones.
                    binding.layoutResultPanel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            binding.layoutResultPanel.setVisibility(View.GONE);
                            binding.layoutResultDetail.setVisibility(View.VISIBLE);
                        }
                    });
                    binding.ivDetailBack.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            binding.layoutResultPanel.setVisibility(View.VISIBLE);
                            binding.layoutResultDetail.setVisibility(View.GONE);

                        }
                    });
                    // Settlement stops every timer and schedules the 60 s auto-close.
                    onShowtimeFinished();
                }
                break;
            // Subtypes 0 and 99 put the phase manager in phase 1 and refresh the score, shown in
            // the summary views chosen by showBountyUi.
            case 0:
            case 99://结尾统计
                if (phaseManager != null){
                    phaseManager.setPhase(1);
                }
                updateScore(pkLadderInfoBean);
                break;
        }
    }
    /**
     * Zero and negative values keep Java's own text: 12 gives "+12", 0 gives "0", -5 gives "-5".
     */
    public String formatScoreDelta(int delta){
            if(delta>0){
               return "+"+delta;
            }else {
               return ""+delta;
            }
    }
    /**
     * 根据阶段和状态切换显示的UI
     * @param subType subType
     * @param status status
     * @param success 阶段结果
     */
    private void showBountyUi(int subType, int status,int success) {
        LogUtil.error("PKLadderManager-pk  showBountyUi","subType:"+subType+", status:"+status);
        // The subtype and status are stored before any view changes, including for subtypes that
        // fall to default and change nothing else.
        this.subType = subType;
        this.status = status;
        // Every named case except 6 starts from hideAllViews and then shows one group. The show
        // helpers only add visibility, so skipping hideAllViews would leave the previous phase's
        // views on screen.
        switch (subType) {//1-随机任务;2-冲刺任务;3-终结时刻；4-终结对手;5-秒杀阶段;6-结算及MVP展示阶段
            default:
                break;
            case -1:
                hideAllViews();
                showIdleViews();
                // Status 2 of the idle subtype hides the whole container, which stays hidden until
                // the next parsed message shows it again.
                if (status == 2){
                    container.setVisibility(View.GONE);
                }
                break;
            case 0:
            case 99:
                hideAllViews();
                showSummaryViews();
                break;
            case 1://随机任务
                hideAllViews();
                // Status 1 also shows the task gift icon; status 0 uses the same countdown views
                // without it.
                if (status == 0 || status == 1) {
                    if (status == 1){
                        binding.ivTaskGift.setVisibility(View.VISIBLE);
                    }
                    showCountdownViews();
                } else if (status == 2) {
                    // Results appear in the popup, and hideBountyLater closes that popup after 2
                    // s.
                    if (success == 1) {
                        showPropViews();
                    } else {
                        showHiddenViews();
                    }
                    hideBountyLater();
                }
                break;
            case 2://冲刺任务
                hideAllViews();
                if (status == 0) {
                    showCountdownViews();
                } else if (status == 1) {
                    showAttackViews();
                } else {
                    if (success == 1) {
                        showTaskViews();
                    } else {
                        showLosingViews();
                    }
                    hideBountyLater();
                }
                break;
            case 3://终结时刻
                hideAllViews();
                if (status == 0) {
                    showCountdownViews();
                } else if (status == 1) {
                    showCountdownViews();
                }
                break;
            case 4://终结对手
                hideAllViews();
                if (status == 1) {
                    showCountdownViews();
                } else if (status == 2) {
                    showDefendedViews();
                    hideBountyLater();
                }
                break;
            case 5://秒杀阶段
                hideAllViews();
                if (status == 1) {
                    showKillCountdownViews();
                } else if (status == 2) {
                    showKillResultViews();
                    hideBountyLater();
                }
                break;
            case 6://结算及MVP展示阶段
                // Only status 1 rebuilds the settlement views; success 1 also shows the detail MVP
                // rows, and any other value hides them.
                if (status == 1) {
                    hideAllViews();
                    showMvpPrepViews();
                    if(success == 1){
                        showResultViews();
                    }else {
                        hideResultViews();
                    }
                }
                break;
        }
    }

    /**
     * Closes only layoutPopup, 2 s after the call. Each call posts its own runnable, and reset
     * removes any that are still pending.
     */
    public void hideBountyLater() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                binding.layoutPopup.setVisibility(View.GONE);
            }
        }, 2000);
    }
    //--------------------------------------------------------------------------------------------------------
    private class PhaseListener implements PkPhaseListener {
        /**
         * Bridges PkPhaseManager callbacks to this layout; the showtime-finished and animation
         * callbacks do nothing here.
         */
        @Override
        public void onShowtimePhaseTimerFinished() {

        }

        @Override
        public void onPkPhaseTimerFinished() {//pk计时器结束
            // When the PK timer runs out, the phase manager is asked to close the PK phase.
            phaseManager.finishPkPhase(false);
        }

        @Override
        public void onUpdateTimer(String s) {
            // Timer text produced by the phase manager goes straight into tvPkTimer.
            binding.tvPkTimer.setText(s);
        }

        @Override
        public void onStartCountDownAnimation(float f) {
        }
    }
    /**
     * Stops the PK and showtime timers, the state countdown and all four prop timers, and moves
     * the manager to phase 0. After 60 s it hides the container only if subType is still 6 at that
     * moment, so a new match that has changed subType keeps the container open.
     */
    public void onShowtimeFinished() {
        LogUtil.info("onShowtimePhaseFinished", "onShowtimePhaseFinished:onShowtimePhaseFinished");
        phaseManager.cancelPkTimer();
        phaseManager.cancelShowtimeTimer();
        cancelCountDown();
        binding.pkScoreView.onShowTimeFinished();
        phaseManager.setPhase(0);
        binding.selfSpecialPropView.finishTime();
        binding.selfPropView.finishTime();
        binding.otherSpecialPropView.finishTime();
        binding.otherPropView.finishTime();
        //一分钟后仍处于结算阶段则关闭这个UI
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (container != null && subType == 6){
                    container.setVisibility(View.GONE);
                }
            }
        },60000);
    }

    //--------------------------------------------------------------------------------------------------------
    public void showIdleViews() {
        // Idle layout: both sides, the middle layer, the idle tip, the score bar and the streak.
        binding.layoutPkMiddle.setVisibility(View.VISIBLE);
        binding.pkSelfSide.setVisibility(View.VISIBLE);
        binding.pkOtherSide.setVisibility(View.VISIBLE);
        binding.pkIdleTip.setVisibility(View.VISIBLE);
        binding.pkScoreView.setVisibility(View.VISIBLE);
        binding.tvWinStreak.setVisibility(View.VISIBLE);
    }

    /**
     * The idle layout without the idle tip, plus the PK timer and leading state.
     */
    public void showSummaryViews() {
        binding.layoutPkMiddle.setVisibility(View.VISIBLE);
        binding.pkSelfSide.setVisibility(View.VISIBLE);
        binding.pkOtherSide.setVisibility(View.VISIBLE);
        binding.pkScoreView.setVisibility(View.VISIBLE);
        binding.tvWinStreak.setVisibility(View.VISIBLE);
        binding.tvPkTimer.setVisibility(View.VISIBLE);
        binding.tvLeadingState.setVisibility(View.VISIBLE);
    }
    /**
     * Shared by subtypes 1, 3 and 4 and by the kill countdown, which hides the two stage rows
     * again.
     */
    public void showCountdownViews() {//仅仅显示分数，状态和结果和倒计时
        binding.pkScoreView.setVisibility(View.VISIBLE);
        binding.tvWinStreak.setVisibility(View.VISIBLE);
        binding.tvPkTimer.setVisibility(View.VISIBLE);
        binding.tvLeadingState.setVisibility(View.VISIBLE);
        binding.tvStageTip.setVisibility(View.VISIBLE);
        binding.tvStageDesc.setVisibility(View.VISIBLE);
    }
    /**随机任务已经完成，展示奖励*/
    public void showPropViews() {//显示状态，分数，奖励
        // hideTaskViews runs first, so the popup shows only this variant's rows.
        hideTaskViews();
        binding.layoutPopup.setVisibility(View.VISIBLE);
        binding.tvTaskResultTitle.setVisibility(View.VISIBLE);
        binding.tvWinStreak.setVisibility(View.VISIBLE);
        binding.tvAddition.setVisibility(View.VISIBLE);
        binding.tvAdditionLabel.setVisibility(View.VISIBLE);
        binding.tvTaskScore.setVisibility(View.VISIBLE);
        binding.tvTaskScoreLabel.setVisibility(View.VISIBLE);
    }
    /**
     * 显示阶段结果提示
     */
    public void showHiddenViews() {//仅仅显示分数，状态，结果
        // Used for failures and, through the helpers below, for sprint losses, defended results
        // and kill results.
        hideTaskViews();
        binding.layoutPopup.setVisibility(View.VISIBLE);
        binding.tvResultMessage.setVisibility(View.VISIBLE);
        binding.tvWinStreak.setVisibility(View.VISIBLE);
    }

    /**
     * The sprint bars are made visible here; their widths are set in updateStateUi for subtype 2,
     * status 1.
     */
    public void showAttackViews() {//冲刺任务开始了，显示双方冲刺进度
        binding.tvWinStreak.setVisibility(View.VISIBLE);
        binding.tvSprintTime.setVisibility(View.VISIBLE);
        binding.tvSprintTarget.setVisibility(View.VISIBLE);
        binding.tvOtherProgress.setVisibility(View.VISIBLE);
        binding.otherProgressBackground.setVisibility(View.VISIBLE);
        binding.tvSelfProgress.setVisibility(View.VISIBLE);
        binding.selfProgressBackground.setVisibility(View.VISIBLE);
        binding.tvSelfValue.setVisibility(View.VISIBLE);
        binding.tvOtherValue.setVisibility(View.VISIBLE);
    }
    /**
     * Reward rows for a completed sprint; their texts are filled in updateStateUi.
     */
    public void showTaskViews() {//冲刺任务已经完成，显示奖励
        hideTaskViews();
        binding.layoutPopup.setVisibility(View.VISIBLE);
        binding.ivRewardProp.setVisibility(View.VISIBLE);
        binding.tvRewardNickname.setVisibility(View.VISIBLE);
        binding.tvRewardProp.setVisibility(View.VISIBLE);
        binding.tvTaskResultTitle.setVisibility(View.VISIBLE);
        binding.tvWinStreak.setVisibility(View.VISIBLE);
    }
    public void showLosingViews() {//显示状态
        showHiddenViews();
    }
    public void showDefendedViews() {//显示状态
        showHiddenViews();
    }

    /**秒杀阶段开启
     * 仅仅显示秒杀阶段结束倒计时*/
    public void showKillCountdownViews() {//仅仅显示分数 状态 阶段结果
        // Reuses the countdown set, then hides the two stage rows so only the kill timer text sits
        // beside the score.
        showCountdownViews();
        binding.tvStageTip.setVisibility(View.GONE);
        binding.tvStageDesc.setVisibility(View.GONE);
        binding.tvSeckillTime.setVisibility(View.VISIBLE);

    }
    /**秒杀结果*/
    public void showKillResultViews() {//仅仅显示状态
        showHiddenViews();
    }
    /**展示结算面板*/
    public void showMvpPrepViews() {//展示这些信息
        // Settlement panel before the MVP swap: title, rank score and opponent rows.
        binding.tvWinStreak.setVisibility(View.VISIBLE);
        binding.tvResultTitle.setVisibility(View.VISIBLE);
        binding.tvRankScore.setVisibility(View.VISIBLE);
        binding.tvRankScoreLabel.setVisibility(View.VISIBLE);
        binding.tvOpponentNickname.setVisibility(View.VISIBLE);
        binding.tvOpponentLabel.setVisibility(View.VISIBLE);
        binding.layoutResultPanel.setVisibility(View.VISIBLE);
    }
    /**结算详情*/
    public void showResultViews(){
        // updateStateUi runs after this, so its upgradeValue -1 check can still hide the upgrade
        // hint shown here.
        binding.tvUpgradeHint.setVisibility(View.VISIBLE);
        binding.tvTotalScore.setVisibility(View.VISIBLE);
        binding.detailMvpLabel.setVisibility(View.VISIBLE);
        binding.ivDetailMvpAvatar.setVisibility(View.VISIBLE);
        binding.tvDetailMvpNickname.setVisibility(View.VISIBLE);
        binding.tvDetailMvpContribution.setVisibility(View.VISIBLE);
    }

    /**MVP数据展示*/
    public void showMvpViews(){
        // Swaps the rank and opponent rows for the MVP rows; called from the 4 s runnable after a
        // win.
        binding.tvRankScore.setVisibility(View.GONE);
        binding.tvRankScoreLabel.setVisibility(View.GONE);
        binding.tvOpponentNickname.setVisibility(View.GONE);
        binding.tvOpponentLabel.setVisibility(View.GONE);
        binding.ivMvpAvatar.setVisibility(View.VISIBLE);
        binding.tvMvpNickname.setVisibility(View.VISIBLE);
        binding.tvMvpContribution.setVisibility(View.VISIBLE);
    }

    public void hideResultViews(){
        binding.detailMvpLabel.setVisibility(View.GONE);
        binding.ivDetailMvpAvatar.setVisibility(View.GONE);
        binding.tvDetailMvpNickname.setVisibility(View.GONE);
        binding.tvDetailMvpContribution.setVisibility(View.GONE);
    }

    /**
     * Resets the phase views to GONE. layoutPopup, the task-result rows and the four prop views
     * are not among them; hideBountyLater, hideTaskViews and updateProps manage those.
     */
    public void hideAllViews() {//隐藏所有
        binding.tvWinStreak.setVisibility(View.GONE);
        binding.tvStageTip.setVisibility(View.GONE);
        binding.tvStageDesc.setVisibility(View.GONE);
        binding.pkScoreView.setVisibility(View.GONE);

        binding.layoutPkMiddle.setVisibility(View.GONE);//pk中间层
        binding.pkSelfSide.setVisibility(View.GONE);
        binding.pkOtherSide.setVisibility(View.GONE);
        binding.tvLeadingState.setVisibility(View.GONE);
        binding.tvPkTimer.setVisibility(View.GONE);
        binding.pkIdleTip.setVisibility(View.GONE);

        binding.tvSprintTime.setVisibility(View.GONE);
        binding.tvSprintTarget.setVisibility(View.GONE);
        binding.tvOtherProgress.setVisibility(View.GONE);
        binding.otherProgressBackground.setVisibility(View.GONE);
        binding.tvOtherValue.setVisibility(View.GONE);
        binding.tvSelfProgress.setVisibility(View.GONE);
        binding.selfProgressBackground.setVisibility(View.GONE);
        binding.tvSelfValue.setVisibility(View.GONE);
        binding.tvResultTitle.setVisibility(View.GONE);
        binding.tvRankScore.setVisibility(View.GONE);
        binding.tvRankScoreLabel.setVisibility(View.GONE);
        binding.tvOpponentNickname.setVisibility(View.GONE);
        binding.tvOpponentLabel.setVisibility(View.GONE);
        binding.ivMvpAvatar.setVisibility(View.GONE);
        binding.tvMvpNickname.setVisibility(View.GONE);
        binding.tvMvpContribution.setVisibility(View.GONE);
            binding.layoutResultDetail.setVisibility(View.GONE);
            binding.tvSprintTime.setVisibility(View.GONE);
            binding.layoutResultPanel.setVisibility(View.GONE);//结果页的面板
            binding.ivTaskGift.setVisibility(View.GONE);
        binding.tvSeckillTime.setVisibility(View.GONE);
        binding.propWarningView.setVisibility(View.GONE);
        binding.ivSpriteGo.setVisibility(View.GONE);
        binding.ivSpriteTo.setVisibility(View.GONE);
    }

    /**
     * Hides every popup row, so the show helpers and updateProps can each show exactly one
     * variant.
     */
    public void hideTaskViews() {//隐藏任务结果区域
        binding.tvTaskResultTitle.setVisibility(View.GONE);
        binding.tvAddition.setVisibility(View.GONE);
        binding.tvAdditionLabel.setVisibility(View.GONE);
        binding.tvTaskScore.setVisibility(View.GONE);
        binding.tvTaskScoreLabel.setVisibility(View.GONE);
        binding.ivRewardProp.setVisibility(View.GONE);
        binding.tvRewardNickname.setVisibility(View.GONE);
        binding.tvRewardProp.setVisibility(View.GONE);
        binding.tvResultMessage.setVisibility(View.GONE);
        binding.ivPopupPropIcon.setVisibility(View.GONE);
        binding.tvPropUser.setVisibility(View.GONE);
        binding.tvPropEffect.setVisibility(View.GONE);
    }

    /**
     * Cancels the running state timer first, so a time of 0 or less leaves no timer running.
     * Otherwise ticks arrive every 1000 ms until time milliseconds have passed.
     */
    public void startCountDown(long time) {
        cancelCountDown();
        if (time > 0) {
            countDownTimer = new StateCountDownTimer(time, 1000);
            countDownTimer.start();
        }
    }

    public void cancelCountDown() {
        // The field keeps pointing at the cancelled timer, and cancelling it again has no further
        // effect.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

    }

    /**
     * 隐藏天梯UI并清除待执行的任务
     */
    public void reset() {
        // Hides the container, detail button and streak overlay, and drops every pending handler
        // runnable (overlay and popup hides, MVP swap, 60 s close) plus all timers. bountyShown
        // and the stored phase fields keep their values.
        if (container != null) {
            container.setVisibility(View.GONE);
            detailButton.setVisibility(View.GONE);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        cancelCountDown();
        phaseManager.cancelPkTimer();
        phaseManager.cancelShowtimeTimer();
        if (pkLadderView != null) {
            pkLadderView.setVisibility(View.GONE);
        }
    }

    /**
     * Rewrites the countdown text each second, using subType, status, attack, defense and
     * taskValue as they are at tick time.
     */
    class StateCountDownTimer extends CountDownTimer {
        StateCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            // Remaining milliseconds are truncated to whole seconds, so 14999 shows as 14.
            int s = (int) (l / 1000);
            if (subType == 1) {//随机任务
                if (status == 0) {
                    binding.tvStageTip.setText(s + "s后开启随机任务");
                } else if (status == 1) {
                    setHighlightText("随机任务 " + s + "s", 0, 5, binding.tvStageTip);
                }
            } else if (subType == 2) {//冲刺任务
                if (status == 0) {
                    binding.tvStageTip.setText(s + "s后开启冲刺任务");
                } else if (status == 1) {
                    binding.tvSprintTime.setText(formatTime(s));
                }
            } else if (subType == 3) {//终结时刻
                if (status == 0) {
                    binding.tvStageTip.setText(s + "s后开启终结时刻");
                }
            } else if (subType == 4) {//终结对手
                // Subtype 4 ignores status and picks one of four strings from attack and defense,
                // mirroring the branches in updateStateUi.
                if (attack == 1) {
                    if (defense == 1) {
                        binding.tvStageDesc.setText(s + "s内领先" + taskValue + "可终结对手");
                    } else {
                        binding.tvStageTip.setText(s + "s后终结对手");
                    }
                } else {
                    if (defense == 1) {
                        binding.tvStageDesc.setText(s + "s内领先开启反终结");
                    } else {
                        binding.tvStageTip.setText(s + "s后将被终结");
                    }
                }
            } else if (subType == 5) {//秒杀阶段
                // Subtype 5 ignores status; subtypes 6, 0, 99 and -1 write nothing on a tick.
                binding.tvSeckillTime.setText(s + "s后秒杀结束");
            }
        }

        @Override
        public void onFinish() {
            // Only one state timer exists at a time, so the field refers to this finished timer.
            cancelCountDown();
        }
    }

    /**
     * Formats whole seconds as mm:ss with two-digit padding: 75 gives "01:15", 600 gives "10:00",
     * and 0 gives "00:00". Minutes of 100 or more print with three digits, so 6000 gives "100:00".
     */
    private String formatTime(int time) {
        StringBuffer mScoreTxt = new StringBuffer();

        if (time / 60 >= 10) {
            mScoreTxt.append(time / 60 + ":");
        } else if (time / 60 < 10 && time / 60 > 0) {
            mScoreTxt.append("0" + time / 60 + ":");
        } else {
            mScoreTxt.append("00:");
        }
        if (time % 60 >= 10) {
            mScoreTxt.append(time % 60);
        } else if (time % 60 < 10 && time % 60 > 0) {
            mScoreTxt.append("0" + time % 60);
        } else {
            mScoreTxt.append("00");
        }
        return mScoreTxt.toString();
    }



}
