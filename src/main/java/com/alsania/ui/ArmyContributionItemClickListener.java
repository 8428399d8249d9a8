/*
 * Opens CardActivity for the contribution behind a tapped list row, passing the contribution's id
 * as the "id" extra.
 */
package com.alsania.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alsania.show.bean.ArmyContributionBean;

public class ArmyContributionItemClickListener implements AdapterView.OnItemClickListener{

	final ArmyContributionActivity activity;

	public ArmyContributionItemClickListener(ArmyContributionActivity activity){
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(activity.items != null){
			Intent intent = new Intent(activity, CardActivity.class);
			// Row positions are offset by two into items, so position p opens items[p+2]; with 6
			// items, positions 0 to 3 open items 2 to 5, while later rows, or lists of 3 or fewer
			// items, do nothing.
			if(activity.items.size()>3&&position<activity.items.size()-2)
			{
				ArmyContributionBean contribution = activity.items.get(position+2);
				intent.putExtra("id", contribution.getId());
				activity.startActivity(intent);
			}
		}
	}

}
