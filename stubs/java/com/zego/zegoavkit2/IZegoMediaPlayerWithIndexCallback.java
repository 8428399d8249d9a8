// Stand-in for the Zego AV kit (com.zego.zegoavkit2): told of a media player's events; playerIndex names the player.
package com.zego.zegoavkit2;

import android.graphics.Bitmap;

public interface IZegoMediaPlayerWithIndexCallback {

    void onPlayStart(int playerIndex);

    void onPlayPause(int playerIndex);

    void onPlayResume(int playerIndex);

    void onPlayStop(int playerIndex);

    void onPlayError(int errorCode, int playerIndex);

    void onVideoBegin(int playerIndex);

    void onAudioBegin(int playerIndex);

    void onPlayEnd(int playerIndex);

    void onBufferBegin(int playerIndex);

    void onBufferEnd(int playerIndex);

    void onSeekComplete(int errorCode, long millisecond, int playerIndex);

    void onSnapshot(Bitmap bitmap, int playerIndex);

    void onLoadComplete(int playerIndex);

    void onProcessInterval(long millisecond, int playerIndex);

    void onReadEOF(int playerIndex);
}
