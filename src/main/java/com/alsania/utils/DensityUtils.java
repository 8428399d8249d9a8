package com.alsania.utils;

/**
 * The size conversions under the name many callers use; DensityUtil holds them.
 */
public class DensityUtils extends DensityUtil {
}
