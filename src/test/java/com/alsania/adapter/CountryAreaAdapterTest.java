/*
 * Checks the alphabetic section headers of the country/area list adapter. Three entries are sorted
 * so that two share the letter B and one has Z. Each row is built by getView with no view to
 * recycle, and the test reads its name and letter views. Only the first row of each letter should
 * show its letter; a row whose letter repeats the one before hides it.
 */
package com.alsania.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alsania.domain.CountryAreaInfo;
import com.alsania.ui.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// ShowSelfApp is not in the build yet.
@Config(application = Application.class)
public class CountryAreaAdapterTest {

    /**
     * Builds an entry carrying only a name and its sort letter, the two fields the assertions
     * read.
     */
    private static CountryAreaInfo area(String name, String letter) {
        CountryAreaInfo info = new CountryAreaInfo();
        info.setAreaName(name);
        info.setSortLetters(letter);
        return info;
    }

    @Test
    public void onlyTheFirstRowOfEachLetterShowsItsHeader() {
        List<CountryAreaInfo> areas = new ArrayList<CountryAreaInfo>();
        areas.add(area("巴西", "B"));
        areas.add(area("比利时", "B"));
        areas.add(area("中国", "Z"));
        CountryAreaAdapter adapter = new CountryAreaAdapter(RuntimeEnvironment.getApplication(), areas);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

        // A null convertView makes the adapter inflate each row anew, so no row inherits another's
        // header visibility.
        View first = adapter.getView(0, null, parent);
        View second = adapter.getView(1, null, parent);
        View third = adapter.getView(2, null, parent);

        assertEquals("巴西", ((TextView) first.findViewById(R.id.name)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.alpha).getVisibility());
        assertEquals("B", ((TextView) first.findViewById(R.id.alpha)).getText().toString());
        // The second "B" row follows a row with the same letter, so its header is GONE rather than
        // shown again.
        assertEquals(View.GONE, second.findViewById(R.id.alpha).getVisibility());
        assertEquals("比利时", ((TextView) second.findViewById(R.id.name)).getText().toString());
        assertEquals(View.VISIBLE, third.findViewById(R.id.alpha).getVisibility());
        assertEquals("Z", ((TextView) third.findViewById(R.id.alpha)).getText().toString());
    }
}
