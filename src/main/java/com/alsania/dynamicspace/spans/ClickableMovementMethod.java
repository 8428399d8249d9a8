/*
 * A movement method that makes ClickableSpans in a TextView respond to touch and highlights a span
 * while it is pressed. On ACTION_DOWN it maps the touch point to a character offset, stores the
 * spans found there and lays a BackgroundColorSpan over the first one. On ACTION_UP it calls that
 * span's onClick and removes the highlight. Any other action except MOVE only removes the
 * highlight. Because the state from DOWN lives in fields, UP relies on a DOWN having reached the
 * same instance first. Every event is then passed to Touch for scrolling.
 */
package com.alsania.dynamicspace.spans;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.BaseMovementMethod;
import android.text.method.Touch;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.alsania.ui.ShowSelfApp;
import com.sjmedia.R;

public class ClickableMovementMethod extends BaseMovementMethod {

	private boolean clickable = true;
	private ClickableSpan[] touchedSpans;
	private BackgroundColorSpan highlightSpan;
	private int highlightColor;
	private int backgroundColor;

	/**
	 * Created on the first getInstance call, with no locking.
	 */
	private static ClickableMovementMethod sharedInstance;

	/**
	 * One instance with the default colours, shared by the text views that need no others.
	 */
	public static ClickableMovementMethod getInstance() {
		if (sharedInstance == null) {
			sharedInstance = new ClickableMovementMethod();
		}
		return sharedInstance;
	}

	public ClickableMovementMethod() {
		backgroundColor = ShowSelfApp.getInstance2().getResources().getColor(R.color.transparent);
		highlightColor = ShowSelfApp.getInstance2().getResources().getColor(com.alsania.ui.R.color.default_clickable_color);
	}

	/**
	 * The background colour comes from a resource, and the highlight uses the caller's colour.
	 */
	public ClickableMovementMethod(int linkColor) {
		this.highlightColor = linkColor;
		backgroundColor = ShowSelfApp.getInstance2().getResources().getColor(R.color.transparent);
	}

	public ClickableMovementMethod(int linkColor, int backgroundColor) {
		this.backgroundColor = backgroundColor;
		this.highlightColor = linkColor;
	}
	private void setClickable(boolean clickable) {
		this.clickable = clickable;
	}

	public final String TAG = ClickableMovementMethod.class.getSimpleName();

	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer,
			MotionEvent event) {
		 int action = event.getAction();

		 if (action == MotionEvent.ACTION_DOWN) {
			 int x = (int) event.getX();
			 int y = (int) event.getY();

			 // Padding is subtracted and scroll added so that x and y are layout coordinates; a
			 // touch at y=50 with 10px top padding and a scroll of 100px becomes y=140.
			 x -= widget.getTotalPaddingLeft();
			 y -= widget.getTotalPaddingTop();

			 x += widget.getScrollX();
			 y += widget.getScrollY();

			 Layout layout = widget.getLayout();
			 // The line is found first, then the character offset nearest x on that line.
			 int line = layout.getLineForVertical(y);
			 int off = layout.getOffsetForHorizontal(line, x);

			 // A zero-length range returns the spans that cover or touch that offset.
			 touchedSpans = buffer.getSpans(off, off, ClickableSpan.class);

			 if (touchedSpans.length > 0) {
				 setClickable(false);
				 Selection.setSelection(buffer,
						 buffer.getSpanStart(touchedSpans[0]),
						 buffer.getSpanEnd(touchedSpans[0]));
				 // Each press gets a new highlight span, and the reference is kept so that UP or
				 // CANCEL removes exactly this one.
				 highlightSpan = new BackgroundColorSpan(highlightColor);
				 buffer.setSpan(highlightSpan,
						 buffer.getSpanStart(touchedSpans[0]),
						 buffer.getSpanEnd(touchedSpans[0]),
						 Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			 } else {
				 setClickable(true);
			 }

		 } else if (action == MotionEvent.ACTION_UP) {
			 if (touchedSpans.length > 0) {
				 // Only the first span at the DOWN offset is clicked, and UP does not re-check
				 // where the finger is.
				 touchedSpans[0].onClick(widget);
				 if (highlightSpan != null) {
					 buffer.removeSpan(highlightSpan);
				 }
			 }

			 // Clears the selection made on DOWN.
			 Selection.removeSelection(buffer);

			 widget.setBackgroundResource(R.color.transparent);
		 } else if (action != MotionEvent.ACTION_MOVE) {
			 if (highlightSpan != null) {
				 buffer.removeSpan(highlightSpan);
			 }

			 widget.setBackgroundResource(R.color.transparent);
		 }

		 // The value returned by Touch decides whether the event counts as consumed.
		 return Touch.onTouchEvent(widget, buffer, event);
	}

}
