// Stand-in for the list-visibility calculator's callback (com.volokh.danylo.visibility_utils), shrunk name; told of
// the list item that became the most visible one. The items here carry no part to activate, so it does nothing.
// calculator.DefaultSingleItemCalculatorCallback is the same under its full name.
package com.volokh.danylo.visibility_utils.a;

import android.view.View;

public class b_2 {

    void activate(Object item, View view, int position) {
    }
}
