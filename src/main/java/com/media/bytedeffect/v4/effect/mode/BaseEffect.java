/*
 * Runs one pass of an effect engine for each frame. process asks the bound EffectEngine for a
 * buffer sized to the frame and submits the input texture into it. If the engine refuses the
 * frame, it updates the viewport instead. It then returns the superclass output with its texture
 * replaced by that buffer id. The engine is fetched under effectInterfaceKey in bindEngine, so
 * binding must come before the first process call.
 */
package com.media.bytedeffect.v4.effect.mode;

import com.bytedance.labcv.effectsdk.BytedEffectConstants;
import com.media.bytedeffect.other.utils.TimeRecorder;
import com.media.bytedeffect.v4.base.BaseTask;
import com.media.bytedeffect.v4.base.ProcessInput;
import com.media.bytedeffect.v4.base.ProcessOutput;
import com.media.bytedeffect.v4.base.util.TaskKey;
import com.media.bytedeffect.v4.base.util.TaskKeyFactory;

import java.util.Map;

public abstract class BaseEffect extends BaseTask<BaseEffect.EffectEngine> {

    /**
     * Stays null until bindEngine finds an engine under effectInterfaceKey; process calls it
     * directly.
     */
    private EffectEngine engine;

    public static final TaskKey effectInterfaceKey = TaskKeyFactory.create("effectInterface");

    @Override
    public ProcessOutput process(ProcessInput pi) {
        TimeRecorder.start("effectProcess");
        // The buffer is requested anew on every frame with the current size, so a size change
        // reaches the engine at once.
        int bufferId = engine.getBufferId(pi.size.getWidth(), pi.size.getHeight());
        // Falls back to updateViewport when the frame could not be submitted
        if (!engine.submitFrame(pi.texture, bufferId, pi.size.getWidth(), pi.size.getHeight(), pi.rotation, pi.timestamp)) {
            engine.updateViewport(pi.texture, bufferId, pi.size.getWidth(), pi.size.getHeight());
        }
        TimeRecorder.stop("effectProcess");
        // The superclass output is built after the engine work, and its texture is then replaced
        // by bufferId, so later tasks read the engine's buffer, not the input texture.
        ProcessOutput output = super.process(pi);
        output.texture = bufferId;
        return output;
    }

    @Override
    protected void bindEngine(Map<TaskKey, Object> engines) {
        super.bindEngine(engines);
        // When no engine is registered under the key, the previous engine, or null, is kept.
        if (hasEngine(effectInterfaceKey)) {
            engine = (EffectEngine) engines.get(effectInterfaceKey);
        }
    }

    @Override
    public int getInputCount() {
        return 0;
    }

    @Override
    public int getOutputCount() {
        return 0;
    }

    @Override
    public int getPriority() {
        return 0;
    }

    /**
     * Contract that process drives: getBufferId first, then submitFrame, and updateViewport only
     * when submitFrame returns false.
     */
    public interface EffectEngine {

        int getBufferId(int width, int height);

        void updateViewport(int oesTextureId, int fullTextureId, int viewportWidth, int viewportHeight);

        boolean submitFrame(int oesTextureId, int fullTextureId, int viewportWidth, int viewportHeight,
                            BytedEffectConstants.Rotation textureRotation, long timestampNs);
    }

}
