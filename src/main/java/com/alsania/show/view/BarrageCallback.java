/*
 * Callback told when a BarrageView has finished sliding and been removed.
 */
package com.alsania.show.view;

public interface BarrageCallback {
	void onFinished(BarrageView view);
}
