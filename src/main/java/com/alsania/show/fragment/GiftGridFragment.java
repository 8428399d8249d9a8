/*
 * Holds one gift page as a GridView: onCreate takes a serialized gift list from the arguments, and
 * setView inflates a layout whose root is the grid and keeps a reference to it.
 */
package com.alsania.show.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.alsania.army.BaseFragment;
import com.alsania.show.bean.GiftBean;
import com.alsania.ui.R;

import java.util.ArrayList;

//礼物页面下的每一个gridview礼物列表
public class GiftGridFragment extends BaseFragment {
    private ArrayList<GiftBean> gifts;
    private GridView gridView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The key "gitflist" must match the one used when the arguments were built.
        gifts = (ArrayList<GiftBean>) getArguments().getSerializable("gitflist");
    }

    @Override
    public void updateMsgNum() {

    }

    @Override
    protected View setView() {
        View view = View.inflate(getActivity(), R.layout.gift_gridview, null);
        // The cast requires the root of gift_gridview to be a GridView.
        gridView = (GridView) view;
        return view;
    }

    @Override
    protected void initView() {

    }
}
