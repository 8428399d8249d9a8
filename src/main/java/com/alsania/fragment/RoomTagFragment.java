/*
 * Shows rooms grouped by tag: a tab strip over a ViewPager with one child fragment per tag, plus a
 * top-anchored grid dialog for jumping to a tag. initViews builds the views and dialogs and then
 * starts an HTTP request. TagLoadCallback hands the result to onTagsLoaded, which fills tagList
 * and pageItems and installs the pager adapter, the grid adapter and the tab strip. The listener
 * classes in this package read and write its package-private fields, so those fields must stay
 * visible to the package.
 */
package com.alsania.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;

import com.alsania.model.GiftInfo2;
import com.alsania.model.RoomTagParser;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestParams;
import com.alsania.ui.R;
import com.alsania.ui.SearchRoomActivity;
import com.alsania.view.PagerSlidingTabStrip;
import com.alsania.view.CallbackDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

public class RoomTagFragment extends BaseFragment implements OnClickListener
{
	/**
	 * Holds one page per tag; its current item is read when the tag dialog opens and is set when a
	 * grid item is picked.
	 */
	ViewPager viewPager;
	/** Activity */
	Activity activity;
	/** 标题栏 */
	private PagerSlidingTabStrip tabStrip;

	private GridView gridView;
	/** gird adapter */
	com.alsania.show.adapter.GiftListAdapter gridAdapter;

	/**
	 * Grid dialog listing every tag; it is built once in initTagDialog and placed below the
	 * header.
	 */
	CallbackDialog tagDialog;
	
	/**
	 * Second dialog, showing dialog_army_cover; shown by showTagDialog and closed by
	 * dismissTagDialog.
	 */
	private Dialog dialog;

	private TagButtonClickListener tagButtonListener;
	private TagPagerAdapter pagerAdapter;

	/**
	 * Bound to the thread that constructs the fragment; DrawableCallback posts drawable animation
	 * frames here.
	 */
	final Handler handler = new Handler();

	/**
	 * Last layered background built by applyIndicatorColor; it is null until the first call, and
	 * each later color fades from it.
	 */
	private Drawable background = null;
	/** 标题栏指示器颜色值 */
	private int indicatorColor = 0xffff0000;

	/** 标签列表 */
	ArrayList tagList = new ArrayList();

	/** 当前选中tag */
	int currentIndex = 0;

	/**
	 * Copy of tagList padded with empty GiftInfo2 entries to a multiple of three, backing the
	 * grid; indices below tagList.size() line up with the tags.
	 */
	ArrayList pageItems = new ArrayList();

	/**
	 * The list goes into the arguments bundle so it survives fragment recreation; initViews reads
	 * it back under the same "tag" key.
	 */
	public static RoomTagFragment newInstance(ArrayList tagList)
	{
		RoomTagFragment fragment = new RoomTagFragment();
		Bundle args = new Bundle();
		args.putSerializable("tag", tagList);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Sets the strip indicator and, on Honeycomb and above, layers a plain color under
	 * actionbar_bottom. A later call builds a 200 ms transition from the previous layer to the new
	 * one. Below Jelly Bean MR1 the drawable gets drawableCallback, so its animation runs on
	 * handler.
	 */
	@SuppressLint("NewApi")
	private void applyIndicatorColor(int value)
	{
		tabStrip.setIndicatorColor(value);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			Drawable[] drawables = new Drawable[2];
			drawables[0] = new ColorDrawable(value);
			drawables[1] = getResources().getDrawable(R.drawable.actionbar_bottom);

			Drawable d = new LayerDrawable(drawables);
			if (background == null)
			{
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
				{
					d.setCallback(drawableCallback);
				}
			}
			else
			{
				TransitionDrawable td = new TransitionDrawable(new Drawable[] {
						background, d });
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
				{
					td.setCallback(drawableCallback);
				}
				td.startTransition(200);
			}

			background = d;

		}
		indicatorColor = value;
	}

	/**
	 * Because this is a field initialiser, it exists before applyIndicatorColor can run.
	 */
	private Drawable.Callback drawableCallback = new DrawableCallback(this);

	@Override
	public void updateData()
	{
	}
	
	@Override
	protected View createView()
	{
		return View.inflate(getActivity(), R.layout.activity_roomtag, null);
	}

