package com.alsania.adapter;

import android.content.Context;

import com.alsania.domain.BoardPerson;

import java.util.List;

/**
 * The ranking list of PKActivity: the same three-per-row board of persons as BoardGridAdapter.
 */
public class PersonListAdapter extends BoardGridAdapter {

	public PersonListAdapter(Context context, List<BoardPerson> persons) {
		super(context, persons);
	}
}
