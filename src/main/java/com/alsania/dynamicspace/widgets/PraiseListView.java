/*
 * A grid of square avatars, laid out as rows of columnCount images inside this vertical layout.
 * setData derives the item width from MAX_WIDTH, builds the shared layout params and rebuilds
 * every row. MAX_WIDTH is static: it is first set to the screen width minus 78dp, or in onMeasure
 * from the measure spec if it is still zero. A tap on an avatar reports the view and its index to
 * OnPraiseClickListener.
 */
package com.alsania.dynamicspace.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alsania.config.ImageLoader2;
import com.alsania.domain.DynamicPraiseInfo;
import com.alsania.utils.DensityUtil;

import java.util.List;

public class PraiseListView extends LinearLayout {
	
	private int itemWidth = 0;
	/**
	 * Field initializers run after the super constructor, so getContext() is already set here.
	 */
	private int itemSpacing = DensityUtil.dpToPx(getContext(),7);
	private int columnCount = 8;
	private List<DynamicPraiseInfo> praises;

	private LayoutParams firstItemParams, otherItemParams, rowParams;
	private OnPraiseClickListener itemClickListener;
	private Context context;
	/**
	 * Static, so the first width found is shared by all instances and is not recomputed while it
	 * is non-zero.
	 */
	public static int MAX_WIDTH = 0;

	public interface OnPraiseClickListener {
		void onItemClick(View view, int position);
	}

	public PraiseListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
	}

	public PraiseListView(Context context) {
		super(context);
		this.context=context;
	}

	public void setOnItemClickListener(OnPraiseClickListener l) {
		itemClickListener = l;
	}

	public void setData(List<DynamicPraiseInfo> praiseList)
			throws IllegalArgumentException {
		if (praiseList == null) {
			// Null is rejected rather than treated as an empty list.
			throw new IllegalArgumentException("imageList is null...");
		}
		praises = praiseList;
		
		if (MAX_WIDTH == 0) {
            WindowManager wm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth(); // 手机屏幕的宽度
            // A 1080px-wide screen at density 3 gives 1080 - 234 = 846.
            MAX_WIDTH = width-DensityUtil.dpToPx(context,78);
		}
		
		if (MAX_WIDTH > 0) {
			int totalDividerWidth = itemSpacing * (columnCount - 1);
			// With MAX_WIDTH 846 and a 21px spacing, the 7 gaps take 147 and each square is (846 -
			// 147) / 8 = 87px, with integer division dropping the remainder.
			itemWidth = (MAX_WIDTH - totalDividerWidth) / columnCount;

			updateLayoutParams();
		}

		rebuildRows();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (MAX_WIDTH == 0) {
			// A zero result leaves MAX_WIDTH unset; a non-zero one reruns setData on the stored
			// list so that rows get built.
			MAX_WIDTH = resolveSize(widthMeasureSpec);
			if (MAX_WIDTH > 0 && praises != null && praises.size() > 0) {
				setData(praises);
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private int resolveSize(int measuredSpec) {
		int mode = MeasureSpec.getMode(measuredSpec);
        int size = MeasureSpec.getSize(measuredSpec);

        int result = 0;
        switch (mode) {
            case MeasureSpec.UNSPECIFIED:
                result = 0;
                break;
            case MeasureSpec.AT_MOST:
                result = Math.min(0, size);
                break;
            case MeasureSpec.EXACTLY:
                result = size;
                break;
        }
        return result;
	}

	private void updateLayoutParams() {
		firstItemParams = new LayoutParams(itemWidth, itemWidth);
		otherItemParams = new LayoutParams(itemWidth, itemWidth);
		// The left margin on every item except a row's first gives columnCount - 1 gaps per row.
		otherItemParams.setMargins(itemSpacing, 0, 0, 0);
		rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

	}

	private void rebuildRows() {
		setOrientation(LinearLayout.VERTICAL);
		int rowCount;
		removeAllViews();

		if (MAX_WIDTH == 0) {
			// With no width known yet, a single empty view stands in for the rows.
			addView(new View(getContext())); // add an empty placeholder row
			return;
		}

		if (praises == null || praises.size() == 0) {
			return;
		}

		int size = praises.size();
		// Ceiling division: 17 praises in 8 columns gives 2 + 1 = 3 rows.
		rowCount = (size / columnCount) + (size % columnCount > 0 ? 1 : 0);

		for (int i = 0; i < rowCount; i++) {
			LinearLayout rowLayout = new LinearLayout(getContext());
			rowLayout.setOrientation(LinearLayout.HORIZONTAL);
			rowLayout.setLayoutParams(rowParams);

			if (i != 0) {// not first row
				// Top padding spaces every row after the first.
				rowLayout.setPadding(0, itemSpacing, 0, 0);
			}

			int columnCountByRow;

			// The last row holds the remainder, or a full row when the size divides evenly, so 17
			// praises give rows of 8, 8 and 1.
			if (size % columnCount == 0) {
				columnCountByRow = columnCount;
			} else {
				columnCountByRow = size % columnCount;
			}
			if (i != rowCount - 1) {// except last row
				columnCountByRow = columnCount;
			}

			addView(rowLayout);

			for (int j = 0; j < columnCountByRow; j++) {
				// Row-major index: row 1, column 3 gives 11.
				int position = j + i * columnCount;
				rowLayout.addView(createItemView(position));
			}

		}
		
	}

	private class ItemClickListener implements OnClickListener {

		private int position;

		public ItemClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View view) {
			if (itemClickListener != null) {
				itemClickListener.onItemClick(view, position);
			}
		}
	}

	private ImageView createItemView(final int position) {
		DynamicPraiseInfo praiseInfo = praises.get(position);
		ImageView view = new ColorFilterImageView(getContext());
		view.setAdjustViewBounds(true);
		view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The first column uses the params without a left margin.
		if (position % columnCount == 0) {
			view.setLayoutParams(firstItemParams);
		} else {
			view.setLayoutParams(otherItemParams);
		}
		
		view.setOnClickListener(new ItemClickListener(position));
		ImageLoader2.loadWithError(context,praiseInfo.getPavatar(), DensityUtil.dpToPx(4), view);
		return view;
	}

}
