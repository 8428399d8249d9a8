/*
 * Runs a connectivity check for a list of urls on one background thread and streams a text report
 * to the screen. doTask starts the thread once; for each url trace resolves the host, then opens
 * up to CONNECT_TIMES sockets to the first address. Every line goes through append, which grows
 * the shared report under its lock and posts the whole text to resultText. When the loop ends,
 * finish makes infoText and copyText copy the report, and onDestory stops further work and UI
 * updates.
 */
package com.alsania.Task;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alsania.net.HostConfig;
import com.alsania.ui.R;
import com.alsania.utils.Utils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * The network diagnosis of NetWorkDiagnosisActivity: for each target url, off the main thread, the
 * host's name lookup and three timed connections to its port. Each line goes into resultText as it
 * comes; when all are done infoText and copyText copy the report to the clipboard. With no urls the
 * app's own hosts (HostConfig) are tried.
 */
public class TraceTask {
	/**
	 * Connection attempts per url, and the timeout of each in milliseconds.
	 */
	private static final int CONNECT_TIMES = 3;
	private static final int CONNECT_TIMEOUT = 3000;

	private final Activity activity;
	private final List<String> urls;
	private final TextView resultText;
	private final TextView infoText;
	private final TextView copyText;
	private final StringBuilder report = new StringBuilder();
	private Thread thread;
	/**
	 * Read by both the worker and the UI thread, hence volatile; once set, later urls and pending
	 * UI posts are skipped.
	 */
	private volatile boolean stopped;

	public TraceTask(Activity activity, List<String> urls, TextView resultText, TextView infoText, TextView copyText) {
		this.activity = activity;
		this.urls = new ArrayList<String>();
		if (urls == null || urls.isEmpty()) {
			this.urls.add(HostConfig.getCurrentHost());
			this.urls.add(HostConfig.getBackupHost());
		} else {
			this.urls.addAll(urls);
		}
		this.resultText = resultText;
		this.infoText = infoText;
		this.copyText = copyText;
	}

	public void doTask() {
		// A second call is ignored, so the report is built at most once per task.
		if (thread != null) {
			return;
		}
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				for (String url : urls) {
					// Checked before each url, so a stop takes effect between targets and finish
					// is then never called.
					if (stopped) {
						return;
					}
					trace(url);
				}
				finish();
			}
		}, "TraceTask");
		thread.start();
	}

	public void onDestory() {
		stopped = true;
		if (thread != null) {
			thread.interrupt();
		}
	}

	private void trace(String url) {
		Uri uri = Uri.parse(url);
		// A url without a scheme parses with no host part, so the whole string is used as the host
		// name.
		String host = uri.getHost();
		if (TextUtils.isEmpty(host)) {
			host = url;
		}
		int port = uri.getPort();
		if (port < 0) {
			// With no explicit port: 80 for http, 443 for anything else, including a missing
			// scheme.
			port = "http".equalsIgnoreCase(uri.getScheme()) ? 80 : 443;
		}
		append("目标: " + url);
		InetAddress[] addresses;
		long start = System.currentTimeMillis();
		try {
			addresses = InetAddress.getAllByName(host);
		} catch (IOException e) {
			append("域名解析失败: " + host + " " + e.getMessage());
			append("");
			return;
		}
		StringBuilder ips = new StringBuilder();
		for (InetAddress address : addresses) {
			if (ips.length() > 0) {
				ips.append(", ");
			}
			ips.append(address.getHostAddress());
		}
		append("域名解析: " + host + " -> " + ips + " (" + (System.currentTimeMillis() - start) + "ms)");
		// Also ends early once stopped; each attempt uses a fresh socket, closed in finally
		// whether connect worked or not.
		for (int i = 1; i <= CONNECT_TIMES && !stopped; i++) {
			Socket socket = new Socket();
			start = System.currentTimeMillis();
			try {
				socket.connect(new InetSocketAddress(addresses[0], port), CONNECT_TIMEOUT);
				append("连接 " + i + ": " + addresses[0].getHostAddress() + ":" + port + " "
						+ (System.currentTimeMillis() - start) + "ms");
			} catch (IOException e) {
				append("连接 " + i + ": " + addresses[0].getHostAddress() + ":" + port + " 失败 " + e.getMessage());
			} finally {
				try {
					socket.close();
				} catch (IOException e) {
					// already closed
				}
			}
		}
		append("");
	}

	private void append(String line) {
		final String text;
		// Lock shared with copyReport; the snapshot is taken inside it, so each post carries a
		// complete report up to that line.
		synchronized (report) {
			report.append(line).append('\n');
			text = report.toString();
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!stopped) {
					resultText.setText(text);
				}
			}
		});
	}

	private void finish() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (stopped) {
					return;
				}
				View.OnClickListener copyListener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						copyReport();
					}
				};
				infoText.setText(R.string.copy_to_clipboard);
				infoText.setOnClickListener(copyListener);
				copyText.setOnClickListener(copyListener);
			}
		});
	}

	private void copyReport() {
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		if (clipboard == null) {
			return;
		}
		synchronized (report) {
			clipboard.setPrimaryClip(ClipData.newPlainText("trace", report.toString()));
		}
		Utils.showToastResource(R.string.copied);
	}
}
