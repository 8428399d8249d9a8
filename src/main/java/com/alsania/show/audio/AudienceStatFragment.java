/*
 * Shows an audience count and a second number, yuPiao, that come in through the fragment
 * arguments. It also connects a confirm button and five icon images to one shared click listener.
 * newInstance stores both values in the argument bundle, and initViews reads them back, writes
 * them into two text views and attaches the listener.
 */
package com.alsania.show.audio;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsania.fragment.BaseFragment;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.R;
import com.alsania.utils.UserManager;

public class AudienceStatFragment extends BaseFragment {


    private Button confirmButton;
    private ImageView iconButton1;
    private ImageView iconButton2;
    private ImageView iconButton3;
    private ImageView iconButton4;
    private ImageView iconButton5;
    private TextView audienceText;
    private TextView yuPiaoText;

    private int audienceNum;
    private int yuPiao;
    BaseActivity parentActivity;

    /**
     * Both values are stored in the argument bundle under the keys audienceNum and yuPiao, so they
     * survive fragment recreation. initViews reads them back under the same keys.
     */
    public static AudienceStatFragment newInstance(int audienceNum, int yuPiao) {

        AudienceStatFragment fragment = new AudienceStatFragment();
        Bundle args = new Bundle();
        args.putInt("audienceNum", audienceNum);
        args.putInt("yuPiao", yuPiao);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void updateData() {

    }

    @Override
    protected View createView() {

        return View.inflate(getActivity(), R.layout.fragment_audience_stat, null);
    }

    @Override
    protected void initViews() {

        parentActivity = (BaseActivity) getActivity();
        new ActivityMessageHandler(parentActivity);
        UserManager.getCurrentUser(parentActivity);
        // One TabClickListener2, built with this fragment, serves the confirm button and all five
        // icons.
        TabClickListener2 listener = new TabClickListener2(this);
        audienceNum = getArguments().getInt("audienceNum");
        yuPiao = getArguments().getInt("yuPiao");
        audienceText = (TextView) findView(R.id.audience_num);
        yuPiaoText = (TextView) findView(R.id.yupiao_text);
        confirmButton = (Button) findView(R.id.confirm_button);
        iconButton3 = (ImageView) findView(R.id.icon_button_3);
        iconButton4 = (ImageView) findView(R.id.icon_button_4);
        iconButton5 = (ImageView) findView(R.id.icon_button_5);
        iconButton1 = (ImageView) findView(R.id.icon_button_1);
        iconButton2 = (ImageView) findView(R.id.icon_button_2);
        // Joining with an empty string turns the int into its decimal text, so zero shows as "0".
        audienceText.setText("" + audienceNum);
        yuPiaoText.setText("" + yuPiao);
        confirmButton.setOnClickListener(listener);
        iconButton3.setOnClickListener(listener);
        iconButton4.setOnClickListener(listener);
        iconButton5.setOnClickListener(listener);
        iconButton1.setOnClickListener(listener);
        iconButton2.setOnClickListener(listener);
    }

    final void onFirstIconClick() {

    }

    final void onSecondIconClick() {

    }

    final void onThirdIconClick() {

    }

    final void onFourthIconClick() {

    }

    final void onFifthIconClick() {

    }
}
