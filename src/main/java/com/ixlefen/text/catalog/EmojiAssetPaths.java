/*
 * Builds static lists of emoji names and of asset file paths for three emoji groups, common,
 * aristocrat and vip, each in PNG and GIF form. Name arrays come from string-array resources and
 * path arrays from listing asset folders, all when the class first loads, so the application
 * context must be available by then. isVipEmoji checks a name against the vip list.
 */
package com.ixlefen.text.catalog;

import com.sjbase.BaseApplication;

import java.io.IOException;

/**
 * 本地assets下的表情路径
 *
 */
public class EmojiAssetPaths {

    // 表情数组
    public static final String[] commonEmojis = com.sjbase.BaseApplication.getContext().getResources().getStringArray(com.jalmeza.R.array.emoji_common_array);
    /**贵族*/
    public static final String aristocratEmojis[] = com.sjbase.BaseApplication.getContext().getResources().getStringArray(com.jalmeza.R.array.emoji_aristocrat_array);
    /**vip*/
    public static final String vipEmojis[] = com.sjbase.BaseApplication.getContext().getResources().getStringArray(com.jalmeza.R.array.emoji_vip_array);

    // assets中的表情图片路径
    public static String[] commonPngPaths;
    /**
     * Like the other path arrays, this is null if listing its asset folder failed. Otherwise each
     * entry is a full asset path that can be passed to AssetManager.open.
     */
    public static String[] commonGifPaths;

    public static String[] aristocratPngPaths;
    public static String[] aristocratGifPaths;

    public static String[] vipPngPaths;
    public static String[] vipGifPaths;

    /**
     * 是否是vip专属表情
     */
    public static boolean isVipEmoji(String emoji){
        // A linear scan using equals, so a null emoji never matches and the method returns false.
        for (int i = 0; i < EmojiAssetPaths.vipEmojis.length; i++) {
            if(EmojiAssetPaths.vipEmojis[i].equals(emoji)){
                return true;
            }
        }
        return false;
    }

    static {
        // AssetManager.list returns bare file names, so each one is prefixed with its folder to
        // form a full asset path. For example, a file named a.png becomes
        // emoji/room/png/common/a.png.
        if (commonPngPaths == null) {
            try {
                commonPngPaths = BaseApplication.getContext().getAssets().list("emoji/room/png/common");
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (commonPngPaths != null) {
                for (int i = 0; i < commonPngPaths.length; i++) {
                    commonPngPaths[i] = "emoji/room/png/common/" + commonPngPaths[i];
                }
            }
        }
        // The remaining groups follow the same list-then-prefix pattern, each with its own folder.
        if (commonGifPaths == null) {
            try {
                commonGifPaths = BaseApplication.getContext().getAssets().list("emoji/room/gif/common");
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (commonGifPaths != null) {
                for (int i = 0; i < commonGifPaths.length; i++) {
                    commonGifPaths[i] = "emoji/room/gif/common/" + commonGifPaths[i];
                }
            }
        }
        if (aristocratPngPaths == null) {
            try {
                aristocratPngPaths = BaseApplication.getContext().getAssets().list("emoji/room/png/aristocrat");
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (aristocratPngPaths != null) {
                for (int i = 0; i < aristocratPngPaths.length; i++) {
                    aristocratPngPaths[i] = "emoji/room/png/aristocrat/" + aristocratPngPaths[i];
                }
            }
        }
        if (aristocratGifPaths == null) {
            try {
                aristocratGifPaths = BaseApplication.getContext().getAssets().list("emoji/room/gif/aristocrat");
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (aristocratGifPaths != null) {
                for (int i = 0; i < aristocratGifPaths.length; i++) {
                    aristocratGifPaths[i] = "emoji/room/gif/aristocrat/" + aristocratGifPaths[i];
                }
            }
        }
        if (vipPngPaths == null) {
            try {
                vipPngPaths = BaseApplication.getContext().getAssets().list("emoji/room/png/vip");
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (vipPngPaths != null) {
                for (int i = 0; i < vipPngPaths.length; i++) {
                    vipPngPaths[i] = "emoji/room/png/vip/" + vipPngPaths[i];
                }
            }
        }
        if (vipGifPaths == null) {
            try {
                vipGifPaths = BaseApplication.getContext().getAssets().list("emoji/room/gif/vip");
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (vipGifPaths != null) {
                for (int i = 0; i < vipGifPaths.length; i++) {
                    vipGifPaths[i] = "emoji/room/gif/vip/" + vipGifPaths[i];
                }
            }
        }
    }
}
