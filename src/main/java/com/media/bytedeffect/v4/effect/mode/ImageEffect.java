/*
 * Image-mode effect task. Loading the class registers a factory that builds ImageEffect under
 * imageEffectKey. Unlike the preview and video variants, it overrides no dependencies.
 */
package com.media.bytedeffect.v4.effect.mode;

import android.content.Context;

import com.media.bytedeffect.v4.base.BaseTask;
import com.media.bytedeffect.v4.base.ByteEffectConfig;
import com.media.bytedeffect.v4.base.util.TaskFactoryRegistry;
import com.media.bytedeffect.v4.base.util.TaskKey;
import com.media.bytedeffect.v4.base.util.TaskKeyFactory;

public class ImageEffect extends BaseEffect {

    public static final TaskKey imageEffectKey = TaskKeyFactory.create("imageEffect", true);

    static {
        // Registration happens in the static initializer, so the factory exists only once this
        // class has been loaded.
        TaskFactoryRegistry.register(imageEffectKey, new TaskFactoryRegistry.TaskFactory() {
            @Override
            public BaseTask create(Context context, ByteEffectConfig byteEffectConfig) {
                // The factory ignores the context and config; each call yields a fresh instance.
                return new ImageEffect();
            }
        });
    }

    @Override
    public TaskKey getTaskKey() {
        return imageEffectKey;
    }

}
