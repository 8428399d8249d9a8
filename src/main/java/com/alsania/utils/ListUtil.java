package com.alsania.utils;

import java.util.List;

/**
 * The list check under the name the room's slide views use; ListUtils answers it.
 */
public class ListUtil {

    /** True for a null or empty list. */
    public static boolean isEmpty(List<?> list) {
        return ListUtils.isNullOrEmpty(list);
    }
}
