/*
 * Holds the aristocrat, vip and common emoji name arrays, loaded from resources when the class
 * first loads, and checks whether a name is vip-only.
 */
package com.ixlefen.text.catalog;

/**
 * @description: emoji目录
 */
public class EmojiCatalog {

    private String name;
    public String getName() {
        return name;
    }

    /**贵族*/
    public static final String aristocratEmojis[] = com.sjbase.BaseApplication.getContext().getResources().getStringArray(com.jalmeza.R.array.emoji_aristocrat_array);
    /**vip*/
    public static final String vipEmojis[] = com.sjbase.BaseApplication.getContext().getResources().getStringArray(com.jalmeza.R.array.emoji_vip_array);
    /**普通*/
    public static final String[] commonEmojis = com.sjbase.BaseApplication.getContext().getResources().getStringArray(com.jalmeza.R.array.emoji_common_array);

    /**是否是vip专属表情*/
    public static boolean isVipEmoji(String emoji){
        // Returns true at the first equal entry. A null or unlisted name returns false.
        for (int i = 0; i < EmojiCatalog.vipEmojis.length; i++) {
            if(EmojiCatalog.vipEmojis[i].equals(emoji)){
                return true;
            }
        }
        return false;
    }
}
