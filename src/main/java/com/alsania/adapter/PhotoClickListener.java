/*
 * Decides what a tap on a PhotoListAdapter tile opens, using the tile's position, the adapter's
 * photoType and the tapped view's id. In mode 1 the first frame of the first row is the add-photo
 * tile. Every other tile maps position to adapter.items: inside ApplyActivity it opens a picture
 * popup, and from any other host it opens PhotoScrollActivity.
 */
package com.alsania.adapter;

import android.content.Intent;
import android.view.View;

import com.alsania.model.Moment;
import com.alsania.ui.ApplyActivity;
import com.alsania.ui.PhotoScrollActivity;
import com.alsania.ui.R;
import com.alsania.ui.takepicture.TakePictureActivity;
import com.alsania.utils.Utils;
import com.alsania.utils.talent.show.StorageUtils;

// Dispatches a tap on a photo tile to ApplyActivity, the photo viewer, or the
// camera flow.
class PhotoClickListener implements View.OnClickListener {
    final PhotoListAdapter adapter;
    /**
     * Index into adapter.items; in mode 1 the add-photo tile and the first real photo both carry
     * 0, and the view id checked below tells them apart.
     */
    private int position;

    public PhotoClickListener(PhotoListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // A true skipClick swallows exactly one tap and is cleared here, so the next tap goes
        // through.
        if (adapter.skipClick) {
            adapter.skipClick = false;
            return;
        }
        // Example in mode 1: frame1 of the first row has position 0 and id fans_card_frame1, so it
        // is the add tile; frame2 of that row also has position 0 but a different id, so it opens
        // photo 0.
        if (position == 0 && adapter.photoType == 1 && v.getId() == R.id.fans_card_frame1) {
            // The host is matched by simple class name, so only an activity class named exactly
            // ApplyActivity takes this path; with exactly 12 items the add tile opens the popup
            // for item 0 instead of the camera.
            if ("ApplyActivity".equals(adapter.activity.getClass().getSimpleName()) && adapter.items.size() == 12) {
                ApplyActivity act = (ApplyActivity) adapter.activity;
                act.setSelectedPicture((Moment) adapter.items.get(position));
                act.showPicturePopup(position);
            } else {
                // The camera flow starts only while external storage is mounted; otherwise a toast
                // reports that there is no SD card.
                if (StorageUtils.isExternalStorageMounted()) {
                    Intent intent = new Intent(adapter.activity, TakePictureActivity.class);
                    adapter.activity.startActivity(intent);
                } else {
                    Utils.showToast(adapter.activity, "没有SD卡");
                }
            }
        } else {
            if ("ApplyActivity".equals(adapter.activity.getClass().getSimpleName())) {
                ApplyActivity act = (ApplyActivity) adapter.activity;
                act.setSelectedPicture((Moment) adapter.items.get(position));
                act.showPicturePopup(position);
            } else {
                Intent intent = new Intent();
                intent.setClass(adapter.context, PhotoScrollActivity.class);
                intent.putExtra("index", position);
                intent.putExtra("phototype", adapter.photoType);
                intent.putExtra("relation", adapter.relation);
                intent.putExtra("fnickname", adapter.nickname);
                intent.putExtra("fuid", adapter.fuid);
                intent.putExtra("favatar", adapter.avatar);
                intent.putExtra("gender", adapter.gender);
                intent.putExtra("currentType", adapter.photoType);
                // Request code 11 lets the host activity identify the viewer's result in
                // onActivityResult; photoType is sent under both "phototype" and "currentType".
                adapter.activity.startActivityForResult(intent, 11);
            }
        }
    }
}
