/*
 * Builds the content view of a user card popup that shows an avatar and a nickname and closes the
 * popup from its close button. createView inflates the layout and looks up its views before
 * binding data, so binding always finds the views in place. The popup itself is owned by the
 * caller's DialogHelper, and this class only asks it to dismiss.
 */
package com.alsania.view;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.R;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.Utils;

public class PopupCardView implements View.OnClickListener {
	private Context context;
	private DialogHelper popup;
	private View rootView;
	private ImageView imageView, closeButton;
	private String imageUrl;
	private String text;
	private TextView contentView;

	public PopupCardView(Context context, DialogHelper popup, int roomId,
			int count, Handler handler, String nickname, String avatar) {
		this.context = context;
		this.popup = popup;
		this.text = nickname;
		this.imageUrl = avatar;
	}

	/**
	 * The avatar loads asynchronously through CardImageListener, which rounds the bitmap, while
	 * the nickname text is set at once.
	 */
	private void bindData() {
		ImageLoader.getInstance(context).displayImage(imageUrl, imageView,
				new CardImageListener(this, imageView));
		contentView.setText(text);

	}

	/**
	 * Only an AudioShowActivity context that reports isPad gets the pad layout, and every other
	 * context gets the phone layout.
	 */
	public View createView() {
		if (context instanceof AudioShowActivity) {
			if (((AudioShowActivity) context).isPad()) {
				rootView = View.inflate(context,
						R.layout.popup_user_card_pad, null);
			} else {
				rootView = View.inflate(context,
						R.layout.popup_user_card, null);
			}
		} else {
			rootView = View.inflate(context, R.layout.popup_user_card,
					null);
		}

		imageView = (ImageView) rootView.findViewById(R.id.image);
		closeButton = (ImageView) rootView.findViewById(R.id.close_button);
		closeButton.setOnClickListener(this);
		contentView = (TextView) rootView.findViewById(R.id.content);
		bindData();
		return rootView;

	}

	@Override
	public void onClick(View v) {
		// Taps that Utils.isFastDoubleClick reports as a rapid repeat are dropped before any
		// action.
		if (Utils.isFastDoubleClick()) {
			return;
		}
		switch (v.getId()) {

		case R.id.close_button:
			popup.dismiss();
			break;
		}

	}

}
