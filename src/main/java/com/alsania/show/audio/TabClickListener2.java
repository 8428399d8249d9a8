/*
 * Routes taps on the audio screen's icons, keyed by view id, to the matching methods of the host
 * fragment, and opens the home activity for the home icon.
 */
package com.alsania.show.audio;

import android.content.Intent;
import android.view.View;

import com.alsania.ui.HomeActivity;
import com.alsania.ui.R;

public class TabClickListener2 implements View.OnClickListener{
    /**
     * Receives each forwarded click; its parentActivity also serves as the context for starting
     * the home intent.
     */
    final AudienceStatFragment host;
    public TabClickListener2(AudienceStatFragment h){
        host = h;
    }
    @Override
    public void onClick(View v) {
        // Clicks from views with any other id do nothing.
        switch(v.getId()){
            case R.id.audio_chat_list:
                host.onFirstIconClick();
                break;
            case R.id.audio_ask_me:
                host.onSecondIconClick();
                break;
            case R.id.audio_gift:
                host.onThirdIconClick();
                break;
            case R.id.audio_applaud:
                host.onFourthIconClick();
                break;
            case R.id.audio_share:
                host.onFifthIconClick();
                break;
            case R.id.audio_home:
                Intent intent = new Intent(host.parentActivity, HomeActivity.class);
                host.parentActivity.startActivity(intent);
                break;
        }
    }
}
