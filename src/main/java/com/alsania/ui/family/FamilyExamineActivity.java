package com.alsania.ui.family;

import com.alsania.ui.R;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.ui.BaseActivity;

/**
 * 家族审核中: the family the user applied to create, while the server reviews it. FamilyFragment
 * opens it with the family's id, name, image, medal icon, owner, introduction and the review
 * result (examine_status; 2 means refused, any other value still under review).
 */
public class FamilyExamineActivity extends BaseActivity {
	private int familyId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.family_examine);
		init();
	}

	@Override
	public void init() {
		Bundle extras = getIntent().getExtras();
		if (extras == null) {
			extras = new Bundle();
		}
		familyId = extras.getInt("family_id");
		((TextView) findViewById(R.id.title_text)).setText(R.string.family_examine_title);
		Button backButton = (Button) findViewById(R.id.back_button);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.family_name_text)).setText(extras.getString("family_name"));
		((TextView) findViewById(R.id.family_owner_text)).setText(extras.getString("owner"));
		((TextView) findViewById(R.id.family_introduction_text)).setText(extras.getString("introduction"));
		((TextView) findViewById(R.id.family_examine_status_text)).setText(extras.getInt("examine_status") == 2
				? R.string.family_examine_refused : R.string.family_examine_pending);
		ImageLoader imageLoader = ImageLoader.getInstance(getApplicationContext());
		imageLoader.displayImage(extras.getString("family_image"), (ImageView) findViewById(R.id.poster_image));
		imageLoader.displayImage(extras.getString("family_icon"), (ImageView) findViewById(R.id.icon_image));
	}

	@Override
	public void refresh(Object... params) {
	}
}
