/*
 * Listener notified with a single boolean value through onValueChanged.
 */
package com.alsania.view;

public interface ValueListener {
	public void onValueChanged(boolean bo);
}
