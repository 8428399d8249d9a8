// Stand-in for Cocos2d-x's activity (org.cocos2dx.lib), as the room screens extend it: the game engine is not
// rebuilt. It loads the engine's native library (a stand-in built from stubs/native), puts a GL view into the frame
// the screen gives and runs engine tasks in order on the main thread. The engine's calls into the screen are the
// hooks below; nothing calls them while no engine runs. The program's copy of the engine activity extends its own
// activity base (the room fragments treat the room screens as BaseActivity), so this file lives in stubs/app-java,
// which app/pom.xml copies into the program's sources; the engine's other stand-ins are in stubs/java.
package org.cocos2dx.lib;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.alsania.ui.BaseActivity;

import org.json.JSONObject;

public abstract class Cocos2dxActivity extends BaseActivity {

    static {
        System.loadLibrary("cocos2dcpp");
    }

    public Cocos2dxGLSurfaceView mGLSurfaceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Cocos2dxHelper.init(this);
    }

    @Override
    protected void onDestroy() {
        Cocos2dxHelper.onDestroy(this);
        super.onDestroy();
    }

    /** The engine's activity that is running now (null when none). */
    public static Context getContext() {
        return Cocos2dxHelper.getActivity();
    }

    /** Puts the engine's GL view into the given frame (once) and tells the screen that it exists. */
    public void initWithFrameContainer(FrameLayout container) {
        if (mGLSurfaceView == null) {
            mGLSurfaceView = new Cocos2dxGLSurfaceView(this);
            mGLSurfaceView.setCocos2dxRenderer(new Cocos2dxRenderer());
        }
        if (mGLSurfaceView.getParent() != container) {
            if (mGLSurfaceView.getParent() instanceof FrameLayout) {
                ((FrameLayout) mGLSurfaceView.getParent()).removeView(mGLSurfaceView);
            }
            container.addView(mGLSurfaceView);
            onGLSurfaceViewCreate();
        }
    }

    /** Whether touches on the GL view go to the engine (true) or to the views below it. */
    public void setShouldHandleTouch(boolean handle) {
        if (mGLSurfaceView != null) {
            mGLSurfaceView.setShouldHandleTouch(handle);
        }
    }

    /** Runs a task on the engine's thread: the GL view's queue once it exists, else the main thread. */
    public void runOnGLThread(Runnable task) {
        if (mGLSurfaceView != null) {
            mGLSurfaceView.queueEvent(task);
        } else {
            runOnUiThread(task);
        }
    }

    // The engine's calls into the screen.

    protected void onGLSurfaceViewCreate() {
    }

    public void onCocoEngineReady() {
    }

    public void onGameReady(int resourceLoadStatus) {
    }

    public void onCocosToAppInteraction(int hideOrShowUI) {
    }

    protected void onGameClose() {
    }

    protected void cocosAction() {
    }

    protected void onCocosInitDone() {
    }

    public void sendGameRequest(String parameter, String host) {
    }

    protected void sendCocosXmppMsg(String content) {
    }

    protected void onGotoRoomLiveShow(int first, int second) {
    }

    public void onCocosToAppMinimize(int gameCode, String value) {
    }

    public void onToAppPlayPlatFormAnimation(JSONObject animation) {
    }

    protected void getCocosRoomMsg(String msg) {
    }

    protected void onGetGameByteBuffer(byte[] data, int length, int format, int size) {
    }

    protected String sendFaceInfoToGame(String faceInfo) {
        return null;
    }

    protected void cocosDisplayButton() {
    }

    public String getSoundLevelData(int soundLevel) {
        return null;
    }

    public void getVoiceText(String voiceText) {
    }

    public void startPublishGame(String jsCallBack) {
    }

    public void stopPublishGame() {
    }

    public void cocosPlayArAnim(String json) {
    }

    public void cocosRemoveArAnim(String json) {
    }

    public void onCocosToAppPlayBubbleMsg(String msg) {
    }
}
