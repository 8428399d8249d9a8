/*
 * Completion callback with no arguments; ArmyMemberPopup calls it after a request returns status
 * 0.
 */
package com.alsania.view;

public abstract interface OnDoneListener {

    abstract void onDone();
}
