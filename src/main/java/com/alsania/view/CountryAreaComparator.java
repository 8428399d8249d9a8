/*
 * Orders CountryAreaInfo items by their sort letters: "@" first, "#" last, and all others in
 * String order.
 */
package com.alsania.view;

import com.alsania.domain.CountryAreaInfo;

import java.util.Comparator;

public class CountryAreaComparator implements Comparator {
    public int compare(Object o1, Object o2) {
        CountryAreaInfo one = (CountryAreaInfo) o1;
        CountryAreaInfo two = (CountryAreaInfo) o2;
        return compareBySortLetters(one, two);
    }

    /**
     * Example: "@" vs "B" gives -1, "#" vs "B" gives 1, and "A" vs "C" gives compareTo's negative
     * result. "@" vs "#" hits the first branch and gives -1.
     */
    public int compareBySortLetters(CountryAreaInfo one, CountryAreaInfo two) {
        if (one.getSortLetters().equals(two.getSortLetters())) {
            return 0;
        } else if (one.getSortLetters().equals("@") || two.getSortLetters().equals("#")) {
            return -1;
        } else if (one.getSortLetters().equals("#") || two.getSortLetters().equals("@")) {
            return 1;
        } else {
            return one.getSortLetters().compareTo(two.getSortLetters());
        }
    }
}
