/*
 * Hosts one PropsTabFragment in store_container. The fragment opens with argument 1 when the
 * intent's "enter_vip" extra is true, and with 0 otherwise. It is saved under "mContent" and
 * restored in onCreate, so a recreated activity reuses it. onActivityResult passes results on to
 * it.
 */
package com.alsania.ui;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;

import com.alsania.fragment.PropsTabFragment;

/**
 * 商店页面
 */
public class StorActivity extends BaseActivity{
	private PropsTabFragment contentFragment; //当前显示fragment
	private FragmentManager fragmentManager;

	@Override
	public void refresh(Object... args) {
		
	}

	@Override
	public void init() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Null only before onCreate has assigned the fragment.
		if(contentFragment != null) {
			contentFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_container);
		fragmentManager = getSupportFragmentManager();
		Intent intent = getIntent();

		// 恢复已经显示的fragment
		if(savedInstanceState != null) {
			// On recreation the saved fragment is looked up, so no second instance is built.
			contentFragment = (PropsTabFragment) fragmentManager.getFragment(savedInstanceState, "mContent");
		}

		// 如果Activity第一次加载
		if(contentFragment == null) {
			if(intent.getBooleanExtra("enter_vip", false)) {
				contentFragment = PropsTabFragment.newInstance(1); // 进入vip商店
			}else {
				contentFragment = PropsTabFragment.newInstance(0); // 进入普通商店
			}
		}
		// The replace runs on both first creation and recreation, tagging the fragment "store".
		fragmentManager.beginTransaction()
			.replace(R.id.store_container, contentFragment, "store")
			.commit();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// onCreate always assigns contentFragment, so a fragment is saved here.
		fragmentManager.putFragment(outState, "mContent", contentFragment);
	}
}
