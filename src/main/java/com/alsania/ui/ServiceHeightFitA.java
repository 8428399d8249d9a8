/*
 * Grows a layout's height with the number of lines its text view wraps to.
 */
package com.alsania.ui;

import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsania.utils.DensityUtils;

class ServiceHeightFitA implements Runnable{

    final RelativeLayout layout;
    final TextView textView;
    final ShowselfService service;
    ServiceHeightFitA(ShowselfService service, TextView textView, RelativeLayout layout){
        this.service=service;
        this.textView=textView;
        this.layout=layout;
    }
    @Override
    public void run() {
        int lines = textView.getLineCount();
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        int baseheight = 90;
        // Each line after the first adds 15 dp to 90 dp; for example, 3 lines give 120 dp, which
        // is then converted to pixels.
        int height = baseheight + 15 * (lines - 1);
        params.height = DensityUtils.dpToPx(service.getApplicationContext(), height);
        // Setting the params again is what applies the new height.
        layout.setLayoutParams(params);
    }

}
