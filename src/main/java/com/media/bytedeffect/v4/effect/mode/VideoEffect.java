/*
 * Video-mode effect task. Loading the class registers a factory that builds VideoEffect under
 * videoEffectKey. Its single declared dependency is the video input task, and all the frame
 * processing is inherited.
 */
package com.media.bytedeffect.v4.effect.mode;

import android.content.Context;

import com.media.bytedeffect.v4.base.BaseTask;
import com.media.bytedeffect.v4.base.ByteEffectConfig;
import com.media.bytedeffect.v4.base.input.VideoInput;
import com.media.bytedeffect.v4.base.util.TaskFactoryRegistry;
import com.media.bytedeffect.v4.base.util.TaskKey;
import com.media.bytedeffect.v4.base.util.TaskKeyFactory;

import java.util.Collections;
import java.util.List;

public class VideoEffect extends BaseEffect {

    public static final TaskKey videoEffectKey = TaskKeyFactory.create("videoEffect", true);

    static {
        // Registration runs in the static initializer, so the key resolves to a factory only after
        // this class is loaded.
        TaskFactoryRegistry.register(videoEffectKey, new TaskFactoryRegistry.TaskFactory() {
            @Override
            public BaseTask create(Context context, ByteEffectConfig byteEffectConfig) {
                return new VideoEffect();
            }
        });
    }

    @Override
    public List<TaskKey> getDependencies() {
        // An immutable one-entry list, so callers cannot add further dependencies to it.
        return Collections.singletonList(VideoInput.videoInputKey);
    }

    @Override
    public TaskKey getTaskKey() {
        return videoEffectKey;
    }

}
