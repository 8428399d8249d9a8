/*
 * Reads the emoji id strings from string-array resources, and lists the matching asset files for
 * the common, aristocrat and VIP sets in both PNG and GIF form. All of this happens once, at class
 * initialization. The parsers pair ids with these listings by index, so the n-th file in each
 * folder listing must belong to the n-th id of its set. Everything is read through the application
 * instance, so that instance must exist before any field here is first touched.
 */
package com.alsania.show.emoji;

import com.alsania.ui.R;
import com.alsania.ui.ShowSelfApp;

import java.io.IOException;

public class EmojiAssets {
	public static final String[] commonIds = ShowSelfApp.getInstance2().getResources().getStringArray(R.array.emoji_common_array);
	public static final String[] aristocratIds = ShowSelfApp.getInstance2().getResources().getStringArray(R.array.emoji_aristocrat_array);
	public static final String[] vipIds = ShowSelfApp.getInstance2().getResources().getStringArray(R.array.emoji_vip_array);

	/**
	 * Null when the asset folder cannot be listed. Otherwise each entry holds a full asset path,
	 * not just a file name.
	 */
	public static String[] commonPngPaths;
	public static String[] commonGifPaths;

	public static String[] aristocratPngPaths;
	public static String[] aristocratGifPaths;

	public static String[] vipPngPaths;
	public static String[] vipGifPaths;

	static {
		// Each listing is prefixed with its folder, so a.png in the common PNG folder becomes
		// emoji/room/png/common/a.png, ready for AssetManager.open.
		if(commonPngPaths == null){
			try {
				commonPngPaths = ShowSelfApp.getInstance2().getAssets().list("emoji/room/png/common");
			} catch (IOException e) {
				// A failed listing is only logged. The field stays null and the prefix loop below
				// is skipped.
				e.printStackTrace();
			}
			if(commonPngPaths != null){
				for (int i = 0; i < commonPngPaths.length; i++) {
					commonPngPaths[i] = "emoji/room/png/common/" + commonPngPaths[i];
				}
			}
		}
		if(commonGifPaths == null){
			try {
				commonGifPaths = ShowSelfApp.getInstance2().getAssets().list("emoji/room/gif/common");
			} catch (IOException e) {
				e.printStackTrace();
			}
			if(commonGifPaths != null){
				for (int i = 0; i < commonGifPaths.length; i++) {
					commonGifPaths[i] = "emoji/room/gif/common/" + commonGifPaths[i];
				}
			}
		}
		if(aristocratPngPaths == null){
			try {
				aristocratPngPaths = ShowSelfApp.getInstance2().getAssets().list("emoji/room/png/aristocrat");
			} catch (IOException e) {
				e.printStackTrace();
			}
			if(aristocratPngPaths != null){
				for (int i = 0; i < aristocratPngPaths.length; i++) {
					aristocratPngPaths[i] = "emoji/room/png/aristocrat/" + aristocratPngPaths[i];
				}
			}
		}
		if(aristocratGifPaths == null){
			try {
				aristocratGifPaths = ShowSelfApp.getInstance2().getAssets().list("emoji/room/gif/aristocrat");
			} catch (IOException e) {
				e.printStackTrace();
			}
			if(aristocratGifPaths != null){
				for (int i = 0; i < aristocratGifPaths.length; i++) {
					aristocratGifPaths[i] = "emoji/room/gif/aristocrat/" + aristocratGifPaths[i];
				}
			}
		}
		if(vipPngPaths == null){
			try {
				vipPngPaths = ShowSelfApp.getInstance2().getAssets().list("emoji/room/png/vip");
			} catch (IOException e) {
				e.printStackTrace();
			}
			if(vipPngPaths != null){
				for (int i = 0; i < vipPngPaths.length; i++) {
					vipPngPaths[i] = "emoji/room/png/vip/" + vipPngPaths[i];
				}
			}
		}
		if(vipGifPaths == null){
			try {
				vipGifPaths = ShowSelfApp.getInstance2().getAssets().list("emoji/room/gif/vip");
			} catch (IOException e) {
				e.printStackTrace();
			}
			if(vipGifPaths != null){
				for (int i = 0; i < vipGifPaths.length; i++) {
					vipGifPaths[i] = "emoji/room/gif/vip/" + vipGifPaths[i];
				}
			}
		}
	}

	/**
	 * Linear scan by exact string match over the VIP ids. A null input matches nothing.
	 */
	public static boolean isVipEmoji(String input){
		for (int i = 0; i < vipIds.length; i++) {
			if(vipIds[i].equals(input))
				return true;
		}
		return false;
	}
}
