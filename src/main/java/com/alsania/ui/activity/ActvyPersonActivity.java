/*
 * Shows one user's entry in an event and keeps it current. onCreate reads the ids and the optional
 * event details and registers ActvyPersonReceiver for three broadcast actions. It asks request
 * 10038 for the event when no details were passed, then calls refresh on the pull view, whose
 * header listener is this activity. onHeaderRefresh asks 10039 for the entry and 10043 for the
 * first page of messages. refresh stores each reply and posts message 10 (entry) or 11 (messages)
 * to ActvyPersonHandler, and refreshViews fills in the name, statement, first photo and voters.
 * The receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.alsania.ui.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alsania.adapter.PhotoCommentAdapter;
import com.alsania.domain.ActivityMessageInfo;
import com.alsania.domain.ActivityUser;
import com.alsania.domain.ActivityUserVotePerson;
import com.alsania.model.ActivityDetail;
import com.alsania.model.Moment;
import com.alsania.model.UserInfo2;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.ServiceRequest;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.R;
import com.alsania.utils.UserManager;
import com.alsania.utils.Utils;
import com.alsania.view.PullToRefreshView;
import com.android.volley.toolbox.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One user's ("fuid") entry in an activity (event) "aid" (or "id"): the statement, photos,
 * voters and the messages left on it, with vote, invite, message and upload buttons
 * (ActvyPersonClickListener). The activity's limits come in "activityInfo", or are loaded.
 */
