/*
 * Callback told when a MultiPhaseTextView has finished its exit phase and its container has been
 * cleared.
 */
package com.alsania.show.view;

public interface MultiPhaseCallback {
	void onFinished(MultiPhaseTextView view);
}
