// Stand-in for the list-visibility utilities' view getter (com.volokh.danylo.visibility_utils), full name of
// scroll_utils.a_2.
package com.volokh.danylo.visibility_utils.scroll_utils;

public interface ItemsPositionGetter extends a_2 {
}
