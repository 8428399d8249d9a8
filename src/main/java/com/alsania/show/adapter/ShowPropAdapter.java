/*
 * Shows props as cells with an icon, name, price and an optional remaining label, reusing cells
 * through a holder kept in each cell's tag. In compact mode, each bind sets the cell and icon to
 * fixed dp sizes. A tap is ignored when Utils.isDoubleClick reports a repeat; otherwise it hands
 * the prop and the compact flag to ShowWardDialog.showPropDialog.
 */
package com.alsania.show.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.show.bean.ShowProp;
import com.alsania.show.utils.ShowWardDialog;
import com.alsania.ui.R;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.Utils;

import java.util.List;

public class ShowPropAdapter extends BaseAdapter{
	private List<ShowProp> props;
	private Context context;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private boolean compact;

	private ShowWardDialog propListener;
	
	public ShowPropAdapter(List<ShowProp> props ,Context context,ShowWardDialog propListener,boolean compact){
		this.props = props;
		this.context = context;
		this.propListener = propListener;
		this.compact = compact;

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		imageLoader = ImageLoader.getInstance(context);
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, but getItem and getView still index props directly.
		return props == null ? 0 : props.size();
	}

	@Override
	public Object getItem(int position) {
		return props.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			PropHolder holder = new PropHolder();
			convertView = inflater.inflate(R.layout.show_prop_item, null);

			holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.rl_show_gift_item);
			holder.iconView = (ImageView)convertView.findViewById(R.id.iv_gift_item);
			holder.nameView = (TextView)convertView.findViewById(R.id.tv_gift_item_name);
			holder.priceView = (TextView) convertView.findViewById(R.id.tv_gift_item_price);
			holder.dayCountView = (TextView) convertView.findViewById(R.id.tv_show_gift_daycount);
			// Set only once at inflation, since recycled cells keep the text size.
			holder.dayCountView.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);

			convertView.setTag(holder);
		}
		PropHolder holder = (PropHolder)convertView.getTag();
		ShowProp prop = props.get(position);

		// An empty remain hides the label; any other value is shown as given.
		if (!"".equals(prop.remain)) {
			holder.dayCountView.setVisibility(View.VISIBLE);
			holder.dayCountView.setText(prop.remain);
		} else {
			holder.dayCountView.setVisibility(View.GONE);
		}

		// Compact cells are 50dp square, while the icon is set to 67 by 36 dp. The flag is fixed
		// for the adapter, so non-compact cells never need their sizes reset.
		if (this.compact){
			holder.rootLayout.getLayoutParams().width = DensityUtil.dpToPx(context,50.0F);
			holder.rootLayout.getLayoutParams().height = DensityUtil.dpToPx(context,50.0F);
			holder.iconView.getLayoutParams().width = DensityUtil.dpToPx(context,67.0F);
			holder.iconView.getLayoutParams().height = DensityUtil.dpToPx(context,36.0F);
		}

		imageLoader.displayImage(prop.pic_url, holder.iconView);
		holder.nameView.setText(prop.name);
		// Concatenation turns the price into a String before setText.
		holder.priceView.setText(""+prop.price);

		convertView.setOnClickListener(new PropClickListener(prop));
		return convertView;
	}
	/**
	 * Holds its own prop, so each bind's listener opens the dialog for the prop shown at that
	 * moment.
	 */
	class PropClickListener implements View.OnClickListener {
		private ShowProp prop;

		public PropClickListener(ShowProp prop) {
			this.prop = prop;
		}

		@Override
		public void onClick(View v) {
			// Quick repeated taps are dropped, so the dialog does not open twice.
			if (Utils.isDoubleClick())
				return;
			propListener.showPropDialog(prop, compact);
		}
	}
	private class PropHolder {
		RelativeLayout rootLayout;
		ImageView iconView;
		TextView nameView;
		TextView priceView;
		TextView dayCountView;// 多少天
	}
}
