/*
 * Hosts one charging fragment in content_frame: RechargeFragment with a transparent status bar
 * when the stored login's view status is 2, otherwise ChargeFragment. The hosted fragment is saved
 * under "mContent" and looked up again on recreation, so a restored instance is reused instead of
 * a new one.
 */
package com.alsania.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alsania.army.ChargeFragment;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.StatusBarUtils;
import com.galtenix.checkVersion.card.RechargeFragment;

public class ProductsActivity extends BaseActivity {
    private FragmentManager fragmentManager;
    private Fragment currentFragment;
    private boolean useCheckVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame);
        if(PrefsStore.getLoginInfo().getViewStatus() == 2){
            useCheckVersion = true;
            StatusBarUtils.setStatusBarAlpha(this,0,null);
        }
        fragmentManager = getSupportFragmentManager();

        if (savedInstanceState != null) {
            currentFragment = fragmentManager.getFragment(savedInstanceState, "mContent");

        }
        if (currentFragment == null) {
            if (useCheckVersion)
                currentFragment = new RechargeFragment();
            else
                currentFragment = new ChargeFragment();
        }
        fragmentManager.beginTransaction().replace(R.id.content_frame, currentFragment, "gold").commit();
    }



    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the getFragment lookup in onCreate; currentFragment must be attached to this
        // manager when this runs.
        fragmentManager.putFragment(outState, "mContent", currentFragment);
    }

    @Override
    public void init() {

    }

    /**
     * Results are handed to the hosted fragment so its own onActivityResult runs.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (currentFragment != null)
            currentFragment.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void refresh(Object... params) {

    }
}
