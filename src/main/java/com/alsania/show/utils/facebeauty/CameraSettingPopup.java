/*
 * Builds and drives the live-room settings popup, a PopupWindow inflated once whose entries mostly
 * post EventBus events (mute, mirror, torch, camera switch, beauty panel) instead of touching the
 * camera. Local flags such as micMuted, cameraOn, flashOn and mirrorOn hold the last state sent
 * and decide which entries respond, so they must stay in step with the icons and texts. The class
 * also subscribes to StreamRequest and MicStatusEvent to enable the volume entry during PK and to
 * show a violation mute, which is why the constructor registers with EventBus and onDestroy must
 * unregister. From the popup it opens a volume slider dialog and a paged magic prop picker built
 * from groups read from resource config.
 */
package com.alsania.show.utils.facebeauty;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ToastUtils;
import com.media.beauty.MagicPropBean;
import com.media.beauty.adapter.PropPagerAdapter;
import com.media.zego.control.StreamRequest;
import com.alsania.config.ResourceConfig;
import com.alsania.show.event.JinShanPushEvent;
import com.alsania.show.event.MicStatusEvent;
import com.alsania.show.event.RoomUIMainEvent;
import com.alsania.show.utils.LifecycleObserver;
import com.alsania.ui.R;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;
import com.alsania.view.PopupDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 直播间setting按钮展示的菜单
 **/
public class CameraSettingPopup implements LifecycleObserver {
    /**
     * Host activity, used for inflation and resources and passed to both kinds of dialog.
     */
    private Activity activity;
    private LinearLayout micLayout;
    private LinearLayout beautyLayout;
    private LinearLayout mirrorLayout;
    private LinearLayout flashLayout;
    private LinearLayout turnLayout;
    private LinearLayout voiceLayout;
    private LinearLayout magicLayout;



    private ImageView micIcon;
    private TextView micText;
    private TextView mirrorText;
    private TextView flashText;
    private TextView cameraText;
    private ImageView flashIcon;
    private ImageView cameraIcon;


    /**
     * Torch state; toggled only while cameraOn is false, and forced off when the camera flag flips
     * back to true.
     */
    private boolean flashOn = false;
    /**
     * Starts true; the mirror entry acts only while this is true and the torch entry only while it
     * is false, matching the front and rear rules noted at those cases.
     */
    private boolean cameraOn = true;
    /**
     * Starts true; the payload posted to the push side is its negation, so mirroring is requested
     * as enabled while this is false.
     */
    private boolean mirrorOn = true;


    private PopupWindow popupWindow;
    private CameraOptionClickListener optionClickListener;
    /**
     * Epoch milliseconds of the last SWITCH_CAMERA post; starting at 0 means the first switch
     * always passes the one-second check.
     */
    private long lastSwitchTime;
    //pk语音开关
    private boolean voiceEnabled;
    private PopupDialog dialog;
    /**
     * Upper bound of the volume seek bar; progress 0..100 is then mapped to a stream volume of
     * 20..100.
     */
    private final int maxVolume = 100;

    /*************魔法道具相关*************/
    private LinearLayout tabLayout;
    private ViewPager magicViewPager;
    /**
     * Page count for the group currently shown; read by MagicPageChangeListener, so it must be set
     * before addIndicators and before the pager gets its adapter.
     */
    private int pageCount = 0;
    /**
     * Prop groups keyed by tab title; insertion order fixes tab order, and the map acts as a cache
     * so later clicks reopen the dialog without reloading.
     */
    public LinkedHashMap<String, ArrayList<MagicPropBean>> magicGroups = new LinkedHashMap<String, ArrayList<MagicPropBean>>();
    private RadioGroup indicatorGroup;
    /**
     * Created once and reused for every indicator dot, giving all dots a 6 dp size and a 10 dp
     * left margin.
     */
    private RadioGroup.LayoutParams indicatorParams;
    /**
     * Fresh list of the first group's props handed to the pager when the dialog opens.
     */
    private ArrayList<MagicPropBean> currentMagicProps;
    /**
     * The anchor's own mute choice from this menu, kept apart from violationMuted so it can be
     * restored when a violation mute ends.
     */
    public boolean micMuted;
    /**
     * Set from MicStatusEvent; while true the mic entry refuses to toggle.
     */
    private boolean violationMuted = false;

