/*
 * Builds the content view for a prompt that invites the user to join an assembly in a given room.
 * createView inflates the layout, wires both buttons to this object and fills the two text lines
 * from the constructor values. The dialog never shows itself; the PopupDialog passed in is used
 * only to close it. Cancel just closes, while confirm closes and then opens the room's stream
 * through ActivityLauncher, tagged with the assemble-page route. createView must run before any
 * click can arrive, because it is what attaches the listeners.
 */
package com.alsania.view;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alsania.config.ActivityLauncher;
import com.alsania.ui.R;
import com.alsania.utils.AudioShowActivityUtil;

public class ArmyAssembleDialog implements View.OnClickListener {
    private View rootView;
    private Context context;
    private TextView fromText;
    private TextView toText;
    private Button cancelButton;
    private Button confirmButton;
    private PopupDialog listener;
    private int roomId;
    private String fromName;
    private String roomName;

    public ArmyAssembleDialog(Context context, PopupDialog listener, int roomId, String fromName, String roomName) {
        this.context = context;
        this.listener = listener;
        this.roomId = roomId;
        this.fromName = fromName;
        this.roomName = roomName;
    }

    public View createView() {
        rootView = View.inflate(context, R.layout.army_assemble_dialog, null);
        fromText = (TextView) rootView.findViewById(R.id.tv_army_assemble_from);
        toText = (TextView) rootView.findViewById(R.id.tv_army_assemble_to);
        cancelButton = (Button) rootView.findViewById(R.id.btn_army_assemble_cancel);
        confirmButton = (Button) rootView.findViewById(R.id.btn_army_assemble_confirm);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        // bindText writes into fromText and toText, so it must run after the lookups above or it
        // would dereference null fields.
        bindText();
        return rootView;
    }

    private void bindText() {
        String fromTextStr = String.format(context.getString(R.string.army_assemble_from), fromName);
        fromText.setText(fromTextStr);
        // The room line is parsed as HTML so the name and id render bold in the pink font; for
        // example, a name of "Lobby" with id 42 shows "Lobby 42".
        String toTextStr = "集结房间：<b><font color = \"#f84965\">" + roomName + " " + roomId + "</b>";
        toText.setText(Html.fromHtml(toTextStr));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_army_assemble_cancel:
                listener.close();
                break;
            case R.id.btn_army_assemble_confirm:
                // The popup is closed first so that it is gone before the stream screen for roomId
                // is opened on the assemble-page route.
                listener.close();
                ActivityLauncher.openPullStreamOnRoute(context, roomId, AudioShowActivityUtil.UserRoute.ARMY_ASSEMBLE_PAGE.getValue());
                break;
        }
    }
}
