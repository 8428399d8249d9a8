/*
 * Runs a network trace through TraceTask, which writes into the result, info and copy views. When
 * NetworkState reports a connection, a GET to testUrl fetches the target list first. A reply with
 * statuscode 0 and a non-empty data.urls array feeds those URLs to the trace; every other outcome
 * falls back to startTrace with a null list. onDestroy passes teardown to the current task.
 */
package com.alsania.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alsania.Task.TraceTask;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.request.ResponseParser;
import com.alsania.utils.StatusBarUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs a network trace and shows its output. The target list comes from testUrl when NetworkState.isConnected(this) is
 * true.
 */
public class NetWorkDiagnosisActivity extends BaseActivity{
	private final String testUrl = "https://pics.cdn-host.example/test.json";

	/**
	 * The most recently created trace; onDestroy calls onDestory on it when set.
	 */
	private TraceTask traceTask;
	private TextView resultText;
	private TextView titleText;
	private Button leftButton;
	private String title;
	private TextView copyText;
	private TextView infoText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarUtils.setStatusBarColor(this, -1);
		StatusBarUtils.setStatusBarLightMode(this, false);
		setContentView(R.layout.network_diagnoseis);
		init();
	}

	@Override
	public void init() {
		title = getIntent().getStringExtra("title");
		titleText = (TextView) findViewById(com.sjmedia.R.id.tv_nav_title);
		copyText = (TextView) findViewById(R.id.tv_nav_right);
		copyText.setText(R.string.menu_copy);
		resultText = (TextView) findViewById(R.id.tv_result);
		infoText = (TextView) findViewById(R.id.tv_cope_newwork_info);
		infoText.setText(R.string.process_of_testing);
		infoText.setTextColor(getResources().getColor(R.color.BlackColor));
		infoText.setBackgroundResource(R.drawable.shape_cope_network_info_checking);
		titleText.setText(title);
		titleText.setSelected(true);
		leftButton = (Button) findViewById(com.sjmedia.R.id.btn_nav_left);
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NetWorkDiagnosisActivity.this.finish();
			}
		});
		// When NetworkState.isConnected(this) is true, target URLs are fetched first. Otherwise the trace starts at
		// once with a null URL list.
		if (com.netdiagnose.LDNetDiagnoService.NetworkState.isConnected(this)) {
			fetchTestUrls();
		} else {
			startTrace();
		}
	}
	@Override
	public void refresh(Object... params) {
	}

	private void startTrace() {
		infoText.setVisibility(View.VISIBLE);
		// A null URL list runs the trace without server-supplied targets.
		traceTask = new TraceTask(this, null,resultText,infoText,copyText);
		traceTask.doTask();
	}

	/**
	 * 读取服务端测试的地址
	 */
	private void fetchTestUrls() {
		RequestParams params = new RequestParams();
		ResponseParser parser = new ResponseParser(1);
		BaseHttpRequest getUrlsRequest = new BaseHttpRequest(testUrl,
				params, parser, this);
		getUrlsRequest.sendGet(new RequestListener() {
			@Override
			public void onRequestFinish(BaseHttpRequest request, Object result) {
				// The listener gets the parsed response object, which onUrlsLoaded inspects.
				onUrlsLoaded(result);
			}
		});
	}

	protected void onUrlsLoaded(Object result) {
		// Any result that is not a JSONObject falls through to the default trace.
		if (result instanceof JSONObject) {
			JSONObject jsonObject = (JSONObject) result;
			// optInt yields 0 when "statuscode" is missing or not numeric, so a reply without it
			// still passes this check if "data" is an object.
			if (0 == jsonObject.optInt("statuscode")
					&& jsonObject.optJSONObject("data") != null) {
				JSONArray jsonArray = jsonObject.optJSONObject("data").optJSONArray("urls");
				ArrayList<String> urls = new ArrayList<String>();
				// With status 0 but no "urls" array, or an empty one, the default trace runs.
				if (jsonArray != null) {
					// An element whose getString throws is logged and skipped, so the list can end
					// up shorter than the array.
					for (int i = 0; i < jsonArray.length(); i++) {
						try {
							urls.add(jsonArray.getString(i));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				// Example: data.urls with two strings runs the trace on those two, while an empty
				// array runs startTrace.
				if (urls.size() > 0) {
					infoText.setVisibility(View.VISIBLE);
					traceTask = new TraceTask(this, urls,resultText,infoText,copyText);
					traceTask.doTask();
				} else {
					startTrace();
				}
			} else {
				startTrace();
			}
		} else {
			startTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A null check is needed because fetchTestUrls can still be waiting when the activity is
		// destroyed.
		if (traceTask != null) {
			traceTask.onDestory();
		}
	}
}
