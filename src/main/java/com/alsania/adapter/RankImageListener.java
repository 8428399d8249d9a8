/*
 * Receives badge image loads for RankAdapter and shows each loaded bitmap after rounding it with
 * Utils.toRoundBitmap and 0f as the second argument.
 */
package com.alsania.adapter;

import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.alsania.utils.Utils;

public class RankImageListener implements ImageListener {

    final RankAdapter adapter;
    private ImageView target = null;
    
    public RankImageListener(RankAdapter adapter, ImageView target) {
        this.adapter = adapter;
        this.target = target;
    }

    /**
     * Errors are ignored, so a failed load leaves the badge view as it was.
     */
    @Override
    public void onErrorResponse(VolleyError arg0) {
        
    }

    @Override
    public void onResponse(ImageContainer arg0, boolean arg1) {
        this.target.setImageBitmap(Utils.toRoundBitmap(arg0.getBitmap(),0f));
    }

}
