/*
 * Records the account type picked in WeiboLoginDialog's radio group: "1" for the primary button
 * and "2" for the secondary. Any other checked id leaves the stored value unchanged.
 */
package com.alsania.view;

import android.widget.RadioGroup;

class LoginTypeChangeListener  implements RadioGroup.OnCheckedChangeListener{

    final WeiboLoginDialog dialog;

    LoginTypeChangeListener(WeiboLoginDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if(checkedId==dialog.primaryRadio.getId()){
            dialog.accountType= "1";

        }else if(checkedId==dialog.secondaryRadio.getId()){
            dialog.accountType= "2";
        }
    }
}
