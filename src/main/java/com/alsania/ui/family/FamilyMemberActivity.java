/*
 * Lists a family's members page by page and sends manage actions on the member tapped. loadMore
 * asks command 10102 for the next page from startIndex, and refresh appends each reply and moves
 * startIndex. The loading and hasMore flags keep one page request in flight and stop paging after
 * a short page. onMemberClick records selectedMember and shows one shared menu dialog;
 * handleMemberOp sends 10103 for that member, and its reply clears the list and reloads it from
 * the start.
 */
package com.alsania.ui.family;

import com.alsania.ui.R;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alsania.adapter.FamilyMemberGridAdapter;
import com.alsania.model.FamilyMember;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestDispatcher;
import com.alsania.service.ServiceRequest;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.Utils;
import com.alsania.view.LoadingViewHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 家族成员: the members of the family in the "family_id" extra, four to a row (command 10102),
 * paged as the list scrolls. Tapping a member opens a menu: card, chat, or, once confirmed, a
 * manage action on that member (command 10103: 1 kick, 2 class, 3 deputy, 4 name patriarch).
 */
public class FamilyMemberActivity extends BaseActivity {
    private FamilyMemberGridAdapter adapter;
    private LoadingViewHelper footerView;
    /**
     * True from a page request until its reply; only a 10102 reply clears it, so a manage reply
     * does not free paging.
     */
    private boolean loading;
    /**
     * Turns false once a page comes back shorter than pageSize or empty; a manage reply sets it
     * true again for the reload.
     */
    private boolean hasMore = true;
    private int startIndex = 0;
    private int pageSize = 20;
    /**
     * 0 when the intent has no "family_id" extra.
     */
    private int familyId;
    private List<FamilyMember> members = new ArrayList<FamilyMember>();
    Dialog menuDialog;
    /**
     * Set by onMemberClick before the menu opens; handleMemberOp reads its id, so it must be set
     * before any manage action is sent.
     */
    FamilyMember selectedMember;
    int scrollState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_member);
        familyId = getIntent().getIntExtra("family_id", 0);
        // init comes first because loadMore sets the state of the footer view that init creates.
        init();
        loadMore();
    }

    @Override
    public void init() {
        ((TextView) findViewById(R.id.tv_nav_title)).setText(R.string.family_member_title);
        findViewById(R.id.btn_nav_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView listView = (ListView) findViewById(R.id.lv_family_member);
        footerView = new LoadingViewHelper(this);
        listView.addFooterView(footerView.createView());
        adapter = new FamilyMemberGridAdapter(this, members);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new FamilyMemberScrollListener(this));
        menuDialog = new Dialog(this);
        menuDialog.setContentView(R.layout.family_member_context_dialog);
        FamilyMemberMenuListener menuListener = new FamilyMemberMenuListener(this);
        // All seven menu buttons share one listener, which must tell them apart by view id.
        int[] buttons = {R.id.btnOpData, R.id.btnOpChat, R.id.btnOpName, R.id.btnOpDepute, R.id.btnOpClass,
                R.id.btnOpKick, R.id.btnOpCancel};
        for (int id : buttons) {
            menuDialog.findViewById(id).setOnClickListener(menuListener);
        }
    }

    final void loadMore() {
        if (!loading && hasMore) {
            loading = true;
            // Footer state 0 for the first page and 1 for later ones.
            footerView.setState(startIndex == 0 ? 0 : 1);
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("family_id", familyId);
            map.put("startindex", startIndex);
            map.put("recordnum", pageSize);
            addTask(new ServiceRequest(10102, map), this);
        }
    }

    public void onMemberClick(FamilyMember member) {
        selectedMember = member;
        menuDialog.show();
    }

    /** Asks before the manage action of this type; FamilyMemberConfirmListener sends it. */
    final void showConfirmDialog(String message, int type) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(R.string.ok, new FamilyMemberConfirmListener(this, type))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    final void handleMemberOp(int type) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("type", type);
        map.put("family_id", familyId);
        map.put("fuid", selectedMember.getId());
        addTask(new ServiceRequest(10103, map), this);
        Utils.showProgressDialog(this);
    }

    @Override
    public void refresh(Object... params) {
        RequestDispatcher.removeListener(this);
        Utils.dismissProgressDialog();
        // params[0] is the command id the reply belongs to, and params[1] is the reply map, which
        // may be null.
        int actionId = ((Integer) params[0]).intValue();
        HashMap<String, Object> ret = (HashMap<String, Object>) params[1];
        if (actionId == 10102) {
            loading = false;
        }
        // With no reply map the footer and the list are left as they were.
        if (ret == null) {
            return;
        }
        if (actionId == 10103) {
            // The server's message tells the result; the list is read again either way.
            Utils.showToast(getApplicationContext(), (String) ret.get(ApiEndpoints.messageKey));
            // The list is emptied at once, so the old rows disappear before the first page of the
            // reload arrives.
            members.clear();
            startIndex = 0;
            hasMore = true;
            loadMore();
        } else if (((Integer) ret.get(ApiEndpoints.statusCodeKey)).intValue() == 0) {
            List<FamilyMember> list = (List<FamilyMember>) ret.get("members");
            if (list != null) {
                members.addAll(list);
                startIndex += list.size();
            }
            // Example: with pageSize 20, a reply of 20 members moves startIndex from 0 to 20 and
            // keeps hasMore true; a reply of 7 members or none ends paging.
            hasMore = list != null && list.size() >= pageSize;
        } else {
            Utils.showToast(getApplicationContext(), (String) ret.get(ApiEndpoints.messageKey));
        }
        // Footer state 0 while pages remain, and 2 once paging has ended.
        footerView.setState(hasMore ? 0 : 2);
        adapter.notifyDataSetChanged();
    }
}
