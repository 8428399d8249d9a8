/*
 * Shows a dialog that lists country areas so the user can pick a calling-area code. On
 * construction it loads the list from Utils. It tags each entry with the uppercase first letter of
 * its name's pinyin, or "#" when that letter is not A–Z, sorts the list with CountryAreaComparator
 * and binds it to a ListView through CountryAreaAdapter. Touching a letter on the SideBar scrolls
 * to that letter's section. Tapping a row passes the row's area code and name to the listener and
 * then dismisses the dialog.
 */
package com.alsania.ui.login;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alsania.adapter.CountryAreaAdapter;
import com.alsania.domain.CountryAreaInfo;
import com.alsania.ui.R;
import com.alsania.utils.Utils;
import com.alsania.view.SideBar;
import com.alsania.view.PinyinHelper;
import com.alsania.view.CountryAreaComparator;

import java.util.Collections;
import java.util.List;

/**
 * 遍历一个世界国家
 */
public class CountryAreaDialog extends Dialog {
    private CountryAreaAdapter adapter;
    private ListView listView;
    private Button closeButton;
    private TextView titleView;
    private List<CountryAreaInfo> areaList;
    private OnAreaCodeChosenListener listener;

    public CountryAreaDialog(Context context, OnAreaCodeChosenListener listener) {
        super(context, R.style.armydialog);
        this.listener = listener;
        setupViews();
    }

    private void setupViews() {
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_country_area);

        closeButton = findViewById(com.sjmedia.R.id.btn_nav_left);
        titleView = findViewById(com.sjmedia.R.id.tv_nav_title);
        titleView.setText("选择分区号");
        closeButton.setOnClickListener(this::onCloseClicked);
        setupListView();

        // lp is the window's own attributes object, and only its width is changed here, to the
        // screen width reported by Utils.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = Utils.getScreenWidth();
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    private void setupListView() {
        // The list has to be loaded and sorted before the adapter is built, because the adapter
        // receives this same list object.
        loadAreaList();
        listView = findViewById(R.id.lv_country_content);
        adapter = new CountryAreaAdapter(getContext(), areaList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this::onAreaItemClicked);

        SideBar sideBar = findViewById(R.id.fast_scroller);
        sideBar.setOnTouchingLetterChangedListener(this::scrollToLetter);
    }

    private void onAreaItemClicked(AdapterView<?> parent, View view, int position, long id) {
        CountryAreaInfo item = (CountryAreaInfo) adapter.getItem(position);
        if (listener != null) listener.onAreaCodeChosen(item.getArea(), item.getAreaName());
        dismiss();
    }

    /**
     * 字母列表索引滑动时调用此方法跳转到指定位置
     *
     * @param letter 选中的字母
     */
    private void scrollToLetter(String letter) {
        // Only the first character of the touched letter is looked up, and a result of -1 is
        // treated as no match, which leaves the list where it is.
        int position = adapter.getPositionForSection(letter.charAt(0));
        if (position != -1) {
            listView.setSelection(position);
        }
    }

    /**
     * 设置区號列表并排序
     */
    private void loadAreaList() {
        areaList = Utils.getCountryAreaList();
        PinyinHelper pinyinHelper = PinyinHelper.getInstance();
        for (int i = 0; i < areaList.size(); i++) {
            //汉字转换成拼音
            String pinyin = pinyinHelper.getPinyin((areaList.get(i).getAreaName()));
            // Example: a name whose pinyin is "zhongguo" gives "Z", while a pinyin that starts
            // with a digit or symbol fails the [A-Z] test and is grouped under "#". An empty
            // pinyin string would make substring(0, 1) throw.
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                areaList.get(i).setSortLetters(sortString.toUpperCase());
            } else {
                areaList.get(i).setSortLetters("#");
            }
        }

        // 根据a-z进行排序源数据
        Collections.sort(areaList, new CountryAreaComparator());
    }

    /**
     * The caller implements this to receive the chosen entry's numeric area code and its area
     * name.
     */
    public interface OnAreaCodeChosenListener {
        void onAreaCodeChosen(int area, String country);
    }
}
