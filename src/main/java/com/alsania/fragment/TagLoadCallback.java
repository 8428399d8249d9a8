/*
 * Passes the parsed tag response to RoomTagFragment.onTagsLoaded; the response is cast to HashMap,
 * so any other type throws ClassCastException.
 */
package com.alsania.fragment;

import java.util.HashMap;

/** Handle response */
class TagLoadCallback implements com.alsania.request.ResponseListener
{

	final RoomTagFragment fragment;

	TagLoadCallback(RoomTagFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onResponse(com.alsania.request.BaseHttpRequest request, Object response)
	{
		HashMap results = (HashMap) response;
		fragment.onTagsLoaded(results);
	}
}