	/**
	 * Order matters: initTagDialog needs activity and the title view, and loadTags runs last
	 * because its response uses tabStrip, viewPager, gridView and gridAdapter.
	 */
	@Override
	protected void initViews()
	{
		activity = getMainActivity();
		// Replaces the red default before the first applyIndicatorColor call.
		indicatorColor = com.alsania.utils.AppConstants.accentColor;
		findView(R.id.btn_search).setOnClickListener(this);
		tabStrip = (PagerSlidingTabStrip) findView(R.id.sliding_tabs);
		viewPager = (ViewPager) findView(R.id.tag_pager);
		tagButtonListener = new TagButtonClickListener(this);
		// A missing argument leaves tagList as the empty list; otherwise a shallow clone is kept,
		// so later reassignment here leaves the caller's list alone.
		ArrayList list = (ArrayList) getArguments().getSerializable("tag");
		if (list != null)
			tagList = (ArrayList) list.clone();

		findView(R.id.btn_tag).setOnClickListener(tagButtonListener);
		initTagDialog();

		dialog = new Dialog(activity,
				R.style.RoomTagDialog);
		dialog.setContentView(R.layout.dialog_army_cover);

		loadTags();
	}
	
	/** Apply loaded tag data */
	void onTagsLoaded(HashMap results)
	{
		if (results != null)
		{
			int statusCode = (Integer) results
					.get(com.alsania.net.ApiEndpoints.statusCodeKey);
			String message = (String) results.get(com.alsania.net.ApiEndpoints.messageKey);

			if (statusCode == com.alsania.net.ApiEndpoints.unusedCounter)
			{
				// Success
				tagList = (ArrayList) results.get("tag");
				// pageItems is a separate shallow copy, so the padding added below does not
				// lengthen tagList or the pager.
				pageItems = (ArrayList) tagList.clone();

			}
			else
			// Failed
			{
				showErrorDialog(message);
			}

			pagerAdapter = new TagPagerAdapter(this,
					getChildFragmentManager(), tagList);
			viewPager.setAdapter(pagerAdapter);

			// 4 dp converted to pixels for the screen density, e.g. 8 px at density 2.0.
			final int padding = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
							.getDisplayMetrics());
			viewPager.setPageMargin(padding);

			// Pads the grid to full rows of three: 7 items gives count 2, for 9 cells; 9 items
			// gives count 3, but the check below skips padding.
			int count = 3 - pageItems.size() % 3;
			if (pageItems.size() % 3 != 0)
			{
				for (int i = 0; i < count; i++)
				{
					pageItems.add(new GiftInfo2());
				}
			}
			gridAdapter.setItems(pageItems);
			gridView.setAdapter(gridAdapter);
			gridAdapter.notifyDataSetChanged();
			

			// Bound only after the pager has its adapter, because the strip builds its tabs from
			// the pager and tagList.
			tabStrip.setViewPager(viewPager, getMainActivity(), tagList);

			// Reapplies the current color now that the strip is bound.
			applyIndicatorColor(indicatorColor);

			
		}
	}

	/**
	 * Show error dialog
	 * 
	 */
	private void showErrorDialog(String message)
	{
		// Not cancelable, so the only way out is the button, which finishes the activity.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.tips).setMessage(message)
				.setPositiveButton(R.string.i_know, new FinishOnClickListener(this))
				.setCancelable(false).create().show();
	}

	/**
	 * 加载标签数据
	 */
	private void loadTags()
	{

		// Empty parameters; the parsed response is delivered to TagLoadCallback, which calls
		// onTagsLoaded.
		RequestParams params = new RequestParams();
		String url = BaseHttpRequest.buildUrl(
				"serv_getroomtag.php",
				0);
		RoomTagParser model = new RoomTagParser();
		BaseHttpRequest request = new BaseHttpRequest(url,
				params, model, getMainActivity());
		request.executeWithMainHandler(new TagLoadCallback(this));
	}

	/**
	 * Builds the tag grid dialog and sizes its window to run from below the status bar, header and
	 * title down to the bottom of the display.
	 */
	private void initTagDialog()
	{
		tagDialog = new CallbackDialog(activity, this,
				R.style.RoomTagDialog);
		tagDialog.setCanceledOnTouchOutside(true);
		tagDialog.setContentView(R.layout.taglayout);

		tagDialog.findViewById(R.id.btn_close).setOnClickListener(
				new DismissOnClickListener(this));

		// The grid lives inside the dialog's content, so it is looked up on tagDialog, not on the
		// fragment.
		gridView = (GridView) tagDialog.findViewById(R.id.grid_view);
		gridAdapter = new com.alsania.show.adapter.GiftListAdapter(activity);
		gridView.setOnItemClickListener(new TagItemClickListener(this));

		Rect frame = new Rect();
		// frame is still empty here, so statusBarHeight starts at 0.
		int statusBarHeight = frame.top;
		int height = getActivity().getWindowManager().getDefaultDisplay()
				.getHeight();

		// The visible frame's top gives the status bar height once the window is laid out; it
		// stays 0 if it is not laid out yet.
		getActivity().getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(frame);
		int top = frame.top;
		if (top == 0)
		{
			// Fallback: read the status_bar_height dimension id from the platform's internal R
			// class by reflection and resolve it to pixels; any failure is only logged, and top
			// stays 0.
			Class<?> c = null;
			try
			{
				c = Class.forName("com.android.internal.R$dimen");
				Object dimenInstance = c.newInstance();
				Field field = c.getField("status_bar_height");
				int x = Integer.parseInt(field.get(dimenInstance).toString());
				statusBarHeight = getResources().getDimensionPixelSize(x);
				top = statusBarHeight;
			}
			catch (ClassNotFoundException e)
			{
				e.printStackTrace();
			}
			catch (IllegalAccessException e)
			{
				e.printStackTrace();
			}
			catch (Fragment.InstantiationException e)
			{
				e.printStackTrace();
			}
			catch (NumberFormatException e)
			{
				e.printStackTrace();
			}
			catch (IllegalArgumentException e)
			{
				e.printStackTrace();
			}
			catch (SecurityException e)
			{
				e.printStackTrace();
			}
			catch (NoSuchFieldException e)
			{
				e.printStackTrace();
			}
			catch (java.lang.InstantiationException e)
			{
				e.printStackTrace();
			}
		}

		tagDialog.getWindow()
				.setWindowAnimations(R.style.RoomTagDialogAnim);// 设置窗口弹出动画

		Window win = tagDialog.getWindow();
		WindowManager.LayoutParams params = win.getAttributes();
		win.setGravity(Gravity.TOP);
		params.x = 0;// 设置x坐标
		// Offset is header dimension plus the title's layout height plus the status bar; e.g.
		// header 96, title 48 and top 50 on a 1920 px display give y 194 and height 1726.
		int headerheight = (int) getResources().getDimension(
				R.dimen.headerheight);
		headerheight += findView(R.id.title).getLayoutParams().height;
		params.y = headerheight + top;// 设置y坐标
		params.height = height - headerheight - top;// 设置窗口大小
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		win.setAttributes(params);
	}
	
	/**
	 * Recomputes the same geometry as initTagDialog on each call for the cover dialog, with the
	 * bottom-entry animation, and then shows it.
	 */
	public void showTagDialog()
	{
		Rect frame = new Rect();
		int statusBarHeight = frame.top;
		int height = getActivity().getWindowManager().getDefaultDisplay()
				.getHeight();

		getActivity().getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(frame);
		int top = frame.top;
		if (top == 0)
		{
			Class<?> c = null;
			try
			{
				c = Class.forName("com.android.internal.R$dimen");
				Object dimenInstance = c.newInstance();
				Field field = c.getField("status_bar_height");
				int x = Integer.parseInt(field.get(dimenInstance).toString());
				statusBarHeight = getResources().getDimensionPixelSize(x);
				top = statusBarHeight;
			}
			catch (ClassNotFoundException e)
			{
				e.printStackTrace();
			}
			catch (IllegalAccessException e)
			{
				e.printStackTrace();
			}
			catch (Fragment.InstantiationException e)
			{
				e.printStackTrace();
			}
			catch (NumberFormatException e)
			{
				e.printStackTrace();
			}
			catch (IllegalArgumentException e)
			{
				e.printStackTrace();
			}
			catch (SecurityException e)
			{
				e.printStackTrace();
			}
			catch (NoSuchFieldException e)
			{
				e.printStackTrace();
			}
			catch (java.lang.InstantiationException e)
			{
				e.printStackTrace();
			}
		}
		dialog.getWindow()
				.setWindowAnimations(R.style.RoomTagDialogAnim_bottom);// 设置窗口弹出动画

		Window win = dialog.getWindow();
		WindowManager.LayoutParams params = win.getAttributes();
		win.setGravity(Gravity.TOP);
		params.x = 0;// 设置x坐标
		int headerheight = (int) getResources().getDimension(
				R.dimen.headerheight);
		headerheight += findView(R.id.title).getLayoutParams().height;
		params.y = headerheight + top;// 设置y坐标
		params.height = height - headerheight - top;// 设置窗口大小
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		win.setAttributes(params);
		dialog.show();// 显示窗口
	}
	
	/**
	 * Sets the tag button's highlight background; TagButtonClickListener restores the normal
	 * selector when the tag dialog opens.
	 */
	public void highlightTagButton()
	{
		if (tagDialog != null)
		{
			findView(R.id.btn_tag)
					.setBackgroundResource(
							R.drawable.room_button_tag_highlight_selector);
		}
	}
	
	/**
	 * Closes the cover dialog, not tagDialog.
	 */
	public void dismissTagDialog()
	{
		if (dialog != null)
		{
			dialog.dismiss();
		}
	}

	/**
	 * Only the search button is registered with this listener; it opens SearchRoomActivity.
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btn_search:
				Intent intent = new Intent(getActivity(),
						SearchRoomActivity.class);
				getActivity().startActivity(intent);
				break;
			default:
				break;
		}
	}

}
