package com.alsania.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alsania.army.StoreFragment;
import com.alsania.domain.PropInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.utils.Utils;

import java.util.HashMap;
import java.util.List;

/**
 * The prop tab of the store (StoreFragment): PropGridAdapter's grid, whose buy replies (10084) are
 * shown here; a bought prop sends "com.alsania.refresh.stor", on which PropStoreFragment reloads
 * the balance into the store's money text.
 */
public class StorePropAdapter extends PropGridAdapter {

	public StorePropAdapter(Context context, List<PropInfo> props, StoreFragment holder) {
		super(context, props, new BuyResultHandler(context));
	}

	static class BuyResultHandler extends Handler {
		private final Context context;

		BuyResultHandler(Context context) {
			super(Looper.getMainLooper());
			this.context = context;
		}

		@Override
		public void handleMessage(Message msg) {
			HashMap<String, Object> result = (HashMap<String, Object>) msg.obj;
			if (msg.what != 10084 || result == null) {
				return;
			}
			Utils.dismissProgress(context);
			Integer statusCode = (Integer) result.get(ApiEndpoints.statusCodeKey);
			if (statusCode != null && statusCode == 0) {
				context.sendBroadcast(new Intent("com.alsania.refresh.stor"));
			}
			Utils.showToast(context, (String) result.get(ApiEndpoints.messageKey));
		}
	}
}
