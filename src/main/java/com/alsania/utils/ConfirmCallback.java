package com.alsania.utils;

/**
 * The answer of a confirm dialog: true when the user confirmed.
 */
public interface ConfirmCallback extends UserActionListener {
	void onConfirm(boolean confirmed);

	/** A confirm callback answers the dialogs that take a UserActionListener, too. */
	@Override
	default void userAction(boolean isOk) {
		onConfirm(isOk);
	}
}
