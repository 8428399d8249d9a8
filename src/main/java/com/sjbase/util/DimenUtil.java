package com.sjbase.util;

import com.alsania.utils.DensityUtil;

/**
 * The size conversions as the base module's callers name them; DensityUtil holds them.
 */
public class DimenUtil extends DensityUtil {
}
