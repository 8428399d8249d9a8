/*
 * Builds the content view for the success notice that follows an assembly. It shows a note
 * formatted with fromName, plus the same bold, coloured room line as the assemble prompt. Its
 * single confirm button only closes the popup through the PopupDialog and starts no navigation.
 * createView must be called to inflate and wire the view before it is shown.
 */
package com.alsania.view;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alsania.ui.R;

public class ArmyAssembleSucceedDialog implements View.OnClickListener {
    private View rootView;
    private Context context;
    private TextView fromText;
    private TextView toText;
    private Button confirmButton;
    private PopupDialog listener;
    private int roomId;
    private String fromName;
    private String roomName;

    public ArmyAssembleSucceedDialog(Context context, PopupDialog listener, int roomId, String fromName, String roomName) {
        this.context = context;
        this.listener = listener;
        this.roomId = roomId;
        this.fromName = fromName;
        this.roomName = roomName;
    }

    public View createView() {
        rootView = View.inflate(context, R.layout.army_assemble_succeed_dialog, null);
        fromText = (TextView) rootView.findViewById(R.id.tv_army_assemble_succeed_note);
        // This layout reuses the tv_army_assemble_to and btn_army_assemble_confirm ids, so the
        // room line and button are found by the same ids as in the assemble prompt.
        toText = (TextView) rootView.findViewById(R.id.tv_army_assemble_to);
        confirmButton = (Button) rootView.findViewById(R.id.btn_army_assemble_confirm);
        confirmButton.setOnClickListener(this);
        bindText();
        return rootView;
    }

    private void bindText() {
        String fromTextStr = String.format(context.getString(R.string.army_assemble_succeed_note), fromName);
        fromText.setText(fromTextStr);
        // The same HTML as the assemble prompt renders the name and id together; for example,
        // "Room" with id 7 shows "Room 7" in bold pink.
        String toTextStr = "集结房间：<b><font color = \"#f84965\">" + roomName + " " + roomId + "</b>";
        toText.setText(Html.fromHtml(toTextStr));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_army_assemble_confirm) {
            // Any other view id is ignored, because confirm is the only button wired to this
            // listener.
            listener.close();
        }
    }

}
