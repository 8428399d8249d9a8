/*
 * Orders ContactItem2 records by sort key. "@" goes before every other key and "#" after every
 * other key, other keys use String.compareTo, and equal keys give 0.
 */
package com.alsania.view;

import com.alsania.model.ContactItem2;

import java.util.Comparator;

public class RecordComparator implements Comparator
{
    public int compareRecords( ContactItem2 record1, ContactItem2 record2)
    {
        int returnValue;
        if(record1.getSortKey().equals(record2.getSortKey())) {
            return 0;
        }
        else if(record1.getSortKey().equals("@") || record2.getSortKey().equals("#")) {
            return -1;
        }
        else if(record1.getSortKey().equals("#") || record2.getSortKey().equals("@")) {
            return 1;
        }
        else {
            returnValue = record1.getSortKey().compareTo(record2.getSortKey());
        }
        return returnValue;
    }

	@Override
	public int compare(Object object1, Object object2) {
		return compareRecords((ContactItem2)object1, (ContactItem2)object2 );
	}
}
