/*
 * A text block capped at maxLines, with a button that switches between the capped height and the
 * full height. setText registers a one-shot pre-draw listener before setting the text, so the line
 * count is read after layout. The listener shows the button only when the text runs past maxLines,
 * and it applies or lifts the cap according to the expanded flag. Clicking the button flips both
 * the cap and the flag, then tells OnExpandStatusListener. Because the flag is kept apart from the
 * view, a caller can call setExpand before setText to restore a state.
 */
package com.alsania.dynamicspace.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsania.dynamicspace.spans.ClickableMovementMethod;
import com.alsania.ui.R;

public class ExpandTextView extends LinearLayout {

	// default max line num
	public static final int DEFAULT_MAX_LINES = 3;

	private TextView contentText;
	private TextView expandButton;
	private int maxLines;
	private boolean expanded;
	private OnExpandStatusListener expandListener;

	public interface OnExpandStatusListener {
		void onExpandChanged(boolean expand);
	}

	public ExpandTextView(Context context) {
		super(context);
		maxLines = DEFAULT_MAX_LINES;
		initViews();
	}

	public ExpandTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(attrs);
		initViews();
	}

	public ExpandTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(attrs);
		initViews();
	}

	private void initViews() {
		setOrientation(VERTICAL);
		LayoutInflater.from(getContext()).inflate(R.layout.layout_magic_text,
				this);
		contentText = (TextView) findViewById(R.id.contentText);
		
		// With the one-argument constructor readAttributes is skipped and maxLines is
		// DEFAULT_MAX_LINES; a non-positive value sets no cap here.
		if (maxLines > 0) {
			contentText.setMaxLines(maxLines);
		}
		
		expandButton = (TextView) findViewById(R.id.textPlus);

		expandButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The current label decides the direction: the collapsed label lifts the cap to
				// Integer.MAX_VALUE, and any other text restores maxLines.
				if ("全文".equals(expandButton.getText().toString().trim())) {
					contentText.setMaxLines(Integer.MAX_VALUE);
					expandButton.setText("收起");
					setExpand(true);
				} else {
					contentText.setMaxLines(maxLines);
					expandButton.setText("全文");
					setExpand(false);
				}
				if (expandListener != null) {
					expandListener.onExpandChanged(isExpand());
				}
			}
		});
	}

	private void readAttributes(AttributeSet attrs) {
		TypedArray ta = getContext().getTheme()
				.obtainStyledAttributes(attrs, R.styleable.ExpandTextView, 0, 0);
		try {
			// Index 0 of R.styleable.ExpandTextView, with 3 when the attribute is absent.
			maxLines = ta.getInt(0, 3);
		} finally {
			ta.recycle();
		}
	}

	/**
	 * 设置文字内容
	 */
	@SuppressWarnings("deprecation")
	public void setText(CharSequence s) {
		// Registered before the text is set, so the check runs on the next draw, after the new
		// text has been laid out.
		contentText.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {

					@Override
					public boolean onPreDraw() {
						// Removed first, so the check runs once per setText call.
						contentText.getViewTreeObserver()
								.removeOnPreDrawListener(this);
						// With maxLines 3, a five-line text shows the button and a three-line text
						// hides it.
						if (contentText.getLineCount() > maxLines) {
							if (expanded) {
								contentText.setMaxLines(Integer.MAX_VALUE);
								expandButton.setText("收起");

							} else {
								contentText.setMaxLines(maxLines);
								expandButton.setText("全文");

							}
							expandButton.setVisibility(VISIBLE);
						} else {
							expandButton.setVisibility(GONE);
						}
						// Returning true lets the current draw go ahead.
						return true;
					}
				});
		
		contentText.setText(s);
		// Each call installs a new movement method whose highlight colour is name_selector_color.
		contentText.setMovementMethod(new ClickableMovementMethod(getResources().getColor(R.color.name_selector_color)));
	}

	public boolean isExpand() {
		return expanded;
	}

	/**
	 * Only sets the flag; the cap changes on the next setText or button click.
	 */
	public void setExpand(boolean expand) {
		this.expanded = expand;
	}

	public void setExpandStatusListener(OnExpandStatusListener listener) {
		this.expandListener = listener;
	}

}
