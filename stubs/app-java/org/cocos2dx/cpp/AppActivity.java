// Stand-in for the Cocos2d-x game's own launcher activity (org.cocos2dx.cpp): the game is not rebuilt, so the screen
// opens on an empty engine frame.
package org.cocos2dx.cpp;

import android.os.Bundle;
import android.widget.FrameLayout;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frame = new FrameLayout(this);
        setContentView(frame);
        initWithFrameContainer(frame);
    }

    @Override
    public void init() {
    }

    @Override
    public void refresh(Object... params) {
    }
}
