// Stand-in for the VAP animation player (com.tencent.qgame.animplayer), which no registry serves.
// The video renderer is not rebuilt: AnimView is a plain View that draws nothing. startPlay reports
// to the listener that the file cannot be played (missing, or no decoder here), so a caller that
// waits for the end of an animation goes on.
package com.tencent.qgame.animplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.tencent.qgame.animplayer.inter.IAnimListener;
import com.tencent.qgame.animplayer.inter.IFetchResource;
import com.tencent.qgame.animplayer.util.ScaleType;

import java.io.File;

public class AnimView extends View {
    public static final int ERROR_FILE_NOT_FOUND = 1;
    public static final int ERROR_NO_DECODER = 2;

    private IAnimListener animListener;
    private ScaleType scaleType = ScaleType.FIT_CENTER;
    private boolean running;

    public AnimView(Context context) {
        super(context);
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public void setAnimListener(IAnimListener listener) {
        this.animListener = listener;
    }

    /** Nothing is rendered, so no image or text is asked for. */
    public void setFetchResource(IFetchResource fetchResource) {
    }

    public void startPlay(File file) {
        running = true;
        boolean readable = file != null && file.isFile() && file.canRead();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!running) {
                return;
            }
            running = false;
            IAnimListener l = animListener;
            if (l != null) {
                if (readable) {
                    l.onFailed(ERROR_NO_DECODER, "this player decodes no video");
                } else {
                    l.onFailed(ERROR_FILE_NOT_FOUND, "file not found: " + file);
                }
            }
        });
    }

    public boolean isRunning() {
        return running;
    }

    public void stopPlay() {
        if (running) {
            running = false;
            IAnimListener l = animListener;
            if (l != null) {
                l.onVideoDestroy();
            }
        }
    }
}
