package com.alsania.view;

/**
 * Receives the previous adapter and the new one together.
 */
interface OnAdapterChangedListener {
	public void onAdapterChanged(android.support.v4.view.aj oldAdapter, android.support.v4.view.aj newAdapter);
}
