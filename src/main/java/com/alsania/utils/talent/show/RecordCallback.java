/*
 * Callbacks for a recording that finishes, fails with an exception, or is cancelled.
 */
package com.alsania.utils.talent.show;

public interface RecordCallback {
    void onFinish();
    void onError(Exception e);
    void onCancel();
}