public class ActvyPersonActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener {
    int aid;
    int fuid;
    UserInfo2 currentUser;
    ActivityUser personInfo;
    /**
     * Event details: taken from the intent, or an empty ActivityDetail until the 10038 reply
     * replaces it.
     */
    ActivityDetail activityInfo;
    PopupWindow menuPopup;
    LinearLayout voterContainer;
    ImageView photoImage;
    ImageView photoBackground;
    PullToRefreshView photoGrid;
    PhotoCommentAdapter listAdapter;
    List<ActivityMessageInfo> listData = new ArrayList<ActivityMessageInfo>();
    int scrollState;
    boolean hasMore = true;
    /**
     * Offset of the message page. refresh replaces the list when it is 0 and appends otherwise.
     */
    int startIndex;
    int pageSize = 20;
    /** Length of the recording attached to a photo taken from here. */
    int duration;
    /** 2 after the card of this user was opened. */
    int returnState;
    boolean takingPicture;
    private Handler handler;
    private ActvyPersonReceiver receiver;
    private TextView nameText;
    private TextView declarationText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acperson);
        // Falls back to the "id" extra when "aid" is missing, and then to 0.
        aid = getIntent().getIntExtra("aid", getIntent().getIntExtra("id", 0));
        fuid = getIntent().getIntExtra("fuid", 0);
        activityInfo = (ActivityDetail) getIntent().getSerializableExtra("activityInfo");
        currentUser = UserManager.getUserInfo(this);
        handler = new ActvyPersonHandler(this);
        init();
        receiver = new ActvyPersonReceiver(this);
        // The receiver listens for three actions: the update action, "movableAction" and
        // "activity_notify".
        IntentFilter filter = new IntentFilter("com.alsania.updata.activity");
        filter.addAction("movableAction");
        filter.addAction("activity_notify");
        registerReceiver(receiver, filter);
        // With no details passed, an empty ActivityDetail is used until the 10038 reply arrives.
        // That request asks for a single record from offset 0.
        if (activityInfo == null) {
            activityInfo = new ActivityDetail();
            HashMap params = new HashMap();
            params.put("aid", aid);
            params.put("fuid", fuid);
            params.put("startindex", 0);
            params.put("recordnum", 1);
            addTask(new ServiceRequest(10038, params), this);
        }
        // The pull refresh starts only after the receiver and the details request are in place.
        photoGrid.refresh();
    }

    @Override
    public void init() {
        ActvyPersonClickListener listener = new ActvyPersonClickListener(this);
        // One listener instance serves the eight buttons here and the three in the menu popup.
        for (int id : new int[]{R.id.title_back_btn, R.id.act_person_update_btn,
                R.id.activity_person_title_report_btn, R.id.take_photograph, R.id.act_person_more_btn,
                R.id.act_person_message_btn, R.id.act_person_vote_btn, R.id.act_person_invite_btn}) {
            findViewById(id).setOnClickListener(listener);
        }
        View menu = LayoutInflater.from(this).inflate(R.layout.acperson_vote_layout, null);
        menu.findViewById(R.id.activity_person_upvotes_btn).setOnClickListener(listener);
        menu.findViewById(R.id.activity_person_message_btn).setOnClickListener(listener);
        menu.findViewById(R.id.menu_btn).setOnClickListener(listener);
        // The popup is created focusable (the last argument) and is shown below the open button
        // when that button is tapped.
        menuPopup = new PopupWindow(menu, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        findViewById(R.id.act_person_menu_open).setOnClickListener(v -> menuPopup.showAsDropDown(v));
        nameText = (TextView) findViewById(R.id.act_person_name);
        declarationText = (TextView) findViewById(R.id.act_person_declaration);
        voterContainer = (LinearLayout) findViewById(R.id.act_person_voters);
        photoImage = (ImageView) findViewById(R.id.act_person_photo);
        photoBackground = (ImageView) findViewById(R.id.act_person_photo_bg);
        photoGrid = (PullToRefreshView) findViewById(R.id.act_person_refresh);
        photoGrid.setOnHeaderRefreshListener(this);
        ListView listView = (ListView) findViewById(R.id.act_person_list);
        // The adapter gets type 0 here, where PlayerActivity passes its media type.
        listAdapter = new PhotoCommentAdapter(this, listData, aid, fuid, 0);
        listView.setAdapter(listAdapter);
        listView.setOnScrollListener(new ActvyPersonScrollListener(this));
    }

    /** Reloads the entry (10039) and the first page of messages. */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Two requests go out together: the entry itself (10039) and, through showMessages, the
        // first message page (10043).
        HashMap params = new HashMap();
        params.put("aid", aid);
        params.put("fuid", fuid);
        addTask(new ServiceRequest(10039, params), this);
        showMessages();
    }

    /** The voters of this entry. */
    void showUpvotes() {
        Intent intent = new Intent(this, ActivityVoterActivity.class);
        intent.putExtra("fuid", fuid);
        intent.putExtra("aid", aid);
        startActivity(intent);
    }

    /** The messages left on this entry, from the first page. */
    void showMessages() {
        // Resetting startIndex to 0 makes refresh replace the list instead of appending to it.
        startIndex = 0;
        hasMore = true;
        loadData(aid, fuid, startIndex, pageSize);
    }

    /** A page of the messages left on the entry (10043). */
    void loadData(int aid, int fuid, int startIndex, int pageSize) {
        // The ids and paging come in as arguments rather than from the fields, so a caller can ask
        // for any page.
        HashMap params = new HashMap();
        params.put("aid", aid);
        params.put("fuid", fuid);
        params.put("startindex", startIndex);
        params.put("recordnum", pageSize);
        addTask(new ServiceRequest(10043, params), this);
    }

    /** A photo of the entry was moved or removed elsewhere: reload it. */
    void handleMovable(Intent intent) {
        // The intent is not read; any such broadcast reloads the whole entry.
        photoGrid.refresh();
    }

    /** Shows the entry: name, statement, first photo and voters. */
    void refreshViews() {
        // The pull header is closed first, even when there is no entry to show yet.
        photoGrid.onHeaderRefreshComplete();
        if (personInfo == null) {
            return;
        }
        nameText.setText(personInfo.getNickname());
        declarationText.setText(personInfo.getDeclaration());
        // Only the first photo is shown, cast to Moment for its big url. With no photos, the image
        // keeps what it showed before.
        if (personInfo.getPhotos().size() > 0) {
            String url = ((Moment) personInfo.getPhotos().get(0)).getBigUrl();
            ImageLoader.getInstance(this).displayImage(url, photoImage, new ActvyPersonImageListener(this));
        }
        // Every child but the first is removed, so names from the last refresh do not pile up.
        // With one fixed view and 3 old names, this is removeViews(1, 3).
        voterContainer.removeViews(1, voterContainer.getChildCount() - 1);
        for (ActivityUserVotePerson voter : personInfo.getUids()) {
            TextView name = new TextView(this);
            name.setText(voter.getUsername());
            voterContainer.addView(name);
        }
    }

    @Override
    public void refresh(Object... params) {
        int what = (Integer) params[0];
        HashMap result = (HashMap) params[1];
        // A missing reply or status still closes the pull header.
        if (result == null || result.get(ApiEndpoints.statusCodeKey) == null) {
            photoGrid.onHeaderRefreshComplete();
            return;
        }
        int status = (Integer) result.get(ApiEndpoints.statusCodeKey);
        if (status != 0) {
            photoGrid.onHeaderRefreshComplete();
            Utils.showToast(this, (String) result.get(ApiEndpoints.messageKey));
        } else if (what == 10038 && result.get("activity") != null) {
            activityInfo = (ActivityDetail) result.get("activity");
        } else if (what == 10039) {
            personInfo = (ActivityUser) result.get("user");
            // Message 10 goes to ActvyPersonHandler once the entry is stored.
            handler.sendEmptyMessage(10);
        } else if (what == 10043) {
            if (startIndex == 0) {
                listData.clear();
            }
            List<ActivityMessageInfo> page = (List<ActivityMessageInfo>) result.get("messages");
            // A page of 20 with pageSize 20 keeps hasMore true; a page of 5 sets it false.
            hasMore = page != null && page.size() >= pageSize;
            if (page != null) {
                listData.addAll(page);
            }
            // Message 11 goes to the handler once the message list has changed.
            handler.sendEmptyMessage(11);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The statement was edited (800) or a message left (666).
        if (requestCode == 800 || requestCode == 666) {
            // Either result calls refresh on the pull view, as onCreate does.
            photoGrid.refresh();
        }
    }

    @Override
    protected void onDestroy() {
        // This matches the registerReceiver call in onCreate and runs before super.onDestroy.
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}
