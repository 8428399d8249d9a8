/*
 * Turns smiley text codes in a string into inline images. The constructor loads the smiley texts
 * from resources and pairs each one, by index, with the drawable id at the same position in
 * DrawableResIds.drawableResIds. It then compiles one alternation pattern of all the texts.
 * addSmileys scans its input with that pattern and places an ImageSpan over each match.
 */
package com.alsania.utils;

import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import com.alsania.ui.R;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmileyParser {
    /**
     * Maps each smiley text to its drawable id. If two texts are equal, the id at the later index
     * wins.
     */
    private HashMap smileyMap;
    private Pattern smileyPattern;
    private String[] smileyTexts;
    private Context context;

    public SmileyParser(Context context) {
        this.context = context;
        Resources r = this.context.getResources();

        smileyTexts = r.getStringArray(R.array.smiley_texts);
        smileyMap = buildSmileyMap();
        smileyPattern = buildPattern();
    }

    private HashMap buildSmileyMap() {
        int[] smileyIds = DrawableResIds.drawableResIds;
        // Texts and ids are paired purely by position, so both arrays must have the same length
        // and the same order.
        if (smileyIds.length != this.smileyTexts.length)
            throw new IllegalStateException("Smiley resource ID/text mismatch");

        HashMap smileyToRes = new HashMap(this.smileyTexts.length);
        for (int i = 0; i < this.smileyTexts.length; i++) {
            smileyToRes.put(this.smileyTexts[i], Integer.valueOf(smileyIds[i]));
        }

        return smileyToRes;
    }

    private Pattern buildPattern() {
        StringBuilder patternString = new StringBuilder(this.smileyTexts.length * 3);

        // Build a regex that looks like (:-)|:-(|...), but escaping the smilies
        // properly so they will be interpreted literally by the regex matcher.
        patternString.append('(');
        for (String s : this.smileyTexts) {
            patternString.append(Pattern.quote(s));
            patternString.append('|');
        }
        // Replace the extra '|' with a ')'
        patternString.replace(patternString.length() - 1, patternString.length(), ")");

        return Pattern.compile(patternString.toString());
    }

    /**
     * Returns an empty string for null or empty input; otherwise it returns a
     * SpannableStringBuilder with the same characters plus image spans. At a given position, the
     * alternation takes the first listed text that matches, so when one smiley is a prefix of
     * another, the order in the array decides which one is used.
     */
    public CharSequence addSmileys(CharSequence text) {
        if (text == null || text.toString().equals(""))
            return "";

        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        Matcher matcher = smileyPattern.matcher(text);
        while (matcher.find()) {
            // Each match equals one of the quoted texts the pattern was built from, so this lookup
            // always finds an id.
            int id = ((Integer) smileyMap.get(matcher.group())).intValue();
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the smiley out of the
            // image span.
            builder.setSpan(new ImageSpan(context, id),
                    matcher.start(),
                    matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return builder;
    }

}
