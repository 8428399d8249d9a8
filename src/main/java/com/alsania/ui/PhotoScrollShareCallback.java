/*
 * Receives the result of an image save: it shows the progress dialog at start and hides it with a
 * toast on failure or success. On success it also queues service request 10021, with the photo id
 * as pid and the activity's shareType as type, and the activity as the task's callback.
 */
package com.alsania.ui;

import android.widget.Toast;

import com.alsania.R;
import com.alsania.image.ImageSaveListener;
import com.alsania.service.ServiceRequest;
import com.alsania.utils.Utils;

import java.util.HashMap;
import java.util.Map;

class PhotoScrollShareCallback implements ImageSaveListener {

    final PhotoScrollActivity activity;

    PhotoScrollShareCallback(PhotoScrollActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        Utils.showProgressDialog(activity);
    }

    @Override
    public void onFailure() {
        Utils.hideProgress(activity);
        Toast.makeText(activity.getApplicationContext(),activity.getString(R.string.save_photo_fail), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess() {
        Utils.hideProgress(activity);
        Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.save_photo_success),
                Toast.LENGTH_SHORT).show();
        // shareType is read when the save succeeds, so whatever value the activity holds at that
        // moment is sent.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("pid", activity.currentPhoto.getPhotoId());
        params.put("type", activity.shareType);
        ServiceRequest loadRequest = new ServiceRequest(10021, params);
        activity.addTask(loadRequest, activity);
    }
}
