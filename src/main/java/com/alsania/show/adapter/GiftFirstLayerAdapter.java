/*
 * Drives an outer ViewPager with one page per entry of a LinkedHashMap from tab name to gifts, in
 * the map's order. Each page inflates a layout holding an inner ViewPager backed by
 * GiftPagerAdapter, a RadioGroup of page dots kept in step by PageSelectListener, and two
 * empty-state views. Live inner pagers are tracked in pagers, added on instantiate and removed on
 * destroy, and selectGift and the refresh methods search that list by each inner adapter's
 * giftType. The "背包" tab's empty view and dot group are held in fields so later refreshes can
 * update them.
 */
package com.alsania.show.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alsania.message.ComboViewDismissListener;
import com.alsania.message.GiftClickListener;
import com.alsania.show.bean.GiftBean;
import com.alsania.show.utils.GiftDialogPresenter;
import com.alsania.ui.R;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class GiftFirstLayerAdapter extends PagerAdapter {
	private LinkedHashMap<String, ArrayList<GiftBean>> giftsByTab;
	/**
	 * pageTitles and pageData run in parallel: the same index describes the same tab.
	 */
	private ArrayList<String> pageTitles;
	private ArrayList<GiftPageData> pageData = new ArrayList<>();
	/**
	 * Inner pagers of pages the outer pager has instantiated and not yet destroyed.
	 */
	private ArrayList<ViewPager> pagers = new ArrayList<>();
	/**
	 * Set when the "背包" page is instantiated and null until then; the refresh methods skip it
	 * while it is null.
	 */
	private LinearLayout backpackEmptyView;
	private RadioGroup backpackRadioGroup;
	/**
	 * One 5dp-square params object with a 10dp left margin, shared by every dot.
	 */
	private RadioGroup.LayoutParams radioParams;
	private View.OnTouchListener touchListener;
	private GiftClickListener giftSender;
	private ComboViewDismissListener comboListener;

	public GiftFirstLayerAdapter(LinkedHashMap<String, ArrayList<GiftBean>> giftMap, GiftClickListener giftSender, ComboViewDismissListener listener) {
		this.pageTitles = new ArrayList<>();
		giftsByTab = giftMap;
		updatePageData();

		radioParams = new RadioGroup.LayoutParams(DensityUtil.dpToPx(5.0F), DensityUtil.dpToPx(5.0F));
		radioParams.leftMargin = DensityUtil.dpToPx(10.0F);
		this.giftSender = giftSender;
		this.comboListener = listener;
	}

	/**
	 * Moves the inner pager for tabName to the page that holds the gift with giftId, without
	 * animation. It does nothing for an empty tab name, a non-positive id, or before any inner
	 * pager exists. A gift that is not found leaves pos at 0 and so shows the first page, and a
	 * non-numeric id makes Integer.parseInt throw NumberFormatException.
	 */
	public void selectGift(String tabName, int giftId) {
		LogUtil.error("GiftFirst------setGiftViewSelect", pagers.size() + "");
		if (TextUtils.isEmpty(tabName) || giftId <= 0 || pagers.size() <= 0) {
			return;
		}
		for (ViewPager recyclerView : pagers) {
			GiftPagerAdapter adapter = (GiftPagerAdapter) recyclerView.getAdapter();
			if (adapter == null || TextUtils.isEmpty(adapter.giftType) || !adapter.giftType.equals(tabName)) {
				continue;
			}
			ArrayList<GiftBean> giftList = giftsByTab.get(tabName);
			if (giftList == null) return;
			int pos = 0;
			for (int j = 0; j < giftList.size(); j++) {
				if (Integer.parseInt(giftList.get(j).getId()) == giftId) {
					pos = j;
					break;
				}
			}
			// Any index below columnCount lies on the first page.
			if (pos < GiftDialogPresenter.columnCount) {
				recyclerView.setCurrentItem(0, false);
				break;
			} else {
				// the integer part is the page that holds the gift
				String pageIndex = (double) pos / GiftDialogPresenter.columnCount + "";
				if (TextUtils.isEmpty(pageIndex)) return;
				// Example: if columnCount were 8, pos 19 gives "2.375", which splits into "2" and
				// "375", so page 2 is shown; pos 16 gives "2.0" and also page 2.
				String[] pageNum = pageIndex.split("\\.");
				if (pageNum.length == 2) {
					int curPage = Integer.parseInt(pageNum[0]);
					long curPageRemain = Long.parseLong(pageNum[1]);
					if (curPageRemain > 0) {
						recyclerView.setCurrentItem(curPage, false);
					} else {
						recyclerView.setCurrentItem(curPage, false);
					}
				}
			}
			break;
		}
	}

	/**
	 * Forwards to the callback's onRefresh, so setCallback must have been called first.
	 */
	public void notifyPagesChanged() {
		callback.onRefresh();
	}

	/**
	 * Rebuilds titles and page data from giftsByTab in map order. Every entry gets type 0, which
	 * fillRadioGroup later uses as the index of the dot to check.
	 */
	private void updatePageData() {
		pageTitles.clear();
		pageData.clear();
		Iterator<Map.Entry<String, ArrayList<GiftBean>>> iterator = giftsByTab.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, ArrayList<GiftBean>> entry = iterator.next();
			pageTitles.add(entry.getKey());
			pageData.add(new GiftPageData(0, entry.getValue()));
		}
	}

	/**
	 * Notifies the outer adapter, then only the inner adapters for the tab being left and the tab
	 * being entered. When entering "背包" with an empty list and a known empty view, it shows that
	 * view and stops. Otherwise it hides the view and rebuilds the dots, counting pages from the
	 * first entry of pageData.
	 */
	public void refreshTabs(String previousTab, String nextTab) {
		super.notifyDataSetChanged();
		for (int i = 0; i < pagers.size(); i++) {
			ViewPager viewPager = pagers.get(i);
			GiftPagerAdapter adapter = (GiftPagerAdapter) viewPager.getAdapter();
			if (adapter != null && (adapter.giftType.equals(previousTab) || adapter.giftType.equals(nextTab))) {
				adapter.notifyDataSetChanged();
			}
		}
		if (nextTab.equals("背包") && giftsByTab.get("背包") != null && giftsByTab.get("背包").size() == 0) {
			if (backpackEmptyView != null) {
				backpackEmptyView.setVisibility(View.VISIBLE);
				return;
			}
		}
		if (nextTab.equals("背包") && giftsByTab.get("背包") != null) {
			// Ceiling division of the gift count by columnCount; for example, 17 gifts at 8 per
			// page give 3 pages.
			int pageCount = (pageData.get(0).gifts.size() + GiftDialogPresenter.columnCount - 1) / GiftDialogPresenter.columnCount;
			if (backpackEmptyView != null && backpackRadioGroup != null) {
				backpackEmptyView.setVisibility(View.GONE);
				fillRadioGroup(backpackEmptyView.getContext(), backpackRadioGroup, pageCount, pageData.get(0).type);
			}
		}
	}

	/**
	 * Same flow as refreshTabs, except that the two tabs' inner adapters are told to select
	 * curGiftId instead of being notified of a data change.
	 */
	public void refreshTabsSelection(String previousTab, String nextTab, int curGiftId) {
		super.notifyDataSetChanged();
		for(int i = 0; i < pagers.size(); i++){
			ViewPager viewPager = pagers.get(i);
			GiftPagerAdapter adapter = (GiftPagerAdapter) viewPager.getAdapter();
			if (adapter != null && (adapter.giftType.equals(previousTab) || adapter.giftType.equals(nextTab))) {
				adapter.selectGift(curGiftId);
			}
		}
		if (nextTab.equals("背包") && giftsByTab.get("背包") != null && giftsByTab.get("背包").size() == 0) {
			if (backpackEmptyView != null) {
				backpackEmptyView.setVisibility(View.VISIBLE);
				return;
			}
		}
		if (nextTab.equals("背包") && giftsByTab.get("背包") != null) {
			int pageCount = (pageData.get(0).gifts.size() + GiftDialogPresenter.columnCount - 1) / GiftDialogPresenter.columnCount;
			if (backpackEmptyView != null && backpackRadioGroup != null) {
				backpackEmptyView.setVisibility(View.GONE);
				fillRadioGroup(backpackEmptyView.getContext(), backpackRadioGroup, pageCount, pageData.get(0).type);
			}
		}
	}

	@Override
	public int getCount() {
		return pageData.size();
	}

	@Override
	public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
		return view == o;
	}

	@Override
	public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
		container.removeView((View) object);
		// The inner pager is looked up by id inside the removed page, so it leaves pagers together
		// with its page.
		pagers.remove(((View) object).findViewById(R.id.view_pager));
	}

	@NonNull
	@Override
	public Object instantiateItem(@NonNull ViewGroup container, int position) {
		View itemView = LayoutInflater.from(container.getContext()).inflate(R.layout.show_gift_first_layer_pager_item, null);
		ViewPager recyclerView = itemView.findViewById(R.id.view_pager);
		recyclerView.setAdapter(new GiftPagerAdapter(container.getContext(), pageData.get(position).gifts, pageTitles.get(position), giftSender));
		recyclerView.setOnTouchListener(touchListener);
		// ViewPager raises limits below 1 to 1, so adjacent inner pages are still kept.
		recyclerView.setOffscreenPageLimit(0);
		RadioGroup tabRadioGroup = itemView.findViewById(R.id.radio_group);
		recyclerView.addOnPageChangeListener(new PageSelectListener(tabRadioGroup));

		// Dots needed for this tab: its gift count divided by columnCount, rounded up, so an empty
		// tab gives 0.
		int pageCount = (pageData.get(position).gifts.size() + GiftDialogPresenter.columnCount - 1) / GiftDialogPresenter.columnCount;
		fillRadioGroup(container.getContext(), tabRadioGroup, pageCount, pageData.get(position).type);
		LinearLayout emptyView = itemView.findViewById(R.id.ll_backpack_empty_view);
		LinearLayout gameEmptyView = itemView.findViewById(R.id.ll_game_empty_view);
		if (pageTitles.get(position).equals("背包")) {
			backpackEmptyView = emptyView;
			backpackRadioGroup = tabRadioGroup;
		}
		// With no gifts, the "道具" tab shows the game empty view and every other tab shows the
		// backpack empty view; with any gifts, both are hidden.
		if (pageCount > 0) {
			emptyView.setVisibility(View.GONE);
			gameEmptyView.setVisibility(View.GONE);
		} else {
			if (pageTitles.get(position).equals("道具")) {
				emptyView.setVisibility(View.GONE);
				gameEmptyView.setVisibility(View.VISIBLE);
			} else {
				emptyView.setVisibility(View.VISIBLE);
				gameEmptyView.setVisibility(View.GONE);
			}
		}
		recyclerView.setTag(tabRadioGroup);
		pagers.add(recyclerView);
		// Fires when the number of live inner pagers matches the number of tabs. Because pagers
		// shrinks on destroy and grows again on instantiate, this can fire more than once.
		if (pageTitles.size() > 0 && pageTitles.size() == pagers.size()) {
			if (callback != null) {
				callback.onPagesReady();
			}
			LogUtil.error("GiftFirst------", pagers.size() + "");
		}
		container.addView(itemView);
		return itemView;
	}

	/**
	 * Clears vp, then adds one RadioButton per page only when there are at least two pages, and
	 * checks the dot at index id. The button drawable is swapped for an empty BitmapDrawable so
	 * only the show_gift_radio background is drawn.
	 */
	private void fillRadioGroup(Context context, RadioGroup vp, int pageCount, int id) {
		vp.removeAllViews();
		if (pageCount > 1) {
			for (int i = 0; i < pageCount; i++) {
				RadioButton radioButton = new RadioButton(context);
				radioButton.setButtonDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
				radioButton.setBackgroundResource(R.drawable.show_gift_radio);
				radioButton.setLayoutParams(radioParams);
				vp.addView(radioButton);
			}
			((RadioButton) vp.getChildAt(id)).setChecked(true);
		}
	}

	public void setTouchListener(View.OnTouchListener listener) {
		this.touchListener = listener;
	}

	private GiftFirstLayerCallback callback;

	public void setCallback(GiftFirstLayerCallback callback) {
		this.callback = callback;
	}

	/**
	 * Checks the dot that matches the inner page and dismisses the combo view on every page
	 * change. The modulo keeps the index within the dot count, and a group with no dots (a single
	 * page) is left alone.
	 */
	private class PageSelectListener extends ViewPager.SimpleOnPageChangeListener {
		private final RadioGroup group;

		public PageSelectListener(RadioGroup group) {
			this.group = group;
		}

		@Override
		public void onPageSelected(int position) {
			if (group.getChildCount() > 0) {
				((RadioButton) group.getChildAt(position % group.getChildCount())).setChecked(true);
			}
			comboListener.comboViewDismiss();
		}
	}

	/**
	 * A tab's gifts plus the index of the dot to check first. A null list becomes an empty one, so
	 * size-based page counts see 0.
	 */
	class GiftPageData {
		ArrayList<GiftBean> gifts;
		int type;

		public GiftPageData(int type, ArrayList<GiftBean> gifts) {
			this.gifts = gifts;
			this.type = type;
			if (this.gifts == null) this.gifts = new ArrayList<GiftBean>();
		}
	}
	/**
	 * onPagesReady is called from instantiateItem once every tab has a live inner pager; onRefresh
	 * is reached through notifyPagesChanged.
	 */
	public interface GiftFirstLayerCallback {
		void onPagesReady();
		void onRefresh();
	}
}
