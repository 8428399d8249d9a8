/*
 * Declares one method that hands an Android Context to code needing one.
 */
package com.media.bytedeffect.presenter;

import android.content.Context;

/**
 * 为需要环境的地方提供Context的接口。
 *
 */

public interface ContextProvider {
    Context getContext();
}
