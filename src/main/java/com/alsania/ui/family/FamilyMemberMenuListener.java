/*
 * Handles the member action dialog and the screen's back button. The remove, depute, class and
 * kick buttons dismiss the dialog and open a confirmation built from string resources and the
 * selected member's name, with operation codes 4, 3, 2 and 1. The data and chat buttons open the
 * member's card or a chat, and cancel only dismisses. Each member action reads
 * activity.selectedMember, so it must be set before the dialog is shown.
 */
package com.alsania.ui.family;

import android.content.Intent;
import android.view.View;

import com.alsania.R;
import com.alsania.ui.CardActivity;
import com.alsania.ui.notificationbox.ChatActivity;

class FamilyMemberMenuListener implements View.OnClickListener {
    private final FamilyMemberActivity activity;

    FamilyMemberMenuListener(FamilyMemberActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnOpName: {
                this.activity.menuDialog.dismiss();
                // The message is tip 1, then the name, then tip 2; code 4 goes with it to
                // showConfirmDialog.
                String outContent2 = this.activity.getString(R.string.remove_family_member_dialog_tip_1)
                        + this.activity.selectedMember.getName()
                        + this.activity.getString(R.string.remove_family_member_dialog_tip_2);
                this.activity.showConfirmDialog(outContent2, 4);
                break;
            }
            case R.id.btnOpDepute: {
                this.activity.menuDialog.dismiss();
                // Deputing is the only message that ends with the name, with no text after it.
                String outContent = this.activity.getString(R.string.remove_family_member_dialog_tip_5)
                        + this.activity.selectedMember.getName();
                this.activity.showConfirmDialog(outContent, 3);
                break;
            }
            case R.id.btnOpClass: {
                this.activity.menuDialog.dismiss();
                // Class and kick share tip 1 and differ only in the ending resource and the code.
                String outContent = this.activity.getString(R.string.remove_family_member_dialog_tip_1)
                        + this.activity.selectedMember.getName()
                        + this.activity.getString(R.string.remove_family_member_dialog_tip_3);
                this.activity.showConfirmDialog(outContent, 2);
                break;
            }
            case R.id.btnOpKick: {
                this.activity.menuDialog.dismiss();
                String outContent = this.activity.getString(R.string.remove_family_member_dialog_tip_1)
                        + this.activity.selectedMember.getName()
                        + this.activity.getString(R.string.remove_family_member_dialog_tip_4);
                this.activity.showConfirmDialog(outContent, 1);
                break;
            }
            // The back button closes the screen without dismissing the menu dialog.
            case R.id.back_btn:
                this.activity.finish();
                break;
            case R.id.btnOpData: {
                this.activity.menuDialog.dismiss();
                // The card screen receives only the member's id, under the key "id".
                Intent intent = new Intent(this.activity.getApplicationContext(), CardActivity.class);
                intent.putExtra("id", this.activity.selectedMember.getId());
                this.activity.startActivity(intent);
                break;
            }
            case R.id.btnOpChat: {
                this.activity.menuDialog.dismiss();
                // The chat screen receives the member's id, avatar, name and gender as extras, so
                // it opens on this member.
                Intent chatIntent = new Intent(this.activity.getApplicationContext(), ChatActivity.class);
                chatIntent.putExtra("fuid", this.activity.selectedMember.getId());
                chatIntent.putExtra("favatar", this.activity.selectedMember.getAvatar());
                chatIntent.putExtra("fnickname", this.activity.selectedMember.getName());
                chatIntent.putExtra("f_gender", this.activity.selectedMember.getGender());
                this.activity.startActivity(chatIntent);
                break;
            }
            case R.id.btnOpCancel:
                this.activity.menuDialog.dismiss();
                break;
        }
    }
}
