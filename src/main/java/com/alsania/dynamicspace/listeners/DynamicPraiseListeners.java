/*
 * Callbacks through which the presenter reports praise and unpraise results, gift-package status,
 * and whether deleting a dynamic succeeded or failed to its owner.
 */
package com.alsania.dynamicspace.listeners;

import com.alsania.domain.DynamicPraiseInfo;

public interface DynamicPraiseListeners {

    interface PraiseListener {
        void onPraised(int position, DynamicPraiseInfo praiseInfo, boolean isPublic);
        void onUnpraised(int position, int puid);
        void onPairseStatus(int status, String msg);
        void onDeleted(int dynamicId);
        void onDeleteFailed(int dynamicId);
    }
}
