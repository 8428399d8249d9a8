/*
 * Holds one constant table of drawable resource ids for emoji images, kept in the order they are
 * shown. Nothing looks an entry up by name: a caller picks an array position and reads the id
 * stored there. Every entry is a generated resource constant, so the table is filled once, when
 * the class is loaded, and has no other state.
 */
package com.alsania.utils;

import com.alsania.ui.R;

/**
 * The array holds 175 ids, so valid positions run from 0 to 174; reading past that throws
 * ArrayIndexOutOfBoundsException. The field is final only as a reference: any caller can still
 * overwrite an element. All readers share this one array instance, so such a change would be seen
 * everywhere the table is read. The class has no instance members, so it is only ever used through
 * the static field.
 */
public class DrawableResIds {
	// drawable resource ids, in display order
	public final static int[] drawableResIds = new int[]{
		R.drawable.emoji_11, R.drawable.emoji_12, R.drawable.emoji_13, R.drawable.emoji_14, R.drawable.emoji_15, R.drawable.emoji_16, R.drawable.emoji_17,
		R.drawable.emoji_21, R.drawable.emoji_22, R.drawable.emoji_23, R.drawable.emoji_24, R.drawable.emoji_25, R.drawable.emoji_26, R.drawable.emoji_27, R.drawable.emoji_31, R.drawable.emoji_32,
		R.drawable.emoji_33, R.drawable.emoji_34, R.drawable.emoji_35, R.drawable.emoji_36, R.drawable.emoji_37, R.drawable.emoji_41, R.drawable.emoji_42, R.drawable.emoji_43, R.drawable.emoji_44,
		R.drawable.emoji_45, R.drawable.emoji_46, R.drawable.emoji_47, R.drawable.emoji_51, R.drawable.emoji_52, R.drawable.emoji_53, R.drawable.emoji_54, R.drawable.emoji_55, R.drawable.emoji_56,
		R.drawable.emoji_57, R.drawable.emoji_61, R.drawable.emoji_62, R.drawable.emoji_63, R.drawable.emoji_64, R.drawable.emoji_65, R.drawable.emoji_66, R.drawable.emoji_67, R.drawable.emoji_71,
		R.drawable.emoji_72, R.drawable.emoji_73, R.drawable.emoji_74, R.drawable.emoji_75, R.drawable.emoji_76, R.drawable.emoji_77, R.drawable.emoji_81, R.drawable.emoji_82, R.drawable.emoji_83,
		R.drawable.emoji_84, R.drawable.emoji_85, R.drawable.emoji_86, R.drawable.emoji_87, R.drawable.emoji_91, R.drawable.emoji_92, R.drawable.emoji_93, R.drawable.emoji_94, R.drawable.emoji_95,
		R.drawable.emoji_96, R.drawable.emoji_97, R.drawable.emoji_111, R.drawable.emoji_112, R.drawable.emoji_113, R.drawable.emoji_114, R.drawable.emoji_115, R.drawable.emoji_116, R.drawable.emoji_117,
		R.drawable.emoji_121, R.drawable.emoji_122, R.drawable.emoji_123, R.drawable.emoji_124, R.drawable.emoji_125, R.drawable.emoji_126, R.drawable.emoji_127, R.drawable.emoji_131, R.drawable.emoji_132,
		R.drawable.emoji_133, R.drawable.emoji_134, R.drawable.emoji_135, R.drawable.emoji_136, R.drawable.emoji_137, R.drawable.emoji_141, R.drawable.emoji_142, R.drawable.emoji_143, R.drawable.emoji_144,
		R.drawable.emoji_145, R.drawable.emoji_146, R.drawable.emoji_147, R.drawable.emoji_211, R.drawable.emoji_212, R.drawable.emoji_213, R.drawable.emoji_214, R.drawable.emoji_215, R.drawable.emoji_216,
		R.drawable.emoji_217, R.drawable.emoji_221, R.drawable.emoji_222, R.drawable.emoji_223, R.drawable.emoji_224, R.drawable.emoji_225, R.drawable.emoji_226, R.drawable.emoji_227, R.drawable.emoji_231,
		R.drawable.emoji_232, R.drawable.emoji_233, R.drawable.emoji_234, R.drawable.emoji_235, R.drawable.emoji_237, R.drawable.emoji_236, R.drawable.emoji_241, R.drawable.emoji_242, R.drawable.emoji_243,
		R.drawable.emoji_244, R.drawable.emoji_245, R.drawable.emoji_246, R.drawable.emoji_247, R.drawable.emoji_311, R.drawable.emoji_312, R.drawable.emoji_313, R.drawable.emoji_314, R.drawable.emoji_315,
		R.drawable.emoji_316, R.drawable.emoji_317, R.drawable.emoji_321, R.drawable.emoji_322, R.drawable.emoji_323, R.drawable.emoji_324, R.drawable.emoji_325, R.drawable.emoji_326, R.drawable.emoji_327,
		R.drawable.emoji_331, R.drawable.emoji_332, R.drawable.emoji_333, R.drawable.emoji_334, R.drawable.emoji_335, R.drawable.emoji_336, R.drawable.emoji_337, R.drawable.emoji_341, R.drawable.emoji_342,
		R.drawable.emoji_343, R.drawable.emoji_344, R.drawable.emoji_345, R.drawable.emoji_346, R.drawable.emoji_347, R.drawable.emoji_411, R.drawable.emoji_412, R.drawable.emoji_413, R.drawable.emoji_414,
		R.drawable.emoji_415, R.drawable.emoji_416, R.drawable.emoji_417, R.drawable.emoji_421, R.drawable.emoji_422, R.drawable.emoji_423, R.drawable.emoji_424, R.drawable.emoji_425, R.drawable.emoji_426,
		R.drawable.emoji_427, R.drawable.emoji_431, R.drawable.emoji_432, R.drawable.emoji_433, R.drawable.emoji_434, R.drawable.emoji_435, R.drawable.emoji_436, R.drawable.emoji_437, R.drawable.emoji_441,
		R.drawable.emoji_442, R.drawable.emoji_443, R.drawable.emoji_444, R.drawable.emoji_445, R.drawable.emoji_446, R.drawable.emoji_447
	};
}
