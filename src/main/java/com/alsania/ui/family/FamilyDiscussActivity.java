/*
 * Family group chat screen. onCreate reads the room id and name, and init wires the input box,
 * toolbar, voice and face controls. init also loads stored messages into ChatMessageAdapter2 and
 * registers a receiver for room-message and connection broadcasts; after init, a
 * FamilyDiscussLoadThread is started. Text goes out through sendOpenfireMessage, which writes the
 * message to RoomMessageStore first, sends it as a JSON groupchat packet and then reloads the list
 * from the store. A voice file is first uploaded with command 10117, and refresh then sends the
 * returned url the same way.
 */
package com.alsania.ui.family;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alsania.adapter.BackgroundAdapter;
import com.alsania.adapter.BannerPagerAdapter;
import com.alsania.adapter.ChatMessageAdapter2;
import com.alsania.adapter.TextListAdapter;
import com.alsania.database.FoxMessageDao;
import com.alsania.database.RoomMessageStore;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.PhotoInfo;
import com.alsania.model.ChatMessage3;
import com.alsania.model.ChatOption;
import com.alsania.model.FaceItem;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestDispatcher;
import com.alsania.service.ServiceRequest;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.R;
import com.alsania.utils.ConnectionManager;
import com.alsania.utils.DrawableResIds;
import com.alsania.utils.SmileyParser;
import com.alsania.utils.UserManager;
import com.alsania.utils.talent.show.AudioRecorder;

import org.jivesoftware.smack.packet.Message;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The family's group chat. Started with the extras "family_id" and "family_name"; messages of the
 * room come from RoomMessageStore, filled by the service's packet listener and by the sends here.
 */
