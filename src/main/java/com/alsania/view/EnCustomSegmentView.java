/*
 * Row of equal-width text tabs built from a title array, with end-style backgrounds on the first
 * and last tabs and a middle style between them. Each tab's view tag is its index, and every
 * selection change finds the old and new tabs by that tag, clears the old one's selected state and
 * light color, and marks the new one selected and white. A click goes through these steps and then
 * notifies the listener; setTitleSelected and setCurrentSelectIndex make the same change without
 * notifying. setTitles must run before any selection call, since those expect the tabs to exist.
 */
package com.alsania.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsania.ui.R;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.AppConfig;
import com.alsania.utils.DensityUtil;

/**
 * 自定义选项卡控件
 */
public class EnCustomSegmentView extends LinearLayout {

    public interface OnSegmentSelectListener{
        void onSegmentSelected(int index);
    }


    /**
     * Kept from the last accepted setTitles call; arrays with fewer than two titles are ignored
     * and leave the old tabs in place.
     */
    private String[] titles;
    /**
     * Index of the tab currently shown as selected; 0 until setTitles chooses one.
     */
    int selectedIndex;
    OnSegmentSelectListener selectListener;

    private OnClickListener tabClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the Integer set in setTitles, so unboxing it gives the tab's index.
            int position = (Integer) v.getTag();
            // Clicking the already selected tab does nothing and sends no notification.
            if(position == selectedIndex)
                return;

            TextView tabText = (TextView) findViewWithTag(selectedIndex);
            tabText.setSelected(false);
            tabText.setTextColor(AppConfig.colorLight);
            
            tabText = (TextView) findViewWithTag(position);
            tabText.setSelected(true);
            tabText.setTextColor(Color.WHITE);

            selectedIndex = position;

            // The listener runs after the visual change and the index update, so it sees the new
            // state.
            if(selectListener != null)
                selectListener.onSegmentSelected(selectedIndex);
        }
    };


    public EnCustomSegmentView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(HORIZONTAL);
    }

    public void setTitles(String[] titles, OnSegmentSelectListener listener, int selectIndex){

        // Null or a single title leaves the view exactly as it was.
        if(titles != null && titles.length >= 2){
            this.titles = titles;
            this.selectListener = listener;

            removeAllViews();

            StateListDrawable stateListDrawable = null;
            
            // Horizontal padding is 15 dp, cut to 2 dp when there are four or more tabs and each
            // cell is narrower.
            int hPadding = DensityUtil.dpToPx(getContext(), 15);
            
            if(titles.length >= 4)
                hPadding = DensityUtil.dpToPx(getContext(), 2);
            
            int vPadding = DensityUtil.dpToPx(getContext(), 6);
            // Width 0 with weight 1 gives every tab an equal share of the row regardless of its
            // text length.
            LayoutParams label_lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
            label_lp.weight = 1f;
            
            for (int i=0 ; i < this.titles.length; i++){
                // The first tab gets the left-end background and the last the right-end one; with
                // exactly two tabs no middle background is used.
                if(i == 0){
                    stateListDrawable = getTabBackground(0);
                }else if(i == this.titles.length - 1){
                    stateListDrawable = getTabBackground(2);
                }else{
                    stateListDrawable = getTabBackground(1);
                }

                TextView label = new TextView(getContext());
                label.setTextColor(AppConfig.colorLight);
                label.setTag(i);
                label.setGravity(Gravity.CENTER);
                label.setOnClickListener(tabClickListener);
                label.setBackgroundDrawable(stateListDrawable);
                label.setText(this.titles[i]);
                // 14 dp is converted to pixels through the application context and applied as a
                // pixel size.
                label.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dpToPx(ShowSelfApp.getInstance2().getApplicationContext(), 14));
                label.setSingleLine(true);
                label.setSelected(false);
                label.setPadding(hPadding, vPadding, hPadding, vPadding);
                addView(label, i, label_lp);
                
                
            }

            // An out-of-range index falls back to the first tab; this initial selection does not
            // call the listener.
            if(selectIndex >= 0 &&  selectIndex < this.titles.length)
                selectedIndex = selectIndex;
            else
                selectedIndex = 0;

            TextView tabText = (TextView) findViewWithTag(selectedIndex);
            tabText.setSelected(true);
            tabText.setTextColor(Color.WHITE);
        }
    }

    /**
     * The index must name an existing tab, since the tab is looked up by its tag.
     */
    public void setTitleSelected(int index){
        if(index == selectedIndex)
            return;

        TextView tabText = (TextView) findViewWithTag(selectedIndex);
        tabText.setSelected(false);
        tabText.setTextColor(AppConfig.colorLight);

        tabText = (TextView) findViewWithTag(index);
        tabText.setSelected(true);
        tabText.setTextColor(Color.WHITE);

        selectedIndex = index;
    }

    /**
     * Maps 0 to left, 1 to middle and 2 to right; any other value falls through to the left style.
     */
    private StateListDrawable getTabBackground(int position){
        int selectRes = 0, deselectRes = 0;
        switch (position) {
            case 1:
                selectRes = R.drawable.top_item_middle_select;
                deselectRes = R.drawable.top_item_middle_deselect;
                break;
            case 2:
                selectRes = R.drawable.top_item_right_select;
                deselectRes = R.drawable.top_item_right_deselect;
                break;
            case 0:
            default:
                selectRes = R.drawable.top_item_left_select;
                deselectRes = R.drawable.top_item_left_deselect;
                break;
        }

        return buildStateDrawable(selectRes, deselectRes);
    }

    private StateListDrawable buildStateDrawable(int select, int deselect){
        // StateListDrawable uses the first matching entry, so the empty state set, which matches
        // every state, must be added last as the fallback.
        StateListDrawable selectDrawable = new StateListDrawable();
        selectDrawable.addState(new int[] { android.R.attr.state_pressed }, //pressed
                getResources().getDrawable(select));
        selectDrawable.addState(new int[] { android.R.attr.state_focused }, //focused
                getResources().getDrawable(select));
        selectDrawable.addState(new int[] { android.R.attr.state_selected },//selected
                getResources().getDrawable(select));
        selectDrawable.addState(new int[] {  },//default
                getResources().getDrawable(deselect));

        return selectDrawable;
    }
    
    /**
     * 设置选中的index
     * @param position
     */
    public void setCurrentSelectIndex(int position){
    	if(position == selectedIndex)
            return;

        TextView tabText = (TextView) findViewWithTag(selectedIndex);
        tabText.setSelected(false);
        tabText.setTextColor(AppConfig.colorLight);

        tabText = (TextView) findViewWithTag(position);
        tabText.setSelected(true);
        tabText.setTextColor(Color.WHITE);

        selectedIndex = position;
    }
}