    /**
     * Registers with EventBus at once, so events can arrive before showPopup has built any views;
     * the handlers therefore check the views for null, and onDestroy must be called to unregister.
     */
    public CameraSettingPopup(Activity activity) {
        this.activity = activity;
        EventBus.getDefault().register(this);
    }

    /**
     * Builds the popup only on the first call and reuses it later, so icons and texts keep their
     * state between openings; each call then refreshes the volume entry and places the popup above
     * parent.
     */
    public void showPopup(View parent) {
        if (popupWindow == null) {
            LayoutInflater mLayoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popupWindowView = mLayoutInflater.inflate(R.layout.camera_setting_layout, null);
            popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            micLayout = popupWindowView.findViewById(R.id.lv_camera_mico);
            mirrorLayout = popupWindowView.findViewById(R.id.lv_camera_mirror);
            beautyLayout = popupWindowView.findViewById(R.id.lv_camera_beauty);
            turnLayout = popupWindowView.findViewById(R.id.lv_camera_turn);
            flashLayout = popupWindowView.findViewById(R.id.lv_camera_flash);

            micIcon =  popupWindowView.findViewById(R.id.iv_mico);
            flashIcon =  popupWindowView.findViewById(R.id.iv_flash);
            cameraIcon =  popupWindowView.findViewById(R.id.iv_camera);
            cameraText =  popupWindowView.findViewById(R.id.tv_camera);
            flashText =  popupWindowView.findViewById(R.id.tv_flash);
            mirrorText =  popupWindowView.findViewById(R.id.tv_Mirror);
            micText =  popupWindowView.findViewById(R.id.tv_mico);


            magicLayout = popupWindowView.findViewById(R.id.lv_camera_magic);
            voiceLayout = popupWindowView.findViewById(R.id.lv_camera_voice);
            // The volume entry uses a shared item layout, so its label is set here in code.
            TextView tv = voiceLayout.findViewById(R.id.tv_camera_setting);
            tv.setText(R.string.camera_setting_voice_tex);

            optionClickListener = new CameraOptionClickListener();
            voiceLayout.setOnClickListener(optionClickListener);
            magicLayout.setOnClickListener(optionClickListener);
            flashLayout.setOnClickListener(optionClickListener);
            mirrorLayout.setOnClickListener(optionClickListener);
            turnLayout.setOnClickListener(optionClickListener);
            beautyLayout.setOnClickListener(optionClickListener);
            micLayout.setOnClickListener(optionClickListener);
        }
        // Must run after the listeners are attached, because setOnClickListener makes a view
        // clickable; refreshing afterwards makes the volume entry unclickable again while
        // voiceEnabled is false.
        refreshVoiceIcon();
        // 使其聚集
        popupWindow.setFocusable(true);
        // 设置允许在外点击消失
        popupWindow.setOutsideTouchable(true);
        // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Centers the popup over parent and puts its bottom at parent's top, pushed down by two
        // fifths of the triangle side. Example: parent at x=300, width 100, content width 200
        // gives x = 300 + 50 - 100 = 250.
        int[] location = new int[2];
        parent.getLocationInWindow(location);
        View contentView = popupWindow.getContentView();
        // Measuring with UNSPECIFIED yields the content's natural size before it is shown, which
        // the position math needs.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int popupWindowX = location[0] + parent.getWidth() / 2 - contentView.getMeasuredWidth() / 2;
        int popupWindowY = (int) (location[1] - contentView.getMeasuredHeight() +
                activity.getResources().getDimension(R.dimen.camera_setting_triangle_length_of_side) * 2 / 5);
        popupWindow.showAtLocation(parent, Gravity.TOP | Gravity.LEFT, popupWindowX, popupWindowY);
    }

