/*
 * Declares one callback method, comboViewDismiss, with no arguments or result.
 */
package com.alsania.message;

public interface ComboViewDismissListener {
    public void comboViewDismiss();
}
