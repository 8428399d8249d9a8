/*
 * Shows votable products in a ListView. Each row has an image, name, vote count, optional title
 * line and an action button, and rows reuse view holders kept in the view tag. The button's
 * listener decides by the product's free flag: free products are voted at once through the hosting
 * VoteActivity, and paid ones first show a confirmation dialog quoting the price. Both paths act
 * only when the adapter's activity is a VoteActivity.
 */
package com.alsania.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.domain.ProductInfo;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.R;
import com.alsania.ui.activity.VoteActivity;

import java.util.List;

public class VoteProductAdapter extends BaseAdapter {

	private BaseActivity activity;
	private List<ProductInfo> products;
	/**
	 * Obtained once through getInstance with the application context and reused for every row
	 * image.
	 */
	private ImageLoader imageLoader;
	LayoutInflater inflater;

	public VoteProductAdapter(BaseActivity activity, List<ProductInfo> products) {
		this.activity = activity;
		this.products = products;
		imageLoader = ImageLoader.getInstance(activity.getApplicationContext());
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView shows no rows instead of failing.
		if (products != null) {
			return products.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return products.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VoteViewHolder holder;
		// On first use of a row view, its children are looked up once and cached in the tag so
		// later binds skip findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.vote_act_header_view, null);
			holder = new VoteViewHolder();

			holder.titleView = ((TextView) convertView
					.findViewById(R.id.tv_vote_product_title));
			holder.descView = ((TextView) convertView.findViewById(R.id.textView2));
			holder.remarkView = ((TextView) convertView.findViewById(R.id.textView3));
			holder.imageView = ((ImageView) convertView.findViewById(R.id.iv_vote_image));
			holder.buttonView = ((Button) convertView.findViewById(R.id.button1));
			convertView.setTag(holder);
		} else {
			holder = (VoteViewHolder) convertView.getTag();
		}

		// The title is hidden first and shown only when jsk_desc is non-empty, because recycled
		// rows would otherwise keep an earlier product's title.
		holder.titleView.setVisibility(View.GONE);
		// For an empty list or an out-of-range position, only the title is reset, and the row's
		// other views keep what they showed before.
		if ((products != null) && (products.size()) > 0
				&& (position < products.size())) {
			ProductInfo product = products.get(position);
			if (!TextUtils.isEmpty(product.jsk_desc)) {
				holder.titleView.setVisibility(View.VISIBLE);
				holder.titleView.setText(product.jsk_desc);
			}
			holder.buttonView
			.setBackgroundResource(R.drawable.vote_gold);
			imageLoader.displayImage(product.getImage(), holder.imageView);
			holder.descView.setText(product.getName());
			// The vote count gets a leading "+" and the vote string resource, so 10 gives "+10"
			// followed by that string.
			holder.remarkView.setText("+" + product.getVote_num()
					+ convertView.getResources().getString(R.string.vote));
			holder.buttonView.setText(product.getButton());
			// A new listener is attached on each bind, so the button acts on the product now shown
			// in the row and not on one from before recycling.
			holder.buttonView.setOnClickListener(new VoteClickListener(product));
		}

		return convertView;
	}

	/**
	 * Handles the row button for the one product captured at bind time.
	 */
	class VoteClickListener implements View.OnClickListener {

		private ProductInfo product;

		public VoteClickListener(ProductInfo product) {
			super();
			this.product = product;
		}

		@Override
		public void onClick(View v) {
			if (product.isFree) {
				if (activity instanceof VoteActivity) {
					((VoteActivity) activity).voteForProduct(product);
				}
			} else {
				if (activity instanceof VoteActivity) {
					// The message is the pay_vote string, then the product's money, then
					// pay_vote_money. Only the positive button calls voteFreeForProduct, and the
					// negative button has no listener, so it only closes the dialog.
					new AlertDialog.Builder(activity)
							.setMessage(
									activity.getString(R.string.pay_vote)
											+ product.getMoney()
											+ activity
													.getString(R.string.pay_vote_money))
							.setPositiveButton(R.string.positive,
							new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
										DialogInterface dialog, int which) {
											((VoteActivity) activity)
													.voteFreeForProduct(product);
										}
									})
							.setNegativeButton(R.string.negative, null)
							.create().show();
				}
			}
		}

	}

	/**
	 * Caches one row's child views so each bind skips the lookups.
	 */
	private class VoteViewHolder {
		private TextView titleView;
		private ImageView imageView;
		private TextView descView;
		private TextView remarkView;
		private Button buttonView;
	}
}
