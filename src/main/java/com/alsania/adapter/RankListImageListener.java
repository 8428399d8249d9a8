/*
 * Receives image loads for a RankListAdapter row and sets each loaded bitmap on its target view
 * after rounding it with Utils.toRoundBitmap and 0f.
 */
package com.alsania.adapter;

import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.alsania.utils.Utils;

public class RankListImageListener implements ImageListener {

    private ImageView target = null;
    final RankListAdapter adapter;
    
    public RankListImageListener(RankListAdapter adapter,ImageView target) {
        this.adapter = adapter;
        this.target = target;
    }

    /**
     * Failures are dropped, leaving the target view's current image in place.
     */
    @Override
    public void onErrorResponse(VolleyError arg0) {
        
    }

    @Override
    public void onResponse(ImageContainer arg0, boolean arg1) {
        this.target.setImageBitmap(Utils.toRoundBitmap(arg0.getBitmap(),0f));
    }

}
