/*
 * Shows a store screen with a coin balance and four tabs of item lists. onCreate reads the
 * starting tab, fills the four tab titles and loads the user, and initViews sets up the title bar
 * and strip and sends request 200025 with the user's gender. PropsTabHandler routes the reply to
 * handleResponse, which shows the balance, builds the four list fragments from the lists kept so
 * far, and only then creates PropsPagerAdapter and jumps to the starting tab. updateData shows the
 * unread badge, and setCurrentPage switches tabs later.
 */
package com.alsania.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.viewpager.widget.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alsania.model.UnreadCounter;
import com.alsania.model.UserInfo2;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.ServiceRequest;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.R;
import com.alsania.ui.fragment.GoodsListFragment;
import com.alsania.ui.fragment.PaymentFragment;
import com.alsania.ui.fragment.ProductListFragment;
import com.alsania.ui.fragment.RecordListFragment;
import com.alsania.utils.UserManager;
import com.alsania.utils.Utils;
import com.alsania.view.PagerSlidingAnchorRankStrip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * <p>道具标签页。</p>
 */
public class PropsTabFragment extends BaseFragment implements
		androidx.viewpager.widget.ViewPager.OnPageChangeListener {

	private Context context;
	BaseActivity activity;
	/**
	 * Tab to select once the pager exists; read from the currentItem argument, or 0 if absent.
	 */
	private int currentItem;

	// 退出页面按钮
	private Button backButton;

	/**
	 * Shows the money value from a successful reply.
	 */
	public TextView moneyText;

	private PagerSlidingAnchorRankStrip tabStrip;
	private ViewPager viewPager;
	private PropsPagerAdapter pagerAdapter;

	/**
	 * The four titles added in onCreate; PropsPagerAdapter pairs them with fragments by index.
	 */
	private ArrayList tabTitles = new ArrayList();

	/**
	 * Filled in handleResponse; PropsPagerAdapter reads it by position.
	 */
	ArrayList fragments = new ArrayList();

	private int indicatorColor = Color.RED;

	/**
	 * Last background built by applyIndicatorColor; null before the first call, which decides
	 * whether to cross-fade.
	 */
	private Drawable backgroundDrawable = null;
	/**
	 * Loaded in onCreate; loadProps reads its gender.
	 */
	private UserInfo2 userInfo;

    private TextView tipText;

	/**
	 * 返回PropsTabFragment的新实例。
	 */
	public static PropsTabFragment newInstance(int currentItem) {
		PropsTabFragment frm = new PropsTabFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("currentItem", currentItem);
		frm.setArguments(bundle);
		return frm;
	}

	/**
	 * Receives request results; onDestroy nulls it, and PropsTabHandler checks for that before
	 * dispatching.
	 */
	Handler handler = new PropsTabHandler(this);
	
	/**
	 * The lists start empty, so the four fragments can still be built when the reply reports a
	 * failure.
	 */
	private List props = new ArrayList();
	private List vehicleProps = new ArrayList();
	private List wardProps = new ArrayList();
	private List vips = new ArrayList();
	
	/**
	 * Request 200025 carries only the user's gender, so userInfo must already be set, as onCreate
	 * does.
	 */
	private void loadProps() {
		HashMap map = new HashMap();
		map.put("gender", userInfo.getGender());
		ServiceRequest request = new ServiceRequest(200025, map);
		activity.addTask(request, context, handler);
	}

	/**
	 * Sets the strip's indicator colour and, from Honeycomb on, layers a drawable of that colour
	 * under R.drawable.actionbar_bottom. After the first call it wraps the previous and new layers
	 * in a TransitionDrawable that fades over 200 ms. Below Jelly Bean MR1 the drawable gets
	 * drawableCallback so its frames run on handler, and the new layer is kept for the next fade.
	 */
	@SuppressLint("NewApi")
	private void applyIndicatorColor(int color) {
		tabStrip.setIndicatorColor(color);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			Drawable indicatorDrawable = new ColorDrawable(color);
			Drawable filter = getResources().getDrawable(R.drawable.actionbar_bottom);
			LayerDrawable drawable = new LayerDrawable(new Drawable[] { indicatorDrawable, filter });
			if (backgroundDrawable == null) {
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
					drawable.setCallback(drawableCallback);
				}
			} else {
				TransitionDrawable trans = new TransitionDrawable(new Drawable[] { backgroundDrawable, drawable });
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
					trans.setCallback(drawableCallback);
				}
				trans.startTransition(200);
			}
			backgroundDrawable = drawable;
		}

		indicatorColor = color;
	}

    /**
     * Shows the unread badge in tipText, or hides it when the badge is null; tipText must already
     * be bound by initViews.
     */
    @Override
    public void updateData() {
        String unreadBadge = UnreadCounter.getInstance().getUnreadBadge();
        if (unreadBadge == null) {
            tipText.setVisibility(View.GONE);
        } else {
            tipText.setText(unreadBadge);
            tipText.setVisibility(View.VISIBLE);
        }
    }

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
								   int positionOffsetPixels) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/**
	 * Ignores a null map. For 200025, status 0 shows money and replaces the four lists, while any
	 * other status toasts the message. In both cases the four fragments are then built and added,
	 * so the tabs appear even after a failure.
	 */
	public void handleResponse(Object... params) {
		int id = (Integer) params[0];
		HashMap map = (HashMap) params[1];
		if(map == null) {
			return;
		}
		Integer status = (Integer) map.get(ApiEndpoints.statusCodeKey);
		String message = (String) map.get(ApiEndpoints.messageKey);
		switch (id) {
			case 200025:

				if (status == 0) {
					// When status is 0 the reply must carry money as an Integer, or unboxing
					// throws NullPointerException.
					int money = (Integer) map.get("money");
					this.moneyText.setText("" + money);

					props = (List) map.get("props");
					vehicleProps = (List) map.get("vehiclePropsBean");
					vips = (List) map.get("vips");
					wardProps = (List) map.get("wardPropsBean");
				} else {
					Utils.showToast(context, message);
				}

				ProductListFragment mVehicleFragment = new ProductListFragment(vehicleProps, this);
				PaymentFragment mVipFragment = new PaymentFragment(vips, this);
				GoodsListFragment mPropsFragment = new GoodsListFragment(props, this);

				RecordListFragment mWareFragment = new RecordListFragment(wardProps, this);

				// Added in the order that pairs each fragment with its title in tabTitles by
				// index.
				fragments.add(mVehicleFragment);
				fragments.add(mVipFragment);
				fragments.add(mWareFragment);
				fragments.add(mPropsFragment);

				// The adapter is created only after the fragments exist, because getItem reads
				// them by index.
				if(tabTitles.size() > 0) {
					pagerAdapter = new PropsPagerAdapter(this, getChildFragmentManager(), tabTitles);
					viewPager.setAdapter(pagerAdapter);
					// 4 dp in pixels, e.g. 6 px at density 1.5.
					final int pageMargin = (int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP,
							4,
							getResources().getDisplayMetrics()
					);
					viewPager.setPageMargin(pageMargin);

					tabStrip.setViewPager(viewPager);

					applyIndicatorColor(indicatorColor);
					// Selected after setAdapter, since the pager has no pages to move to before
					// that.
					viewPager.setCurrentItem(currentItem);
				}

				break;
			default:
				break;
		}
	}

	@Override
	protected View createView() {
		return LayoutInflater.from(context).inflate(R.layout.store_content, null);
	}

	/**
	 * Binds the title bar. The right button gets the goods-box label with no background and shares
	 * clickListener with the back button. It styles the tab strip, then sends the data request;
	 * the pager is filled later by handleResponse.
	 */
	@Override
	protected void initViews() {
        tipText = (TextView) findView(R.id.empty_text);
		backButton = (Button) findView(R.id.left_button);
		moneyText = (TextView) findView(R.id.money_text);

		TextView title = (TextView) findView(R.id.title_text_view);
		title.setText(getResources().getString(R.string.props_tab_fragment_title));
		Button rightBtn = (Button) findView(R.id.btn_right);
		rightBtn.setBackgroundDrawable(null);
		rightBtn.setText(R.string.my_goods_box_title_view);
		rightBtn.setTextSize(13);
		rightBtn.setTextColor(getResources().getColor(R.color.props_tab_text));
		rightBtn.setOnClickListener(clickListener);
		rightBtn.setVisibility(View.VISIBLE);

		rightBtn.setOnClickListener(clickListener);
		backButton.setOnClickListener(clickListener);
		tabStrip = (PagerSlidingAnchorRankStrip) findView(R.id.tab_strip);
		viewPager = (ViewPager) findView(R.id.view_pager);

		indicatorColor = Color.parseColor("");

		tabStrip.setTextSize(14, 15);

		tabStrip.setTextColor(getResources().getColor(R.color.props_tab_text));
		loadProps();
		
	}
	/**
	 * Switches tabs directly; viewPager must already be bound by initViews.
	 */
	public void setCurrentPage(int page){
		viewPager.setCurrentItem(page);
	}
	
	/**
	 * Field initialisers run when the fragment is constructed, so this listener exists before
	 * initViews uses it.
	 */
	private View.OnClickListener clickListener = new PropsClickListener(this);

	/**
	 * Reads the starting tab and builds the four titles before super.onCreate; the titles must be
	 * in place before a reply reaches handleResponse.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		currentItem = getArguments().getInt("currentItem", 0);
		activity = (BaseActivity) getActivity();
		context = activity.getApplicationContext();

		tabTitles.add(getResources().getString(R.string.props_tab_fragment_tab_titles_item));
		tabTitles.add(getResources().getString(R.string.props_tab_fragment_string_450));
		tabTitles.add(getResources().getString(R.string.props_tab_fragment_string));
		tabTitles.add(getResources().getString(R.string.props_tab_fragment_string_44f));

		userInfo = UserManager.getUserInfo(context);

		super.onCreate(savedInstanceState);
	}

	/**
	 * Used by applyIndicatorColor below Jelly Bean MR1 so drawable frames are posted on handler.
	 */
	private Drawable.Callback drawableCallback = new PropsDrawableCallback(this);

	/**
	 * Nulls handler so PropsTabHandler drops late replies, then removes the pager's child views.
	 */
	@Override
	public void onDestroy() {
		handler = null;
		viewPager.removeAllViews();
		super.onDestroy();
	}
}
