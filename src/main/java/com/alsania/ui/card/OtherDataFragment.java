/*
 * Shows another user's profile details in a set of text views. onCreate reads the user id from the
 * arguments, and initView finds every view and starts loadProfile. The reply flows through
 * handleProfile into bindProfile, which fills the views from the parsed ProfileInfo. setUserId
 * swaps the id and loads again, and it expects initView to have run first, because bindProfile
 * writes to the views.
 */
package com.alsania.ui.card;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alsania.army.BaseFragment;
import com.alsania.domain.GetProfileInfoParser;
import com.alsania.domain.ProfileInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.show.emoji.EmojiParser;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.R;
import com.alsania.utils.Utils;

import java.util.Date;
import java.util.HashMap;

/**
 * 用户信息界面
 */
public class OtherDataFragment extends BaseFragment {

    private BaseActivity activity;
    private Context context;
    private TextView nicknameText;
    private TextView idText;
    private TextView cityText;
    private TextView introText;
    private TextView maritalText;
    private TextView heightText;
    private TextView weightText;
    private TextView measurementsText;
    private TextView bloodTypeText;
    private TextView hobbyText;
    private TextView vocationText;
    private TextView companyText;
    private TextView salaryText;
    private TextView schoolText;
    private TextView sexText;
    private TextView ageText;
    private ProfileInfo profileInfo;
    private int userId;

    /**
     * The id is stored in the arguments so onCreate can read it back, including after re-creation.
     */
    public static OtherDataFragment newInstance(int id) {
        OtherDataFragment dataFragment = new OtherDataFragment();
        Bundle args = new Bundle();
        args.putInt("id", id);
        dataFragment.setArguments(args);
        return dataFragment;
    }

    public void setUserId(int userid) {
        this.userId = userid;
        loadProfile();
    }


    @Override
    protected View setView() {
        return View.inflate(context, R.layout.fragment_card_other_data, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (BaseActivity) getActivity();
        // Requires both a host activity and arguments, since both are dereferenced directly;
        // creating the fragment through newInstance supplies the arguments.
        context = activity.getApplicationContext();
        userId = getArguments().getInt("id");
    }

    @Override
    protected void initView() {
        nicknameText = (TextView) findViewById(R.id.tv_nickname);
        idText = (TextView) findViewById(R.id.tv_id);
        cityText = (TextView) findViewById(R.id.tv_city);
        introText = (TextView) findViewById(R.id.tv_shuoshuo);
        maritalText = (TextView) findViewById(R.id.tv_marital_status);
        heightText = (TextView) findViewById(R.id.tv_height);
        weightText = (TextView) findViewById(R.id.tv_weight);
        measurementsText = (TextView) findViewById(R.id.tv_sanwei);
        bloodTypeText = (TextView) findViewById(R.id.tv_blood_type);
        hobbyText = (TextView) findViewById(R.id.tv_hobby);
        vocationText = (TextView) findViewById(R.id.tv_vocation);
        companyText = (TextView) findViewById(R.id.tv_company);
        salaryText = (TextView) findViewById(R.id.tv_monthly_pay);
        schoolText = (TextView) findViewById(R.id.tv_school);
        sexText = (TextView) findViewById(R.id.tv_sex);
        ageText = (TextView) findViewById(R.id.tv_age);
        loadProfile();
    }

    private void loadProfile() {
        RequestParams params = new RequestParams();
        // Asks for the DETAIL profile of userId; this request gets the activity rather than the
        // application context.
        params.put("fuid", userId);
        params.put("type", "DETAIL");

        String url = BaseHttpRequest.convertString(ApiEndpoints.profilePath, 0);
        GetProfileInfoParser parser = new GetProfileInfoParser();
        BaseHttpRequest request = new BaseHttpRequest(url, params, parser, activity);
        request.sendJson(new RequestListener() {
            public void onRequestFinish(BaseHttpRequest request, Object result) {
                HashMap map = (HashMap) result;
                handleProfile(map);
            }
        });
    }

    /**
     * Nothing is shown when the map is null, when the status does not match
     * ApiEndpoints.pendingCount, or when no profileInfo was parsed; in those cases the views keep
     * their previous text.
     */
    private void handleProfile(HashMap<Object, Object> map) {
        if (null != map) {
            int statusCode = (Integer) map.get(ApiEndpoints.statusCodeKey);
            if (statusCode == ApiEndpoints.pendingCount) {
                profileInfo = (ProfileInfo) map.get("profileInfo");
                if (profileInfo != null) {
                    bindProfile();
                }
            }
        }
    }

    private void bindProfile() {
        nicknameText.setText(profileInfo.getNickname());
        idText.setText(profileInfo.getReferee_showid());

        // Prefers the area name that Utils resolves from the location code, and falls back to the
        // full location string when that name is null.
        String areaName = Utils.getAreaName(profileInfo.getLocation());
        if (areaName == null) {
            cityText.setText(profileInfo.getLocation_full_str());
        } else {
            cityText.setText(areaName);
        }

        // The intro passes through EmojiParser before it is displayed.
        introText.setText(EmojiParser.getInstance().parse(profileInfo.getIntro()));
        maritalText.setText(profileInfo.getAffectivestatus());
        // A height or weight of 0 counts as unset and clears the field; any other value gets a
        // unit appended, so 170 becomes "170cm".
        if (profileInfo.getHeight() == 0) {
            heightText.setText("");
        } else {
            heightText.setText(profileInfo.getHeight() + "cm");
        }
        if (profileInfo.getWeight() == 0) {
            weightText.setText("");
        } else {
            weightText.setText(profileInfo.getWeight() + "kg");
        }

        measurementsText.setText(profileInfo.getMeasurements());
        bloodTypeText.setText(profileInfo.getBloodtype());
        hobbyText.setText(profileInfo.getInterest());
        vocationText.setText(profileInfo.getOccupation());
        maritalText.setText(profileInfo.getAffectivestatus());
        companyText.setText(profileInfo.getCompany());
        salaryText.setText(profileInfo.getSalary());
        schoolText.setText(profileInfo.getGraduateschool());
        String sex;
        int gender = profileInfo.getGender();
        // Gender 0 shows 保密 and 1 shows 男; every other value, not only 2, shows 女.
        if (gender == 0) {
            sex = "保密";
        } else if (gender == 1) {
            sex = "男";
        } else {
            sex = "女";
        }
        sexText.setText(sex);
        Date birthday = profileInfo.getBirthday();
        // The age is written only when a birthday exists; without one, the view keeps whatever
        // text it had.
        if (null != birthday) {
            ageText.setText(Utils.getAge(birthday) + "");
        }
    }

    @Override
    public void updateMsgNum() {
    }
}
