/*
 * Opens the screen that a banner page points to when the page is tapped, using the Activity2 that
 * refreshBanner stored in the page's tag. A user who needs to log in gets the login dialog
 * instead. The poster type picks the target: activity screens chosen by status, a user card, a web
 * page, GloryActivity, or an intent built from a scheme string; other types do nothing.
 */
package com.alsania.show.audio;

import android.content.Intent;
import android.view.View;

import com.alsania.R;
import com.alsania.model.Activity2;
import com.alsania.ui.CardActivity;
import com.alsania.ui.GloryActivity;
import com.alsania.ui.HtmlDisplayActivity;
import com.alsania.ui.NextActiActivity;
import com.alsania.ui.ProceedActiActivity;
import com.alsania.ui.StopedActiActivity;
import com.alsania.utils.IntentBuilder;
import com.alsania.utils.UserManager;
import com.alsania.utils.Utils;

class PosterItemClickListener  implements View.OnClickListener {

	final PosterFragment2 fragment;
	/**
	 * One Intent is reused for every click, so extras from earlier taps stay on it unless they are
	 * overwritten.
	 */
	Intent intent;

	@Override
	public void onClick(View view) {
		if (Utils.needLogin()) {
			Utils.showLoginDialog(fragment.activity, fragment.activity.getSsoHandler());
		} else {
			Activity2 info = (Activity2) view
					.getTag(R.id.init_view_tag_poster_info);
			switch (info.getType()) {
			case 10:
				// Only statuses 1 to 3 start a screen, and statuses 2 and 3 also pass the title.
				switch (info.getStatus()) {
				case 1:
					intent.setClass(fragment.context, NextActiActivity.class);
					intent.putExtra("aid", info.getActId());
					fragment.startActivity(intent);
					break;

				case 2:
					intent.setClass(fragment.context, ProceedActiActivity.class);
					intent.putExtra("aid", info.getActId());
					intent.putExtra("title", info.getRefTitle());
					fragment.startActivity(intent);
					break;

				case 3:
					intent.setClass(fragment.context, StopedActiActivity.class);
					intent.putExtra("aid", info.getActId());
					intent.putExtra("title", info.getRefTitle());
					fragment.startActivity(intent);
					break;
				}

				break;

			case 20:
				intent.setClass(fragment.context, CardActivity.class);
				intent.putExtra("id", info.getUid());
				intent.putExtra("frometype", 2);
				fragment.startActivity(intent);
				break;

			case 30:
				intent.setClass(fragment.context, HtmlDisplayActivity.class);
				intent.putExtra("title", info.getRefTitle());
				String url = info.getRefHtml();
				// The user id is appended as showid after ? or &, depending on whether the URL
				// already has a query: page.html becomes page.html?showid=ID, and page.html?a=1
				// becomes page.html?a=1&showid=ID.
				if (url.contains("?"))
					url = (new StringBuilder()).append(url).append("&showid=")
							.append(UserManager.getInstance(fragment.context).getUserId())
							.toString();
				else
					url = (new StringBuilder()).append(url).append("?showid=")
							.append(UserManager.getInstance(fragment.context).getUserId())
							.toString();
				intent.putExtra("url", url);
				fragment.startActivity(intent);
				break;

			case 50:
				intent.setClass(fragment.context, GloryActivity.class);
				intent.putExtra("title", info.getRefTitle());
				intent.putExtra("type", 10);
				// Integer.valueOf throws NumberFormatException if refHtml is not a decimal number.
				intent.putExtra("subtype", Integer.valueOf(info.getRefHtml()));
				// Clears any template left on the shared Intent by an earlier click, so only 101
				// and 104 carry one.
				intent.removeExtra("template");
				if (info.getRefHtml().equals("101")) {
					intent.putExtra("template", 1);
				} else if (info.getRefHtml().equals("104")) {
					intent.putExtra("template", 2);
				}

				fragment.startActivity(intent);
				break;
			case 60:
				// A scheme whose build throws or returns null starts nothing.
				Intent mIntent = null;

				String scheme = info.getRefHtml();
				try {
					mIntent = IntentBuilder.buildIntent(scheme, fragment.context);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (mIntent != null) {
					fragment.startActivity(mIntent);
				}
			}
		}
	}

	PosterItemClickListener(PosterFragment2 fragment) {
		super();
		this.fragment = fragment;
		intent = new Intent();
	}
}
