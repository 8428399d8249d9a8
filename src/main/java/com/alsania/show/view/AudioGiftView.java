/*
 * A gift banner row that inflates its own layout, fills in title, content and icon, and scrolls
 * once across the screen from right to left. Callers must call setup first, which stores the
 * container, screen width, callback and activity. They then call show, which attaches the row at
 * the container's bottom and starts a translationX animator. When the animator ends,
 * AudioGiftAnimatorListener removes the row and calls the callback; ActivityClickListener reads
 * the activity field when the action icon is tapped.
 */
package com.alsania.show.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.ui.R;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.ImageViewListener;

public class AudioGiftView extends RelativeLayout {
	private TextView titleView;
	private ImageView iconView;
	private TextView contentView;
	RelativeLayout container;
	private int screenWidth;
	private int textWidth;
	AudioGiftCallback callback;
	private int duration;
	private ImageView actionView;
	private int index;
	private Context context;
	AudioShowActivity activity;

	public AudioGiftView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	private void init() {
		inflate(context, R.layout.jp_audio_show_gift_item, this);
		setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		titleView = (TextView) findViewById(R.id.audio_item_title);
		iconView = (ImageView) findViewById(R.id.audio_item_icon);
		contentView = (TextView) findViewById(R.id.audio_item_content);
		actionView = (ImageView) findViewById(R.id.audio_item_action);

		// Base time in milliseconds for crossing one screen width; show scales it by the total
		// distance travelled.
		duration = 5000;
	}

	public void setup(AudioShowActivity activity, RelativeLayout container, AudioGiftCallback callback) {
		this.container = container;

		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;

		this.callback = callback;
		this.activity = activity;
	}

	public void show(String content, String title, String icon, int position, int editHeight, int index) {
		this.index = index;
		titleView.setText(title);
		contentView.setText(content);

		ImageLoader imgLoader = ImageLoader.getInstance(context);
		imgLoader.displayImage(icon, iconView, new ImageViewListener(iconView));

		actionView.setOnClickListener(new ActivityClickListener(this, icon, content, position));

		LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		// Lifts the row above a bottom strip editHeight pixels tall.
		param.setMargins(0, 0, 0, editHeight);
		container.addView(this, param);
		// Get how long the text is
		measure(0, 0);
		textWidth = this.getMeasuredWidth();

		ObjectAnimator anim = ObjectAnimator.ofFloat(this, "translationX", new float[]{screenWidth, -textWidth });
		// Keeps the speed the same for every row, because the travel is screenWidth + textWidth.
		// With a 1080 px screen and a 540 px row this gives 5000 * 1620 / 1080 = 7500 ms. The long
		// cast happens before the multiply, and the division truncates.
		anim.setDuration((long) duration * (screenWidth + textWidth) / screenWidth);
		anim.addListener(new AudioGiftAnimatorListener(this));
		anim.start();
	}

	public int getIndex() {
		return this.index;
	}
}
