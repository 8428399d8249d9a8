/*
 * Reads the emoji JSON stored in PrefsStore and copies each entry of data.emoji_list into the
 * given EmojiTagBean, asking the builder for each emoji code's resource path. Every entry writes
 * into the same bean, so a later entry replaces the fields an earlier one set.
 */
package com.alsania.message;

import android.text.TextUtils;

import com.alsania.show.bean.EmojiBean;
import com.alsania.show.bean.EmojiTagBean;
import com.alsania.show.emoji.EmojiAssets;
import com.alsania.show.emoji.EmojiSpanBuilder;
import com.alsania.utils.PrefsStore;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmojiTagParser {

    /**
     * Returns with the bean unchanged when the bean is null, the JSON is empty, or data or
     * emoji_list is missing.
     */
    public static void parseEmojiTags(EmojiSpanBuilder parser, EmojiTagBean tagBean) {
        if(tagBean == null)
            return;
        String emojiJson = PrefsStore.getEmojiJson();
        if(TextUtils.isEmpty(emojiJson))
            return;
        try {
            JSONObject object = new JSONObject(emojiJson);
            JSONObject data = object.optJSONObject("data");
            if(data == null)
                return;
            JSONArray list = data.optJSONArray("emoji_list");
            if(list == null)
                return;
            for(int i = 0; i < list.length(); i++) {
                JSONObject o = list.optJSONObject(i);
                // Null entries are skipped without ending the loop.
                if(o == null)
                    continue;
                tagBean.setName(o.optString("name"));
                int category = o.optInt("category");
                tagBean.setCategory(category);
                tagBean.setUrl(o.optString("url"));
                // wand, vip and grade must be numeric strings. A missing or non-numeric value
                // throws NumberFormatException, which the handler below catches, ending the
                // parse.
                tagBean.setWand(Integer.parseInt(o.optString("wand")));
                tagBean.setVip(Integer.parseInt(o.optString("vip")));
                tagBean.setGrade(Integer.parseInt(o.optString("grade")));
                tagBean.setDescription(o.optString("description"));
                // Only category 1 entries get an emoji list; for other entries the bean's list and
                // commonEmoji flag are left as they were.
                if(tagBean.getCategory() == 1) {
                    tagBean.setCommonEmoji(true);
                    String[] ids = EmojiAssets.commonIds;
                    JSONArray array = o.optJSONArray("emoji");
                    // An entry with no emoji array moves on to the next entry and keeps any list
                    // set earlier.
                    if(array == null)
                        continue;
                    ArrayList<EmojiBean> beanList = new ArrayList<EmojiBean>();
                    // The list is capped by the length of EmojiAssets.commonIds: with 30 ids and
                    // 40 items, only the first 30 are read.
                    for(int j = 0; j < ids.length && j < array.length(); j++) {
                        JSONObject item = array.optJSONObject(j);
                        // A null item is skipped but still counts toward the cap, because j keeps
                        // advancing.
                        if(item == null)
                            continue;
                        EmojiBean bean = new EmojiBean();
                        String code = item.optString("code");
                        bean.setCode(code);
                        String url = parser.getResourcePath(code);
                        bean.setUrl(url);
                        beanList.add(bean);
                    }
                    tagBean.setEmojiBean(beanList);
                }
            }
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
