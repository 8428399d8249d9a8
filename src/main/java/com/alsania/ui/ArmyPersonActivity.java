/*
 * Hosts ArmyMyselfFragment for the army id taken from the "jid" intent extra, below a navigation
 * bar with a back button and a fixed title.
 */
package com.alsania.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.alsania.army.ArmyMyselfFragment;

/**
 * 我的军团—入队之窗=入队之窗
 */
public class ArmyPersonActivity extends BaseActivity  implements View.OnClickListener
{

    private TextView titleView;
    private FragmentManager fragmentManager;
    private int armyId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_army_person);
        init();
    }

    @Override
    public void init() {
        // The id defaults to 0 when the extra is absent and is passed on unchanged to the
        // fragment.
        armyId = getIntent().getIntExtra("jid", 0);
        //appBar
        titleView = (TextView) findViewById(com.sjmedia.R.id.tv_nav_title);
        // The back button gets the dark arrow drawable here, and its click closes the activity
        // through the listener set just below.
        findViewById(com.sjmedia.R.id.btn_nav_left).setBackgroundResource(R.drawable.naviback_imageitem_image_black);
        findViewById(com.sjmedia.R.id.btn_nav_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.setText("护卫队风云再起");
        fragmentManager = getSupportFragmentManager();
        //装在入队之窗的fragment
        ArmyMyselfFragment armyMyselfFragment = ArmyMyselfFragment.newInstance(armyId, 1, null);
        // replace leaves a single fragment in army_container. commitAllowingStateLoss does not
        // throw if the state has already been saved, but the transaction may be lost on restore.
        fragmentManager.beginTransaction().replace(R.id.army_container, armyMyselfFragment).commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void refresh(Object... params) {

    }
}
