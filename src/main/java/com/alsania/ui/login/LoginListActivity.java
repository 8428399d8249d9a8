/*
 * Hosts the login list fragment in one content frame and keeps it linked to this activity's
 * intents and results. On create it closes two one-key auth activities and reads the "type" extra
 * into loginType, which decides what the back key does. A new intent replaces the current one, is
 * forwarded to the fragment, and re-reads loginType. Activity results go to ShareLauncher, and
 * every finish turns video off through ShowSelfApp.
 */
package com.alsania.ui.login;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;

import com.mobile.auth.gatewayauth.LoginAuthActivity;
import com.melvirex.PushManager;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.R;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.onekey.ShareLauncher;
import com.alsania.utils.ActivityStack;
import com.alsania.utils.FileHelper;
import com.alsania.utils.StatusBarUtils;
import com.alsania.utils.Utils;

public class LoginListActivity extends BaseActivity {
    private FragmentManager fragmentManager;
    private LoginListFragment loginFragment;
    public int loginType;  // 1: the back key only closes this page

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any open instance of either auth activity class is closed so it does not stay beneath
        // this page.
        com.blankj.utilcode.util.ActivityUtils.finishActivity(LoginAuthActivity.class);
        com.blankj.utilcode.util.ActivityUtils.finishActivity(com.cmic.sso.sdk.view.LoginAuthActivity.class);
        overridePendingTransition(R.anim.in_activity, R.anim.out_activity);
        setContentView(R.layout.content_frame);
        // The "type" extra defaults to 0, so an intent without it makes the back key finish every
        // activity in the stack.
        loginType=getIntent().getIntExtra("type",0);

        StatusBarUtils.setStatusBar(this,null);
        fragmentManager = getFragmentManager();
        // On recreation the FragmentManager restores the fragment, so it is looked up by its tag and
        // later intents are forwarded to it.
        if (savedInstanceState == null) {
            // The fragment gets all of this intent's extras when it is first built.
            loginFragment = LoginListFragment.newInstance(getIntent().getExtras(), false);
            fragmentManager.beginTransaction()
                    .replace(R.id.content_frame, loginFragment, LoginListFragment.class.getCanonicalName())
                    .commit();
        } else {
            loginFragment = (LoginListFragment) fragmentManager.findFragmentByTag(LoginListFragment.class.getCanonicalName());
        }
        PushManager.getInstance().attach(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must run first so the getIntent call below reads the new intent's type and not
        // the old one.
        setIntent(intent);
        if (loginFragment != null)
            loginFragment.handleIntentExtras(intent);
        loginType=getIntent().getIntExtra("type",0);
    }

    @Override
    public void init() {

    }

    @Override
    public void refresh(Object... param) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ShareLauncher.onActivityResult(requestCode, resultCode, data);
        // The result's Uri is turned into a file path and shown as a toast; a successful result
        // without a Uri shows nothing.
        if (resultCode== Activity.RESULT_OK){
            Uri realPathFromUri = data.getData();
            if (realPathFromUri != null) {
                Utils.showShortToast(FileHelper.getPathFromUri(realPathFromUri, this));
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes only this page when loginType is 1 and finishes the whole
        // ActivityStack otherwise; the event is then still passed to the superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            if (loginType==1){
                finish();
            }else{
                ActivityStack.getInstance().finishAll();
            }

        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void finish() {
        // Every close, whether by the back key, ActivityStack or another caller, turns video off
        // before the activity finishes.
        ShowSelfApp.setVideoEnabled(false);
        super.finish();
    }
}
