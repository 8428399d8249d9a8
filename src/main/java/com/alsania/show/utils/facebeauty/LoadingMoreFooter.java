/*
 * Builds and drives a list footer view that shows a loading prompt, an in-progress prompt or a
 * no-more-items panel. createView inflates the layout and caches its child views. setState then
 * switches their visibility by an integer state code, so createView must run before any setState
 * call.
 */
package com.alsania.show.utils.facebeauty;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alsania.ui.R;

/**
 * 列表加载更多的提示视图
 */

public class LoadingMoreFooter {
	private View rootView;
	/* 视图所在的Activity */
	private Activity activity;
	private ProgressBar progressBar;
	private TextView loadingText;
	private LinearLayout loadingLayout;
	private LinearLayout  noMoreLayout;

	/**
	 * 构造方法
	 * 
	 * @param activity
	 *            视图的加载者，必要参数
	 */
	public LoadingMoreFooter(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Inflates with a null parent, so the caller attaches the returned view. The progress bar,
	 * label and no-more panel all start gone, leaving only the outer loading layout shown.
	 */
	public View createView(){
		rootView = activity.getLayoutInflater().inflate(
				R.layout.loadingmore, null);
		progressBar = (ProgressBar) rootView.findViewById(R.id.pb_loading_more);
		loadingText = (TextView) rootView.findViewById(R.id.tv_loading_more);
		loadingLayout = (LinearLayout) rootView.findViewById(R.id.linearLayout1);
		noMoreLayout = (LinearLayout)rootView.findViewById(R.id.ll_search_no_more);
		progressBar.setVisibility(View.GONE);
		loadingText.setVisibility(View.GONE);
		noMoreLayout.setVisibility(View.GONE);
		return  rootView;
	}
	/**
	 * 根据状态切换提示的显示
	 * @param type
	 */
	public void setState(int type){
		// Codes 0 to 4 select idle, uploading, text only, a fixed text line and no more items; any
		// other value leaves every view untouched.
		switch(type){
		case 0:
			progressBar.setVisibility(View.GONE);
			loadingText.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.VISIBLE);
			noMoreLayout.setVisibility(View.GONE);
			break;
			//type为1,现正在上传。。。
		case 1:
			progressBar.setVisibility(View.VISIBLE);
			loadingText.setVisibility(View.VISIBLE);
			loadingLayout.setVisibility(View.VISIBLE);
			noMoreLayout.setVisibility(View.GONE);
			loadingText.setText(R.string.now_upload);
			break;
		// Shows whatever text the label last held, since this case sets none.
		case 2:
			progressBar.setVisibility(View.GONE);
			loadingText.setVisibility(View.VISIBLE);
			loadingLayout.setVisibility(View.VISIBLE);
			noMoreLayout.setVisibility(View.GONE);
			break;

		case 3: {
			progressBar.setVisibility(View.GONE);
			loadingText.setVisibility(View.VISIBLE);
			loadingLayout.setVisibility(View.VISIBLE);
			noMoreLayout.setVisibility(View.GONE);
			loadingText.setText("更多主播正在补妆中....");
			break;
		}
		//没有更多加载
		case 4:
			// Only the two layouts change here; the progress bar and label keep their earlier
			// visibility.
			loadingLayout.setVisibility(View.GONE);
			noMoreLayout.setVisibility(View.VISIBLE);

			break;
			
		default:
				break;
			
		}
	}
}
