// Stand-in for the list-visibility calculator's callback (com.volokh.danylo.visibility_utils), full name of a.b_2.
package com.volokh.danylo.visibility_utils.calculator;

import com.volokh.danylo.visibility_utils.a.b_2;

public class DefaultSingleItemCalculatorCallback extends b_2 {
}
