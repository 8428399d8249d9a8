package com.alsania.adapter;

import android.app.Activity;
import android.view.View;

import com.alsania.show.bean.PropShallBean;

import java.util.List;

/**
 * The plates of PlateMoreActivity: CardMotoringAdapter's two-per-row cards (image, name, plate
 * number, validity and the action buttons tagged with their PropShallBean).
 */
public class PlateAdapter extends CardMotoringAdapter {

    public PlateAdapter(Activity activity, int layoutStyle, View.OnClickListener clickListener) {
        super(activity, layoutStyle, clickListener);
    }

    public void setList(List<PropShallBean> plates) {
        setPropList(plates);
    }
}
