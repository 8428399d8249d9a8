/*
 * Shows an empty-state header for a PK supporters dialog and logs a view event through Tracker.
 * The event carries the PK id, PK type and room id given to the constructor, and it is sent each
 * time the view is attached to a window.
 */
package com.alsania.show.utils.pk.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import com.alsania.tracker.EventType;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.tracker.Tracker;
import com.alsania.ui.R;
import com.alsania.ui.binding.PkRegalsEmptyHeaderBinding;

public class PkRegalsDialogEmptyHeader extends LinearLayout {

    private int pkId;
    private int pkType;
    private int roomId;
    private View.OnClickListener sendGiftListener;

    private PkRegalsEmptyHeaderBinding binding;

    /**
     * The ids are stored here because trackView reads them when the view is attached.
     */
    public PkRegalsDialogEmptyHeader(Context context, boolean isOneClickAssist, int pkId, int pkType, int roomId, int giftId) {

        super(context);
        this.pkId = pkId;
        this.pkType = pkType;
        this.roomId = roomId;
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.pk_regals_dialog_empty_view, this, true);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        //Tracker统计
        trackView(EventType.View);
    }

    /**
     * Builds a Room/PK/OnekeySupport event of the given type, with the three ids stored by the
     * constructor as parameters.
     */
    private void trackView(EventType eventType) {
        Tracker.getInstance()
                .track(
                        TrackEventBuilder.create()
                                .withCategory("Room")
                                .withPage("PK")
                                .withAction("OnekeySupport")
                                .withType(eventType)
                                .withParam("Pkid", pkId)
                                .withParam("Pktype", pkType)
                                .withParam("roomId", roomId)
                                .build()
                );

    }

    /**
     * Stores the listener in a field; nothing else happens here.
     */
    public void setOnSendGiftBtnClickListener(View.OnClickListener listener) {
        sendGiftListener = listener;
    }

}
