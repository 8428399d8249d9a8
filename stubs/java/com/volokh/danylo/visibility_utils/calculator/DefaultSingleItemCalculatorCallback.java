// Stand-in for the list-visibility calculator's callback (com.volokh.danylo.visibility_utils): told of the list
// item that became the most visible one. The items here carry no part to activate, so it does nothing.
package com.volokh.danylo.visibility_utils.calculator;

import android.view.View;

public class DefaultSingleItemCalculatorCallback {

    void activate(Object item, View view, int position) {
    }
}