public class FamilyDiscussActivity extends BaseActivity {
    Handler uiHandler = new FamilyDiscussLevelHandler(this);
    StringBuffer inputBuffer = new StringBuffer("");
    EditText inputEdit;
    SmileyParser faceParser;
    Button sendButton;
    Button voiceToggle;
    Button faceToggle;
    Button talkButton;
    ImageView recordIcon;
    TextView recordTimeText;
    TextView titleText;
    ListView messageList;
    LinearLayout extraPanel;
    LinearLayout facePanel;
    InputMethodManager inputMethodManager;
    float amplitude;
    ChatMessageAdapter2 messageAdapter;
    /**
     * Raw list that is replaced as a whole on each reload from the store and handed to the adapter
     * through updateMessages.
     */
    List messages = new ArrayList();
    LoginResultInfo userManager;
    RoomMessageStore messageStore = new RoomMessageStore();
    int roomId;
    String roomName;
    List<ChatOption> chatOptions = new ArrayList<ChatOption>();
    boolean textInputMode = true;
    boolean extraPanelVisible = true;
    /**
     * Set to true by showFacePanel and to false by showChatOptionPanel, so it records which kind
     * of content a panel last received.
     */
    boolean facePanelOnly;
    int noVoiceId = 0;
    int elapsedSeconds;
    int currentVoiceId;
    long startTime;
    long endTime;
    AudioRecorder voiceRecorder;
    private FamilyDiscussMessageReceiver messageReceiver;
    /**
     * Kept between sendMedia and refresh, because only the photo url is read from the upload
     * answer. A second upload before the first answer overwrites it.
     */
    private int uploadDuration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_discuss);
        // A missing extra gives room 0. The id becomes the room part of the conference address and
        // the familyid of each packet.
        roomId = getIntent().getIntExtra("family_id", 0);
        roomName = getIntent().getStringExtra("family_name");
        userManager = UserManager.getInstance(getApplicationContext());
        init();
        // Started only after init, once the views, adapter and message list have been set.
        new FamilyDiscussLoadThread(this).start();
    }

    @Override
    public void init() {
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        faceParser = new SmileyParser(this);
        voiceRecorder = new AudioRecorder(this);
        titleText = (TextView) findViewById(R.id.tv_nav_title);
        titleText.setText(roomName);
        inputEdit = (EditText) findViewById(R.id.family_discuss_input);
        inputEdit.addTextChangedListener(new FamilyDiscussInputWatcher(this));
        sendButton = (Button) findViewById(R.id.btn_nav_right);
        voiceToggle = (Button) findViewById(R.id.toolbar_testchat);
        faceToggle = (Button) findViewById(R.id.toolbar_extra);
        talkButton = (Button) findViewById(R.id.family_discuss_talk);
        talkButton.setOnTouchListener(new FamilyDiscussVoiceTouchListener(this));
        recordIcon = (ImageView) findViewById(R.id.family_discuss_record_icon);
        recordTimeText = (TextView) findViewById(R.id.family_discuss_record_time);
        extraPanel = (LinearLayout) findViewById(R.id.family_discuss_extra);
        facePanel = (LinearLayout) findViewById(R.id.family_discuss_face_panel);
        FamilyDiscussToolbarListener toolbarListener = new FamilyDiscussToolbarListener(this);
        // These ten buttons share one FamilyDiscussToolbarListener. If an id is missing from
        // activity_family_discuss, findViewById returns null and the next line throws.
        int[] buttons = {R.id.back_btn, R.id.btn_nav_right, R.id.toolbar_testchat, R.id.toolbar_useronline,
                R.id.toolbar_faceimg, R.id.toolbar_extra, R.id.toolbar_photo, R.id.toolbar_voice,
                R.id.chat_inputmore, R.id.toolbar_keyboard};
        for (int id : buttons) {
            findViewById(id).setOnClickListener(toolbarListener);
        }
        messageList = (ListView) findViewById(R.id.family_discuss_list);
        // Initial history of this room for the logged-in user.
        messages = messageStore.loadMessages(roomId, userManager.getUserId());
        messageAdapter = new ChatMessageAdapter2(this, messages);
        messageList.setAdapter(messageAdapter);

        messageReceiver = new FamilyDiscussMessageReceiver(this);
        // The four actions are a room message received, a send failure, a login success and a
        // connection close.
        IntentFilter filter = new IntentFilter("com.alsania.receive_openfireroommsg_success");
        filter.addAction("com.alsania.action_openfire_msg_sendfail");
        filter.addAction("com.alsania.action_openfire_login_success");
        filter.addAction("com.alsania.action_openfire_connect_close");
        // From API 33 the flag can be passed; RECEIVER_NOT_EXPORTED accepts broadcasts only from
        // this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(messageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(messageReceiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        // Paired with the single registration in init, which onCreate calls once.
        unregisterReceiver(messageReceiver);
        super.onDestroy();
    }

    /** Sends the typed text and clears the box. */
    void sendMessage() {
        String text = inputEdit.getText().toString();
        // Empty text sends nothing and leaves the box as it is.
        if (!TextUtils.isEmpty(text)) {
            sendOpenfireMessage(text, "", 1, 0, "");
            inputEdit.setText("");
        }
    }

    /**
     * Stores the message as sending (state 1) and sends it to the room; the packet listener's
     * receipt marks it sent. content stands in for an empty text (a quick reply).
     */
    void sendOpenfireMessage(String text, String url, int type, int duration, String content) {
        // For example, text "" with content "hi" sends "hi", while text "ok" ignores content.
        String body = TextUtils.isEmpty(text) ? content : text;
        // Timestamp in seconds, used for both time fields of the stored message and as dateline in
        // the packet.
        long now = System.currentTimeMillis() / 1000;
        ChatMessage3 message = new ChatMessage3(userManager.getUserId(), roomId, body, type, now,
                userManager.getUserId(), url, 0, 0, userManager.getAvatar(), duration, url, userManager.getUserName(), now);
        // The millisecond clock, as a string, becomes the sequence id, which travels in the packet
        // as _seq.
        message.setSeq(String.valueOf(System.currentTimeMillis()));
        message.setState(1);
        // Stored before sending, so the message is listed even if the JSON step throws or the send
        // fails.
        messageStore.insert(message);
        try {
            JSONObject json = new JSONObject();
            json.put("username", message.getUsername());
            json.put("url", url);
            json.put("uid", message.getUid());
            json.put("type", type);
            json.put("dateline", now);
            json.put("thumburl", url);
            json.put("familyid", roomId);
            json.put("avatar", message.getAvatar());
            json.put("message", body);
            json.put("duration", duration);
            json.put("_seq", message.getSeq());
            // Groupchat address of the room: the room id, then @conference., then the host of the
            // current connection.
            Message packet = new Message(roomId + "@conference." + ConnectionManager.getInstance().getHost(),
                    Message.Type.groupchat);
            packet.setBody(json.toString());
            ConnectionManager.getInstance().sendPacket(packet);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reloads from the store rather than appending, then scrolls to the last item.
        messages = messageStore.loadMessages(roomId, userManager.getUserId());
        messageAdapter.updateMessages(messages);
        messageList.setSelection(messageList.getCount() - 1);
    }

    /** Uploads a recorded voice file (type 2); refresh sends its url to the room. */
    void sendMedia(int type, String path, int duration) {
        // The type parameter is sent as given, but refresh always sends the resulting url as type
        // 2.
        uploadDuration = duration;
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("type", type);
        map.put("duration", duration);
        map.put("imagePath", path);
        // The answer comes back to refresh with action id 10117.
        addTask(new ServiceRequest(10117, map), this);
    }

    void startRecording() {
        // Records with 60 as the recorder's limit, reporting through the voice and amplitude
        // callbacks.
        voiceRecorder.startRecord(new FamilyDiscussVoiceCallback(this), 60, new FamilyDiscussAmplitudeCallback(this));
    }

    /** The face pages, four grids of the smiley table. */
    void showFacePanel(LinearLayout panel) {
        facePanelOnly = true;
        // Each code needs a drawable at the same index in DrawableResIds.drawableResIds; otherwise
        // the loop throws ArrayIndexOutOfBoundsException.
        String[] codes = getResources().getStringArray(R.array.smiley_texts);
        List<FaceItem> faces = new ArrayList<FaceItem>();
        for (int i = 0; i < codes.length; i++) {
            faces.add(new FaceItem(codes[i], DrawableResIds.drawableResIds[i]));
        }
        // Page size rounds up: 30 faces give a size of 8, so the pages hold 8, 8, 8 and 6.
        int page = (faces.size() + 3) / 4;
        List<View> pages = new ArrayList<View>();
        for (int p = 0; p < 4; p++) {
            // Math.min clamps both ends, so with few faces the last pages come out empty instead
            // of out of range. For example, 2 faces give a page size of 1, and the third and
            // fourth pages are empty.
            List<FaceItem> part = faces.subList(Math.min(p * page, faces.size()), Math.min((p + 1) * page, faces.size()));
            GridView grid = new GridView(this);
            grid.setNumColumns(7);
            grid.setAdapter(new BackgroundAdapter(this, part));
            // Each of the four pages gets its own listener class along with that page's sublist,
            // so a position in the grid maps to a face in that page.
            grid.setOnItemClickListener(p == 0 ? new FamilyDiscussFaceGridListener(this, part)
                    : p == 1 ? new FamilyDiscussFaceItemListener(this, part)
                    : p == 2 ? new FamilyDiscussFaceListListener(this, part)
                    : new FamilyDiscussFacePagerListener(this, part));
            pages.add(grid);
        }
        ViewPager pager = new ViewPager(this);
        pager.setAdapter(new BannerPagerAdapter(pages));
        // The pager has a fixed height of 600 pixels, and each call adds another pager to panel.
        panel.addView(pager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 600));
    }

    /** The quick replies of the user's gender. */
    void showChatOptionPanel(LinearLayout panel) {
        facePanelOnly = false;
        // Quick replies are read again for the user's gender on every call, and each call adds
        // another list to panel.
        chatOptions = FoxMessageDao.getInstance().getQuickReplays(userManager.getGender());
        ListView list = new ListView(this);
        list.setAdapter(new TextListAdapter(this, chatOptions));
        list.setOnItemClickListener(new FamilyDiscussPopupItemListener(this, panel));
        panel.addView(list);
    }

    void showMorePanel() {
        // Toggles between VISIBLE and GONE. INVISIBLE counts as hidden and becomes VISIBLE.
        extraPanel.setVisibility(extraPanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @Override
    public void refresh(Object... params) {
        // Unregisters on any answer, not only on 10117.
        RequestDispatcher.removeListener(this);
        // params[0] is the action id and params[1] the result map.
        int actionId = ((Integer) params[0]).intValue();
        HashMap<String, Object> ret = (HashMap<String, Object>) params[1];
        // Integer.valueOf(0).equals compares without unboxing, so a missing status counts as
        // failure instead of throwing.
        if (actionId == 10117 && ret != null && Integer.valueOf(0).equals(ret.get(ApiEndpoints.statusCodeKey))) {
            PhotoInfo photo = (PhotoInfo) ret.get("photo");
            if (photo != null) {
                // With empty text and empty content the body is empty, and the url carries the
                // voice file.
                sendOpenfireMessage("", photo.getUrl(), 2, uploadDuration, "");
            }
        }
    }
}