    /**
     * Shows a centered 250x116 dp dialog whose seek bar drives the stream volume, starting from
     * the given progress.
     */
    private void showVoiceDialog(final int progress) {
        View view = LayoutInflater.from(ShowSelfApp.getAppContext()).inflate(R.layout.camera_setting_voice_layout, null);
        new PopupDialog().show(activity, view, 1f, Gravity.CENTER, DensityUtil.dpToPx(ShowSelfApp.getAppContext(), 250), DensityUtil.dpToPx(ShowSelfApp.getAppContext(), 116), 0, R.style.dialog_transparent);
        SeekBar soundSeekbar = view.findViewById(R.id.voice_setting_seekbar);
        soundSeekbar.setMax(maxVolume);
        soundSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // Maps progress i into 20..100 with float math and truncation: i=0 gives 20, i=50
            // gives 60, i=100 gives 100. Every change posts the new volume and saves the raw
            // progress i, not the volume.
            @Override
            public void onProgressChanged(SeekBar seekBar, final int i, boolean b) {
                // 进度映射到20~100的音量
                StreamRequest.defaultVolume = (int) (i * 80.0F / 100.0F + 20.0F);
                EventBus.getDefault().post(new StreamRequest(StreamRequest.defaultVolume, "IS_VOLUNE_TYPE"));
                PrefsStore.saveRoomTagValue(i);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Set after the listener is attached, so a starting value other than the seek bar's
        // initial 0 goes through onProgressChanged and posts the current volume again.
        soundSeekbar.setProgress(progress);
    }


    @Override
    public void onDestroy() {
        // Pairs with the registration in the constructor; without it EventBus keeps delivering to
        // this object and holds the activity it references.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onNewIntent() {

    }

    /**
     * Handles every popup entry; a fast repeat click is dropped before any branch runs.
     */
    class CameraOptionClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if (Utils.isFastClick()) {
                return;
            }
            switch (view.getId()) {
                //开关麦克风
                case R.id.lv_camera_mico:
                    // While a violation mute is active the tap is refused without changing
                    // micMuted or the icon.
                    if (violationMuted) {
                        ToastUtils.showShort("主播违规中,暂时无法开启麦克风");
                        return;
                    }
                    if (micMuted) {
                        micMuted = false;
                        micIcon.setBackgroundResource(R.drawable.mico_on_icon);
                        micText.setText("关麦");
                    } else {
                        micMuted = true;
                        micIcon.setBackgroundResource(R.drawable.mico_off_icon);
                        micText.setText("开麦");
                    }
                    // Posts the new muted state, where true asks the push side to mute audio.
                    EventBus.getDefault().post(new JinShanPushEvent(JinShanPushEvent.Type.SET_MUTE_AUDIO, new JinShanPushEvent.JinShanPayload(micMuted)));
                    break;
                //设置美颜
                case R.id.lv_camera_beauty:
                    // Closes the popup before asking the room UI to show the beauty settings.
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    EventBus.getDefault().post(new RoomUIMainEvent(RoomUIMainEvent.Type.SHOW_BEAUTY_SETTING));
                    break;
                //镜像设置（只有在前置摄像头时才可以开启镜像模式）
                case R.id.lv_camera_mirror:
                    // Does nothing unless cameraOn is true; the popup closes only after a toggle,
                    // so a tap while cameraOn is false leaves it open.
                    if (cameraOn) {
                        if (mirrorOn) {
                            mirrorOn = false;
                            mirrorText.setText("关闭镜像");
                            Utils.showToast("镜像已开启,现在观众与您看到的视频是一致的！");
                        } else {
                            mirrorOn = true;
                            mirrorText.setText("开启镜像");
                            Utils.showToast("镜像已关闭，现在观众与您看到的视频是相反的！");
                        }
                        // Sends !mirrorOn: after a tap that sets mirrorOn to false, true is
                        // posted.
                        EventBus.getDefault().post(new JinShanPushEvent(JinShanPushEvent.Type.SET_CAMERA_MIRROR, new JinShanPushEvent.JinShanPayload(!mirrorOn)));
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                    }
                    break;
                //切换前置摄像头和后置摄像头切换
                case R.id.lv_camera_turn:
                    // The flag and icon flip on every accepted tap; flipping back to true also
                    // turns a lit torch off and posts that, because the torch entry works only
                    // while the flag is false.
                    if (cameraOn) {
                        cameraOn = false;
                        cameraIcon.setBackgroundResource(R.drawable.camera_off);
                    } else {
                        cameraOn = true;
                        cameraIcon.setBackgroundResource(R.drawable.camera_on);
                        if (flashOn) {
                            flashOn = false;
                            flashIcon.setBackgroundResource(R.drawable.flash_off_icon);
                            flashText.setText(activity.getResources().getString(R.string.flash_open));
                            EventBus.getDefault().post(new JinShanPushEvent(JinShanPushEvent.Type.TOGGLE_TORCH, new JinShanPushEvent.JinShanPayload(flashOn)));
                        }
                    }
                    // The one-second window only guards the SWITCH_CAMERA post, and lastSwitchTime
                    // moves only when a post goes out. Example: after a post at t, a tap at t+400
                    // returns here without posting, and the next post needs a tap at t+1000 or
                    // later.
                    long currentTimeMillis = System.currentTimeMillis();
                    //避免点击太快切换多次
                    if (currentTimeMillis - lastSwitchTime < 1000) {
                        return;
                    }
                    lastSwitchTime = currentTimeMillis;
                    EventBus.getDefault().post(new JinShanPushEvent(JinShanPushEvent.Type.SWITCH_CAMERA));

                    break;
                //闪光灯（只有在后置摄像头时才可以开启闪光灯）
                case R.id.lv_camera_flash:
                    // The torch toggles only while cameraOn is false; otherwise the tap changes
                    // nothing and posts nothing.
                    if (!cameraOn) {
                        if (flashOn) {
                            flashOn = false;
                            flashIcon.setBackgroundResource(R.drawable.flash_off_icon);
                            flashText.setText(activity.getResources().getString(R.string.flash_open));
                        } else {
                            flashOn = true;
                            flashIcon.setBackgroundResource(R.drawable.flash_on_icon);
                            flashText.setText(activity.getResources().getString(R.string.flash_close));
                        }
                        EventBus.getDefault().post(new JinShanPushEvent(JinShanPushEvent.Type.TOGGLE_TORCH, new JinShanPushEvent.JinShanPayload(flashOn)));
                    }
                    break;
                case R.id.lv_camera_voice:
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    // Turns the stored volume back into progress with a rounding-up division, so
                    // it undoes the truncating forward mapping. Example: volume 21 gives (100 +
                    // 79) / 80 = 2, and progress 2 maps back to 21; volume 60 gives 50.
                    showVoiceDialog(((StreamRequest.defaultVolume - 20) * 100 + 79) / 80);
                    break;
                case R.id.lv_camera_magic:
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    // Groups are loaded only while the cache is empty; loadMagicProps opens the
                    // dialog itself when it finds any.
                    if (magicGroups != null && magicGroups.size() > 0) {
                        showMagicDialog();
                    } else {
                        loadMagicProps();
                    }
                    break;
            }
        }
    }


    //PK状态变化时刷新语音入口
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getPkMessage(StreamRequest event) {
        // Only the two PK markers change voiceEnabled; any other StreamRequest is ignored. Before
        // the popup exists, refreshVoiceIcon returns early and showPopup applies the flag later.
        switch (event.streamId) {
            case "ISPKING":
                voiceEnabled = true;
                refreshVoiceIcon();
                break;
            case "NOPKING":
                voiceEnabled = false;
                refreshVoiceIcon();
                break;
        }
    }

    //刷新icon的状态
    private void refreshVoiceIcon() {
        // Views exist only after the first showPopup, which calls this method again, so returning
        // early here loses nothing.
        if (popupWindow == null || voiceLayout == null) {
            return;
        }
        ImageView voiceIconImg = voiceLayout.findViewById(R.id.iv_camera_setting);
        if (voiceEnabled) {
            voiceIconImg.setImageResource(R.drawable.icon_camera_setting_voice);
            voiceLayout.setClickable(true);
        } else {
            voiceIconImg.setImageResource(R.drawable.icon_camera_setting_voice_closed);
            voiceLayout.setClickable(false);
        }
    }

    /**
     * Reads a ';'-separated list of 'picture,file' pairs from config, prefixes both parts with a
     * root path and stores the props as one group. Example: value 'a.png,a.zip;b.png,b.zip' with
     * prefix P gives P+a.png/P+a.zip and P+b.png/P+b.zip.
     */
    public void loadMagicProps() {
        try {
            String filesConfig = ResourceConfig.queryString("constants", "key", "dy.room.lianmeng.files", "value");
            String[] propString = null;
            if (!TextUtils.isEmpty(filesConfig)) {
                propString = filesConfig.split(";");
            }
            if (propString != null && propString.length > 0) {
                ArrayList<MagicPropBean> magicProps;
                magicProps = new ArrayList<>();
                String magicUrlPrefix = ResourceConfig.queryString("constants", "key", "dy.room.lianmeng.root.path", "value");
                for (int j = 0; j < propString.length; j++) {
                    // Empty entries and entries with fewer than two comma parts are skipped; any
                    // parts after the second are ignored.
                    if (!TextUtils.isEmpty(propString[j])) {
                        String[] textureAndFilePath = propString[j].split(",");
                        if (textureAndFilePath != null && textureAndFilePath.length > 1) {
                            MagicPropBean item = new MagicPropBean();
                            item.magicPicUrl = magicUrlPrefix + textureAndFilePath[0];
                            item.downloadUrl = magicUrlPrefix + textureAndFilePath[1];
                            item.subcategory = 2;
                            magicProps.add(item);
                        }
                    }
                }
                // A prop with no URLs is put first, only when at least one real prop was parsed;
                // put on the same key replaces the group from any earlier load.
                if (magicProps.size() > 0) {
                    MagicPropBean item = new MagicPropBean();
                    item.subcategory = 2;
                    magicProps.add(0, item);
                    magicGroups.put("脸萌", magicProps);
                }

            }
        } catch (Exception exception) {
            // Any failure while reading or parsing is only printed; groups that already exist are
            // still shown below.
            exception.printStackTrace();
        }

        // The dialog opens only if a group exists; with an empty or missing config nothing is
        // shown.
        if (magicGroups != null && magicGroups.size() > 0) {
            showMagicDialog();
        }
    }

    /**
     * Builds a fresh dialog view each time, with one tab per group in map order, and shows the
     * first group's props in the pager. Callers make sure magicGroups holds at least one group,
     * because the first tab is read back and used directly.
     */
    private void showMagicDialog() {
        dialog = new PopupDialog();
        View view = View.inflate(activity, R.layout.show_magic_prop_dialog, null);
        tabLayout = view.findViewById(R.id.ll_show_addtab);
        magicViewPager = view.findViewById(R.id.vp_show_magic_prop_scroll);
        indicatorGroup = view.findViewById(R.id.radioGroup);
        indicatorGroup.removeAllViews();
        final Activity activity = this.activity;
        MagicTabClickListener magicTabClickListener = new MagicTabClickListener(activity);
        if (magicGroups != null) {
            Iterator iterator = magicGroups.entrySet().iterator();
            while (iterator.hasNext()) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dpToPx(50), DensityUtil.dpToPx(24));
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                layoutParams.leftMargin = DensityUtil.dpToPx(7);
                layoutParams.rightMargin = DensityUtil.dpToPx(7);
                Map.Entry<String, ArrayList<MagicPropBean>> entry = (Map.Entry) iterator.next();
                String key = entry.getKey();
                Button tab = new Button(activity);
                tab.setBackgroundColor(activity.getResources().getColor(com.sjmedia.R.color.transparent));
                tab.setText(key);
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dpToPx(12));
                tab.setTextColor(Color.parseColor("#d4d4d4"));
                tab.setSingleLine();
                // The whole map entry is the tag, so the tab listener gets both title and props
                // from the clicked view.
                tab.setTag(entry);
                tab.setPadding(0, 0, 0, 0);
                // Clearing the state list animator removes the default press elevation change that
                // buttons get from API 21 on.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    tab.setStateListAnimator(null);
                }
                tab.setOnClickListener(magicTabClickListener);
                tabLayout.addView(tab, layoutParams);
            }
            Button firstBtn = (Button) tabLayout.getChildAt(0);
            firstBtn.setBackgroundResource(R.drawable.show_magic_prop_tab_select);
            firstBtn.setTextColor(Color.WHITE);
            String key = firstBtn.getText().toString();
            currentMagicProps = new ArrayList<>();
            currentMagicProps.addAll(magicGroups.get(key));
            // Ceiling of size / 8: 8 props make 1 page and 9 make 2; counting the blank first
            // prop, 7 parsed props still fit one page.
            if (currentMagicProps.size() % 8 == 0) {
                pageCount = currentMagicProps.size() / 8;
            } else {
                pageCount = currentMagicProps.size() / 8 + 1;
            }
            addIndicators(activity, pageCount);
            magicViewPager.setOnPageChangeListener(new MagicPageChangeListener());
            magicViewPager.setAdapter(new PropPagerAdapter(activity, currentMagicProps, key));
            // A limit equal to pageCount keeps every page of the group alive instead of rebuilding
            // pages while swiping.
            magicViewPager.setOffscreenPageLimit(pageCount);
        }
        int with = WindowManager.LayoutParams.MATCH_PARENT;
        int height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.show(activity, view, 1f, Gravity.BOTTOM, with, height, 0, R.style.dialog_transparent);
    }

    /**
     * Adds one dot per page only when there is more than one page and checks the first; a single
     * page gets no dots. Callers clear indicatorGroup first so dots from a previous group do not
     * remain.
     */
    private void addIndicators(Activity activity, int pageCount) {
        if (pageCount > 1) {
            for (int i = 0; i < pageCount; i++) {
                RadioButton radioButton = new RadioButton(activity);
                radioButton.setBackgroundResource(R.drawable.show_gift_radio);
                if (indicatorParams == null) {
                    indicatorParams = new RadioGroup.LayoutParams(DensityUtil.dpToPx(6), DensityUtil.dpToPx(6));
                    indicatorParams.leftMargin = DensityUtil.dpToPx(activity, 10);
                }
                radioButton.setLayoutParams(indicatorParams);
                indicatorGroup.addView(radioButton);
            }
            RadioButton firstRb = (RadioButton) indicatorGroup.getChildAt(0);
            firstRb.setChecked(true);
        }
    }

    /**
     * Keeps the checked dot in step with the pager; the modulo keeps the index inside the dots
     * that addIndicators created for the current pageCount.
     */
    class MagicPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            RadioButton rb = (RadioButton) indicatorGroup.getChildAt(position % pageCount);
            rb.setChecked(true);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * Switching groups resets every tab to the unselected look, highlights the tapped one,
     * recomputes pageCount, rebuilds the dots and gives the pager a new adapter for that group's
     * props.
     */
    class MagicTabClickListener implements View.OnClickListener {
        public MagicTabClickListener(Activity activity) {
            this.activity = activity;
        }

        private Activity activity;

        @Override
        public void onClick(View v) {
            if (Utils.isFastClick()) {
                return;
            }
            for (int i = 0; i < tabLayout.getChildCount(); i++) {
                tabLayout.getChildAt(i).setBackgroundDrawable(null);
                ((Button) tabLayout.getChildAt(i)).setTextColor(Color.parseColor("#d4d4d4"));
            }
            String key = (String) ((Map.Entry) v.getTag()).getKey();
            indicatorGroup.removeAllViews();
            v.setBackgroundResource(R.drawable.show_magic_prop_tab_select);
            ((Button) v).setTextColor(Color.WHITE);
            ArrayList<MagicPropBean> magicProps = ((Map.Entry<String, ArrayList<MagicPropBean>>) v.getTag()).getValue();
            if (magicProps.size() % 8 == 0) {
                pageCount = magicProps.size() / 8;
            } else {
                pageCount = magicProps.size() / 8 + 1;
            }
            addIndicators(activity, pageCount);
            magicViewPager.setAdapter(new PropPagerAdapter(activity, magicProps, key));
            magicViewPager.setOffscreenPageLimit(pageCount);
        }
    }

    /**
     * Handles only the violation mute type. While it is on, the icon shows off but micMuted is
     * left alone; when it ends, the icon is restored from micMuted and RESET_MIC_STATUS is posted
     * with true unless the anchor had muted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void micStatusRefresh(MicStatusEvent event) {
        if (event == null) {
            return;
        }

        if (event.getType() == MicStatusEvent.Type.ANCHOR_VIOLATIONS_MUTE_STATUS) {
            // The first event argument carries the new violation state as a Boolean.
            violationMuted = (boolean) event.getArgs()[0];
            if (violationMuted) {
                // 菜单未打开过时控件尚未创建
                if (micIcon != null) {
                    micIcon.setBackgroundResource(R.drawable.mico_off_icon);
                    micText.setText("开麦");
                }
            } else {
                if (micIcon != null) {
                    if (micMuted) {
                        micIcon.setBackgroundResource(R.drawable.mico_off_icon);
                        micText.setText("开麦");
                    } else {
                        micIcon.setBackgroundResource(R.drawable.mico_on_icon);
                        micText.setText("关麦");
                    }
                }
                // Posted whether or not the popup was ever opened, since it depends only on
                // micMuted and not on the views.
                EventBus.getDefault().post(new JinShanPushEvent(JinShanPushEvent.Type.RESET_MIC_STATUS, !micMuted));
            }
        }

    }
}
