/*
 * Hosts one FamilyFragment in layout_container and forwards activity results to it. On first start
 * the fragment is built from the launch extras; after recreation the saved instance is reused.
 */
package com.alsania.ui;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;

import com.alsania.fragment.FamilyFragment;

public class FamilyActivity extends BaseActivity {

    private FragmentManager fragmentManager;
    private FamilyFragment familyFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_content);
        fragmentManager = getSupportFragmentManager();
        // On recreation the fragment saved under "mContent" is looked up first, so its state is
        // kept instead of a fresh one being built.
        if (savedInstanceState != null)
            familyFragment = (FamilyFragment) fragmentManager.getFragment(savedInstanceState, "mContent");
        if (familyFragment == null) {
            familyFragment = new FamilyFragment();
            familyFragment.setArguments(getIntent().getExtras());
        }
        fragmentManager.beginTransaction().replace(R.id.layout_container, familyFragment).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (familyFragment != null)
            familyFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves a reference to the fragment so onCreate can find it again; putFragment requires
        // the fragment to be attached to this manager.
        fragmentManager.putFragment(outState, "mContent", familyFragment);
    }

    @Override
    public void refresh(Object... params) {

    }

    @Override
    public void init() {

    }
}
