/*
 * Preview-mode effect task. Loading the class registers a factory that builds PreviewEffect under
 * previewEffectKey. getDependencies names the preview input task as its single dependency, which
 * ties this effect to camera preview frames, while the engine work is inherited.
 */
package com.media.bytedeffect.v4.effect.mode;

import android.content.Context;

import com.media.bytedeffect.v4.base.BaseTask;
import com.media.bytedeffect.v4.base.ByteEffectConfig;
import com.media.bytedeffect.v4.base.input.PreviewInput;
import com.media.bytedeffect.v4.base.util.TaskFactoryRegistry;
import com.media.bytedeffect.v4.base.util.TaskKey;
import com.media.bytedeffect.v4.base.util.TaskKeyFactory;

import java.util.Collections;
import java.util.List;

public class PreviewEffect extends BaseEffect {

    public static final TaskKey previewEffectKey = TaskKeyFactory.create("previewEffect", true);

    static {
        // Runs once per class load; context and config are unused by the factory.
        TaskFactoryRegistry.register(previewEffectKey, new TaskFactoryRegistry.TaskFactory() {
            @Override
            public BaseTask create(Context context, ByteEffectConfig byteEffectConfig) {
                return new PreviewEffect();
            }
        });
    }

    @Override
    public List<TaskKey> getDependencies() {
        // The list is immutable and has exactly one entry, the preview input key.
        return Collections.singletonList(PreviewInput.previewInputKey);
    }

    @Override
    public TaskKey getTaskKey() {
        return previewEffectKey;
    }
}
