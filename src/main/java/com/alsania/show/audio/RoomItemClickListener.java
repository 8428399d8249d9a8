/*
 * Opens a screen for a tapped item whose Activity2 model is stored in the view's tag under
 * R.id.event_type; guest users get a login dialog instead. Otherwise the item's type picks the
 * target. Type 10 splits further by status, types 20, 30, 50 and 60 each build their own intent,
 * and other types do nothing. A single Intent object is reused across clicks, so extras from
 * earlier clicks stay on it unless they are replaced or removed.
 */
package com.alsania.show.audio;

import android.content.Intent;
import android.view.View;

import com.alsania.model.Activity2;
import com.alsania.ui.CardActivity;
import com.alsania.ui.GloryActivity;
import com.alsania.ui.HtmlDisplayActivity;
import com.alsania.ui.NextActiActivity;
import com.alsania.ui.ProceedActiActivity;
import com.alsania.ui.R;
import com.alsania.ui.StopedActiActivity;
import com.alsania.utils.IntentBuilder;
import com.alsania.utils.UserManager;
import com.alsania.utils.Utils;

class RoomItemClickListener implements View.OnClickListener {

	final PosterFragment activity;
	Intent intent;

	RoomItemClickListener(PosterFragment activity) {

		this.activity = activity;
		this.intent = new Intent();
	}

	@Override
	public void onClick(View viewx) {

		if (Utils.isGuestUser()) {
			Utils.showLoginDialog(activity.activity, activity.ssoHandler);
		} else {
			// The local variable activity shadows the field. this.activity is the PosterFragment
			// that supplies the context and starts the intent.
			Activity2 activity = (Activity2) viewx.getTag(R.id.event_type);
			switch (activity.getType()) {
			case 10:
				Intent intent = null;
				switch (activity.getStatus()) {
				case 1:
					intent = this.intent;
					intent.setClass(this.activity.context,
							NextActiActivity.class);
					intent.putExtra("aid", activity.getAid());
					this.activity.startActivity(intent);
					break;
				case 2:
					intent = this.intent;
					intent.setClass(this.activity.context,
							ProceedActiActivity.class);
					intent.putExtra("aid", activity.getAid());
					intent.putExtra("title", activity.getTitle());
					this.activity.startActivity(intent);
					break;
				case 3:
					intent = this.intent;
					intent.setClass(this.activity.context,
							StopedActiActivity.class);
					intent.putExtra("aid", activity.getAid());
					intent.putExtra("title", activity.getTitle());
					this.activity.startActivity(intent);
					break;
				default:
					break;
				}
				break;
			case 20:
				intent = this.intent;
				intent.setClass(this.activity.context, CardActivity.class);
				intent.putExtra("id", activity.getId());
				intent.putExtra("frometype", 2);
				this.activity.startActivity(intent);
				break;
			case 30:
				intent = this.intent;
				intent.setClass(this.activity.context, HtmlDisplayActivity.class);
				intent.putExtra("title", activity.getTitle());
				// showid is appended as a query parameter. With showid 7, extra "page?a=1" becomes
				// "page?a=1&showid=7" and "page" becomes "page?showid=7".
				intent.putExtra("url",
						activity.getExtra()
								+ (activity.getExtra().contains("?") ? "&showid="
										: "?showid=")
								+ UserManager.getCurrentUser(
										this.activity.context)
										.getShowid());
				this.activity.startActivity(intent);
				break;
			case 50:
				intent = this.intent;
				intent.setClass(this.activity.context, GloryActivity.class);
				// template is removed first because the reused intent may still carry it from an
				// earlier click; only extras "101" and "104" set it again. Integer.valueOf throws
				// NumberFormatException if the extra is not numeric.
				intent.removeExtra("template");
				intent.putExtra("title", activity.getTitle());
				intent.putExtra("type", 10);
				intent.putExtra("subtype", Integer.valueOf(activity.getExtra()));
				if (activity.getExtra().equals("101"))
					intent.putExtra("template", 1);
				else if (activity.getExtra().equals("104"))
					intent.putExtra("template", 2);
				this.activity.startActivity(intent);
				break;
			case 60:
				String clz = activity.getExtra();
				// The intent is built from the class name held in extra. Any exception is printed
				// and the click then does nothing.
				try {
					intent = IntentBuilder.build(clz,
							this.activity.context);
				} catch (Exception e) {
					e.printStackTrace();
					intent = null;
				}
				if (intent != null) {
					this.activity.startActivity(intent);
				}
				break;
			}
		}

	}
}
