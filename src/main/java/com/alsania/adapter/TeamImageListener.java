/*
 * Receives avatar image callbacks for TeamListAdapter rows and shows the bitmap after
 * Utils.getRoundedBitmap with 0f. Errors are ignored, so the view keeps what it showed before.
 */
package com.alsania.adapter;

import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.alsania.utils.Utils;

public class TeamImageListener implements ImageListener {
    private ImageView imageView;
    final TeamListAdapter owner;

    /**
     * Created fresh for each bind, tied to that row's avatar view.
     */
    public TeamImageListener(TeamListAdapter owner, ImageView imageView) {
        this.owner = owner;
        this.imageView = imageView;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }

    @Override
    public void onResponse(ImageContainer response, boolean isImmediate) {
        imageView.setImageBitmap(Utils.getRoundedBitmap(response.getBitmap(), 0f));
    }
}
