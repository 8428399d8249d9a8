/*
 * Shows a list of country and area entries for the user to pick one. loadAreas takes the list from
 * Utils.getCountryAreaList, tags each entry with the uppercase first letter of its name's pinyin,
 * or "#" when that letter is not A to Z, and sorts it with CountryAreaComparator before it reaches
 * the adapter. Touching a letter on the side bar jumps the list to that letter's first position,
 * and tapping a row returns the entry to the caller and closes the screen.
 */
package com.alsania.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alsania.adapter.CountryAreaAdapter;
import com.alsania.domain.CountryAreaInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.utils.Utils;
import com.alsania.view.CountryAreaComparator;
import com.alsania.view.PinyinHelper;
import com.alsania.view.SideBar;

import java.util.Collections;
import java.util.List;

public class ChooseAreaActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener, SideBar.OnTouchingLetterChangedListener {

    private Button backButton;
    private TextView titleView;
    private ListView areaList;
    private CountryAreaAdapter areaAdapter;
    private CountryAreaInfo selectedArea;
    private SideBar sideBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_country_area);
        init();
    }

    @Override
    public void init() {
        backButton = (Button) findViewById(com.sjmedia.R.id.btn_nav_left);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(com.sjmedia.R.id.tv_nav_title);
        titleView.setText("选择分区号");
        List<CountryAreaInfo> areaInfoList = loadAreas();
        areaAdapter = new CountryAreaAdapter(this, areaInfoList);
        areaList = (ListView) findViewById(R.id.lv_country_content);
        areaList.setAdapter(areaAdapter);
        areaList.setOnItemClickListener(this);

        sideBar = (SideBar) findViewById(R.id.fast_scroller);
        sideBar.setOnTouchingLetterChangedListener(this);

    }

    private List<CountryAreaInfo> loadAreas() {
        // A null or empty list is passed to the adapter unchanged, without tagging or sorting.
        List<CountryAreaInfo> areaList = null;
        areaList = Utils.getCountryAreaList();
        if (areaList != null && !areaList.isEmpty()) {
            PinyinHelper pinyinHelper = PinyinHelper.getInstance();
            for (int index = 0; index < areaList.size(); index++) {
                String pinyin = pinyinHelper.getPinyin(areaList.get(index).getAreaName());
                // Needs getPinyin to return at least one character; for example, a pinyin of
                // "beijing" gives "B", while one starting with a digit gives a non-letter that
                // falls to "#".
                String sortString = pinyin.substring(0,1).toUpperCase();

                if (sortString.matches("[A-Z]")) {// 如果以A-Z开头，则直接保存字母
                    areaList.get(index).setSortLetters(sortString.toUpperCase());
                } else {
                    areaList.get(index).setSortLetters("#");// 其余放在#下
                }
            }
            // Sorting comes after the loop so that every entry already carries its sort letter.
            Collections.sort(areaList, new CountryAreaComparator());
        }
        return areaList;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectedArea = (CountryAreaInfo) areaAdapter.getItem(position);
        Intent intent = new Intent();
        intent.putExtra("chooseAreaInfo", selectedArea);
        // The result code is ApiEndpoints.modeCodeTwo rather than RESULT_OK, so the caller must
        // check for that value; the chosen entry is under the "chooseAreaInfo" extra.
        setResult(ApiEndpoints.modeCodeTwo, intent);
        this.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.sjmedia.R.id.btn_nav_left:
                this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void refresh(Object... params) {

    }

    @Override
    public void onTouchingLetterChanged(String s) {
        // Only the first character of the touched label is used; -1 means no entry has that
        // letter, and the list is not moved.
        int index = areaAdapter.getPositionForSection(s.charAt(0));
        if (index != -1) {
            areaList.setSelection(index);
        }
    }
}
