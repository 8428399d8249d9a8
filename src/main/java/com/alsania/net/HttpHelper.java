/*
 * A static HTTP layer that sends GET, POST, PUT and multipart upload requests through Apache
 * HttpClient and returns the response body as a string. Every request method builds its own client
 * and connection manager and shuts it down in a finally block. Outgoing URLs pass through
 * RequestSigner, headers come from ContextManager.collectAll, and request bodies are run through
 * CryptoHelper with Utils.getCryptKey. Responses are un-gzipped and decrypted when they lack a
 * plain-text marker, then usually handed to Utils.processResponse and ContextManager.pushFromJson.
 * Apart from doGet, which returns null, failures come back as a JSON envelope with status code
 * -1000 and a localized message. The only shared state is pendingRequests, which holds cancellable
 * uploads for cancelAll.
 */
package com.alsania.net;

import com.alsania.context.ContextManager;
import com.alsania.crypto.CryptoHelper;
import com.alsania.domain.SystemInfo;
import com.alsania.ui.R;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.ConnectionManager;
import com.alsania.utils.LogUtil;
import com.alsania.utils.RequestSigner;
import com.alsania.utils.Utils;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static. Because each request method creates and discards its own client,
 * concurrent calls share only the pendingRequests list.
 */
public class HttpHelper {
	/**
	 * Holds in-flight upload POSTs whose caller passed singleRequestable=true, so cancelAll can
	 * abort them. Every add, remove and iteration synchronizes on this list object itself, so the
	 * field must keep pointing at the same instance.
	 */
	private static ArrayList<HttpPost> pendingRequests = new ArrayList<HttpPost>();

	/**
	 * Returns the body of a 200 response as text, after the decrypt passes, processResponse and
	 * pushFromJson. Any other status, a null response or any exception yields null rather than an
	 * error envelope. Unlike the other request methods it neither checks network availability nor
	 * sets connect or socket timeouts.
	 */
	public static String doGet(String url) {
		// The URL returned by RequestSigner.signUrl replaces the caller's URL, so the request goes
		// to the signed form.
		url = RequestSigner.signUrl(url);

		HttpClient httpClient = null;
		try {
			// The DefaultHttpClient(cm, params) constructor below resolves schemes only through
			// this registry. It maps https to port 443 with the library's default SSL factory and
			// http to port 80 with plain sockets.
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(),443));
			schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(),80));
			// The params are borrowed from a throwaway DefaultHttpClient so its defaults are kept.
			// The user agent joins three parts with underscores: a prefix "app", release "4.4" and
			// model "M1" give "app_4.4_M1".
			HttpParams params = new DefaultHttpClient().getParams();
			params.setParameter("http.useragent", ConnectionManager.userAgentPrefix + "_"+ android.os.Build.VERSION.RELEASE + "_"+ android.os.Build.MODEL);
			// A new thread-safe connection manager is created for each call. The finally block
			// shuts it down so the call's sockets are released.
			ClientConnectionManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);
			httpClient = new DefaultHttpClient(cm, params);
			HttpGet get = new HttpGet(url);
			// addCommonHeaders returns the same object it was given, so this cast back to HttpGet
			// always matches.
			get = (HttpGet) addCommonHeaders(get);
			HttpResponse httpResponse = httpClient.execute(get);
			// Only status 200 reads the body; every other status skips to the final return null.
			if (httpResponse != null&& httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String result = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
				// The substring test decides whether the body is encrypted. A body such as
				// {"status":{...}} is kept as-is, while a body without the text "status" is passed
				// to CryptoHelper.decrypt.
				if (result != null && !result.contains("status")) {
					result = CryptoHelper.decrypt(result, Utils.getCryptKey());
				}
				// a second pass runs when the first one still yields no "status"
				if (result != null && !result.contains("status")) {
					result = CryptoHelper.decrypt(result, Utils.getCryptKey());
				}
				// The processed text is what gets pushed into ContextManager and returned, so the
				// push must come after processResponse.
				result = Utils.processResponse(result);
				ContextManager.pushFromJson(result);
				return result;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// This runs even when the try block returns, so the connection manager is shut down on
			// success and on failure.
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
		return null;
	}
	/**
	 * Sends the encrypted JSON as the raw body, with no form prefix and content type
	 * application/json.
	 */
	public static String postJson(String url, String json) {
		return sendPost(url, json, "application/json", false);
	}

	/**
	 * Lets the caller choose both the content type and whether the encrypted body is prefixed with
	 * "jsonstr=".
	 */
	public static String requestWithBody(String url, String json, String contentType, boolean formField) {
		return sendPost(url, json, contentType, formField);
	}

	/**
	 * Sends the body as a form: if the encrypted JSON is "abc", the body is "jsonstr=abc" with
	 * content type application/x-www-form-urlencoded.
	 */
	public static String postForm(String url, String json) {
		return sendPost(url, json, "application/x-www-form-urlencoded", true);
	}

	/**
	 * POSTs the encrypted json to url and returns the decrypted and processed response. Being
	 * offline, a connect timeout, a non-200 status or any other exception each returns a status
	 * envelope instead, built by one of the blocks below.
	 */
	public static String sendPost(String url, String json, String contentType, boolean formField) {
		// The signing step receives the plain json, before encryption, together with the URL.
		url = RequestSigner.signParams(url, json);
		// When offline, no request is made. The caller gets
		// {"status":{<JSON_STATUSCODE>:-1000,<JSON_STATUSMESSAGE>:no_connectivity_internet text}},
		// the same shape every error path in this class returns.
		if (!Utils.isNetworkAvailable(ShowSelfApp.getInstance2().getApplicationContext())) {
			JSONObject jsonObject = new JSONObject();
			JSONObject jsonObjectStatus = new JSONObject();
			try {
				jsonObjectStatus.put(Statics.JSON_STATUSCODE, -1000);
				jsonObjectStatus.put(Statics.JSON_STATUSMESSAGE, ShowSelfApp.getInstance2().getResources().getString(R.string.no_connectivity_internet));
				jsonObject.put("status", jsonObjectStatus);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return jsonObject.toString();
		}

		String result = null;
		HttpClient httpClient = null;
		try {
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(),443));
			schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(),80));
			HttpParams params = new DefaultHttpClient().getParams();
			params.setParameter("http.useragent", ConnectionManager.userAgentPrefix + "_"+ android.os.Build.VERSION.RELEASE + "_"+ android.os.Build.MODEL);
			ClientConnectionManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);
			httpClient = new DefaultHttpClient(cm, params);
			HttpResponse httpResponse = null;
			// Both timeouts are given in milliseconds, so a default of 30 seconds becomes 30000 ms
			// for connecting and 30000 ms of socket inactivity.
			HttpConnectionParams.setConnectionTimeout(httpClient.getParams(),SystemInfo.getShareSystem().getDefaultTimeOutSeconds() *1000); //设置连接超时和 Socket 超时
			HttpConnectionParams.setSoTimeout(httpClient.getParams(),SystemInfo.getShareSystem().getDefaultTimeOutSeconds() * 1000);
			HttpPost post = new HttpPost(url);
			// The request advertises gzip, which is why the response branches below check
			// Content-Encoding before reading the body.
			post.addHeader("Accept-Encoding", "gzip, deflate");
			post = (HttpPost) addCommonHeaders(post);
			// Encryption happens before the optional form prefix, so only the JSON text is
			// encrypted and "jsonstr=" stays readable.
			String sendJson = CryptoHelper.encrypt(json, Utils.getCryptKey());
			StringEntity se = new StringEntity((formField ? "jsonstr=" : "")+ sendJson,"UTF-8");
			se.setContentEncoding("UTF-8");
			se.setContentType(contentType);
			post.setEntity(se);
			httpResponse = httpClient.execute(post);
			if (httpResponse != null&& httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity entity = httpResponse.getEntity();
				Header contentEncoding = entity.getContentEncoding();
				// A Content-Encoding of gzip, in any letter case, makes the entity get wrapped in
				// GzipEntity before reading. That read passes no charset, so the library takes it
				// from the entity or falls back to its default.
				if (contentEncoding != null&& contentEncoding.getValue().equalsIgnoreCase("gzip")) {
					result = EntityUtils.toString(new GzipEntity(entity));
				}else{
					result = EntityUtils.toString(httpResponse.getEntity(),"UTF-8");
				}
				// A single decrypt pass follows the same rule as doGet: the body is decrypted only
				// when it does not contain "status".
				if (result != null && !result.contains("status")) {
					result = CryptoHelper.decrypt(result, Utils.getCryptKey());
				}
			} else if (httpResponse != null) {
				HttpEntity entity = httpResponse.getEntity();
				Header contentEncoding = entity.getContentEncoding();
				if (contentEncoding != null&& contentEncoding.getValue().equalsIgnoreCase("gzip")) {
					result = EntityUtils.toString(new GzipEntity(entity));
				}else{
					result = EntityUtils.toString(httpResponse.getEntity(),"UTF-8");
				}
				throw new Exception(httpResponse.getStatusLine().getStatusCode()+ "  " + result);
			}

		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			JSONObject jsonObject = new JSONObject();
			JSONObject jsonObjectStatus = new JSONObject();
			try {
				jsonObjectStatus.put(Statics.JSON_STATUSCODE, -1000);
				jsonObjectStatus.put(Statics.JSON_STATUSMESSAGE, ShowSelfApp.getInstance2().getResources().getString(R.string.network_sotimeout));
				jsonObject.put("status", jsonObjectStatus);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			return jsonObject.toString();
		} catch (Exception e) {
			LogUtil.debug("NetworkMsg", e.getMessage());
			e.printStackTrace();
			JSONObject jsonObject = new JSONObject();
			JSONObject jsonObjectStatus = new JSONObject();
			try {
				jsonObjectStatus.put(Statics.JSON_STATUSCODE, -1000);
				jsonObjectStatus.put(Statics.JSON_STATUSMESSAGE, ShowSelfApp.getInstance2().getResources().getString(R.string.network_cannot_use));
				jsonObject.put("status", jsonObjectStatus);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			return jsonObject.toString();
		} finally {
			// The client is shut down even when one of the catch blocks returns.
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
		// This is reached only when no exception was thrown: either after a 200, or when execute
		// returned null and result is still null.
		result = Utils.processResponse(result);
		ContextManager.pushFromJson(result);
		return result;

	}

	/**
	 * Works like sendPost, always as a JSON body, but with a few differences. It decides whether
	 * to decrypt by looking for "{" instead of "status". It replaces any reply that fails to parse
	 * as JSON with an envelope. It returns the text without calling processResponse.
	 */
	public static String putJson(String url, String json) {
		url = RequestSigner.signParams(url, json);
		if (!Utils.isNetworkAvailable(ShowSelfApp.getContext())) {
			JSONObject jsonObject = new JSONObject();
			JSONObject jsonObjectStatus = new JSONObject();
			try {
				jsonObjectStatus.put(Statics.JSON_STATUSCODE, -1000);
				jsonObjectStatus.put(Statics.JSON_STATUSMESSAGE, Utils.getResString(R.string.no_connectivity_internet));
				jsonObject.put("status", jsonObjectStatus);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return jsonObject.toString();
		}
		String result = null;
		HttpClient httpClient = null;
		try {
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(),443));
			schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(),80));
			HttpParams params = new DefaultHttpClient().getParams();
			params.setParameter("http.useragent", ConnectionManager.userAgentPrefix + "_"+ android.os.Build.VERSION.RELEASE + "_"+ android.os.Build.MODEL);
			ClientConnectionManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);
			httpClient = new DefaultHttpClient(cm, params);
			// Timeouts are in milliseconds, as in sendPost: the seconds from SystemInfo are
			// multiplied by 1000.
			HttpConnectionParams.setConnectionTimeout(httpClient.getParams(),SystemInfo.getShareSystem().getDefaultTimeOutSeconds()* 1000); // 设置连接超时和 Socket 超时
			HttpConnectionParams.setSoTimeout(httpClient.getParams(),SystemInfo.getShareSystem().getDefaultTimeOutSeconds()* 1000);
			HttpPut put = new HttpPut(url);
			put = (HttpPut) addCommonHeaders(put);
			put.addHeader("Accept-Encoding", "gzip, deflate");
			// The encrypted text is the whole body, with no form prefix.
			String sendJson = CryptoHelper.encrypt(json, Utils.getCryptKey());
			StringEntity stringEntity = new StringEntity(sendJson, "UTF-8");
			stringEntity.setContentEncoding("UTF-8");
			stringEntity.setContentType("application/json");
			put.setEntity(stringEntity);
			HttpResponse httpResponse = httpClient.execute(put);
			if (httpResponse != null&& httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity entity = httpResponse.getEntity();
				Header contentEncoding = entity.getContentEncoding();
				if (contentEncoding != null&& contentEncoding.getValue().equalsIgnoreCase("gzip")) {
					result = EntityUtils.toString(new GzipEntity(entity));
				}else{
					result = EntityUtils.toString(httpResponse.getEntity(),"UTF-8");
				}
				// Any body without a "{" is treated as encrypted. The reply {"a":1} is kept as-is,
				// while a body such as "Xk9q" is decrypted.
				if (result != null && !result.contains("{")) {
					result = CryptoHelper.decrypt(result, Utils.getCryptKey());
				}
			} else if (httpResponse != null) {
				HttpEntity entity = httpResponse.getEntity();
				Header contentEncoding = entity.getContentEncoding();
				if (contentEncoding != null&& contentEncoding.getValue().equalsIgnoreCase("gzip")) {
					result = EntityUtils.toString(new GzipEntity(entity));
				}else{
					result = EntityUtils.toString(httpResponse.getEntity(),"UTF-8");
				}
				// The status and body go into the exception message, and the generic catch below
				// turns it into the network_cannot_use envelope, printing only the stack trace.
				throw new Exception(httpResponse.getStatusLine().getStatusCode()+ "  " + result);
			}
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			JSONObject jsonObject = new JSONObject();
			JSONObject jsonObjectStatus = new JSONObject();
			try {
				jsonObjectStatus.put(Statics.JSON_STATUSCODE, -1000);
				jsonObjectStatus.put(Statics.JSON_STATUSMESSAGE, Utils.getResString(R.string.network_sotimeout));
				jsonObject.put("status", jsonObjectStatus);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			return jsonObject.toString();
		} catch (Exception e) {
			e.printStackTrace();
			JSONObject jsonObject = new JSONObject();
			JSONObject jsonObjectStatus = new JSONObject();
			try {
				jsonObjectStatus.put(Statics.JSON_STATUSCODE, -1000);
				jsonObjectStatus.put(Statics.JSON_STATUSMESSAGE, Utils.getResString(R.string.network_cannot_use));
				jsonObject.put("status", jsonObjectStatus);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			return jsonObject.toString();
		} finally {
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
		// The parsed object is used only as a validity check. Any parse failure, including a null
		// result, replaces the reply with a no_connectivity_internet envelope.
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(result);
		} catch (Exception e) {
			result = null;
			JSONObject jsonObjectFail = new JSONObject();
			JSONObject jsonObjectStatus = new JSONObject();
			try {
				jsonObjectStatus.put(Statics.JSON_STATUSCODE, -1000);
				jsonObjectStatus.put(Statics.JSON_STATUSMESSAGE,Utils.getResString(R.string.no_connectivity_internet));
				jsonObjectFail.put("status", jsonObjectStatus);
				result = jsonObjectFail.toString();
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		}

		// Whatever passed the check, or the fallback envelope, is pushed and returned unprocessed.
		ContextManager.pushFromJson(result);
		return result;
	}


	/**
	 * Upload entry point: it goes through postFileJson, postAudioFile and then postMultipart, with
	 * the data field "jsonstr" and no cancellation registration.
	 */
	public static String postFile(String url, File file, String imgName,
			String postData) {
		return postFileJson(url, file, imgName, postData, false);
	}

	/**
	 * Fixes the data part name to "jsonstr" and passes singleRequestable through, so callers can
	 * make the upload cancellable via cancelAll.
	 */
	public static String postFileJson(String url, File file, String imgName,
			String postData, boolean singleRequestable) {
		return postAudioFile(url, file, imgName, postData, "jsonstr",
				singleRequestable);
	}

	/**
	 * Lets the caller name the data part; the upload is never registered for cancellation.
	 */
	public static String postFileWithField(String url, File file,
			String imgName, String postData, String field) {
		return postAudioFile(url, file, imgName, postData, field, false);
	}

	/**
	 * Passes a null second file, so the name "audio" given for it is never used as a part name.
	 * The file goes under imgName and the data under field.
	 */
	public static String postAudioFile(String url, File file, String imgName,
			String postData, String field, boolean singleRequestable) {
		return postMultipart(url, file, imgName, null, "audio", postData, field,
				singleRequestable);
	}

	/**
	 * Uploads file1 (required) and file2 (optional) as multipart parts, plus url_post in the part
	 * named by field. It returns the processed reply or a status envelope. url_post is also the
	 * payload given to RequestSigner.signParams.
	 */
	public static String postMultipart(String url, File file1, String name1,
			File file2, String name2,String url_post, String field, boolean singleRequestable) {
		url = RequestSigner.signParams(url, url_post);
		// When offline, the same no_connectivity_internet envelope is returned without any
		// request.
		if (!Utils.isNetworkAvailable(ShowSelfApp.getInstance2().getApplicationContext())) {
			JSONObject jsonObject = new JSONObject();
			JSONObject jsonObjectStatus = new JSONObject();
			try {
				jsonObjectStatus.put(Statics.JSON_STATUSCODE, -1000);
				jsonObjectStatus.put(Statics.JSON_STATUSMESSAGE, ShowSelfApp
						.getInstance2().getResources()
						.getString(R.string.no_connectivity_internet));
				jsonObject.put("status", jsonObjectStatus);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return jsonObject.toString();
		}

		String returnValue = null;
		HttpClient httpClient = null;
		// post is declared outside the try so the finally block can unregister it from
		// pendingRequests.
		HttpPost post = null;
		try {
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(),443));
			schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(),80));
			HttpParams params = new DefaultHttpClient().getParams();
			params.setParameter("http.useragent", ConnectionManager.userAgentPrefix + "_"+ android.os.Build.VERSION.RELEASE + "_"+ android.os.Build.MODEL);
			ClientConnectionManager cm = new ThreadSafeClientConnManager(params,schemeRegistry);
			httpClient = new DefaultHttpClient(cm, params);
			HttpConnectionParams.setConnectionTimeout(httpClient.getParams(),
					SystemInfo.getShareSystem().getDefaultTimeOutSeconds()* 1000); // 设置连接超时和 Socket 超时
			HttpConnectionParams.setSoTimeout(httpClient.getParams(),SystemInfo.getShareSystem()
					.getDefaultTimeOutSeconds() * 1000);
			post = new HttpPost(url);
			post.addHeader("Accept-Encoding", "gzip, deflate");
			post = (HttpPost) addCommonHeaders(post);
			// Registration happens before the entity is built and sent, so cancelAll can abort the
			// request while the upload is in progress.
			if (singleRequestable) {
				synchronized (pendingRequests) {
					pendingRequests.add(post);
				}
			}
			MultipartEntity entity = new MultipartEntity();
			// file1 must exist and be non-empty. Otherwise the method returns the
			// network_get_photo_fail envelope from inside the try, so the finally still
			// unregisters post and shuts down the client.
			if (file1 != null && file1.exists() && file1.length() > 0) {
				entity.addPart(name1, new FileBody(file1));
			} else {
				JSONObject jsonObject = new JSONObject();
				JSONObject jsonObjectStatus = new JSONObject();
				try {
					jsonObjectStatus.put(Statics.JSON_STATUSCODE, -1000);
					jsonObjectStatus.put(
							Statics.JSON_STATUSMESSAGE,
							ShowSelfApp
									.getInstance2()
									.getResources()
									.getString(R.string.network_get_photo_fail));
					jsonObject.put("status", jsonObjectStatus);
					return jsonObject.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// The second file is added only when it exists and has content; otherwise it is
			// skipped silently.
			if (file2 != null && file2.exists() && file2.length() > 0) {
				entity.addPart(name2, new FileBody(file2));
			}
			// Every upload, single-requestable or not, sends url_post encrypted in the data field.
			String url_data = CryptoHelper.encrypt(url_post, Utils.getCryptKey());
			entity.addPart(field, new StringBody(url_data, Charset
					.forName("UTF-8")));
			post.setEntity(entity);
			// If cancelAll aborts this request, execute throws. The generic catch then returns the
			// network_cannot_use envelope.
			HttpResponse httpResponse = httpClient.execute(post);
			if (httpResponse != null
					&& httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity responseEntity = httpResponse.getEntity();
				Header contentEncoding = responseEntity.getContentEncoding();
				if (contentEncoding != null
						&& contentEncoding.getValue().equalsIgnoreCase("gzip")) {
					returnValue = EntityUtils.toString(new GzipEntity(responseEntity));
				}else{
					returnValue = EntityUtils.toString(httpResponse.getEntity(),"UTF-8");
				}
				// The same rule applies: the reply is decrypted only when it lacks the text
				// "status".
				if (returnValue != null && !returnValue.contains("status")) {
					returnValue = CryptoHelper.decrypt(returnValue, Utils.getCryptKey());
				}
			} else if (httpResponse != null) {
				HttpEntity responseEntity = httpResponse.getEntity();
				Header contentEncoding = responseEntity.getContentEncoding();
				if (contentEncoding != null
						&& contentEncoding.getValue().equalsIgnoreCase("gzip")) {
					returnValue = EntityUtils.toString(new GzipEntity(responseEntity));
				}else{
					returnValue = EntityUtils.toString(httpResponse.getEntity(),"UTF-8");
				}
				throw new Exception(httpResponse.getStatusLine().getStatusCode()+ "  " + returnValue);
			}

		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			JSONObject jsonObject = new JSONObject();
			JSONObject jsonObjectStatus = new JSONObject();
			try {
				jsonObjectStatus.put(Statics.JSON_STATUSCODE, -1000);
				jsonObjectStatus.put(Statics.JSON_STATUSMESSAGE, ShowSelfApp
						.getInstance2().getResources()
						.getString(R.string.network_sotimeout));
				jsonObject.put("status", jsonObjectStatus);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			return jsonObject.toString();
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.debug("NetworkMsg", e.getMessage());
			JSONObject jsonObject = new JSONObject();
			JSONObject jsonObjectStatus = new JSONObject();
			try {
				jsonObjectStatus.put(Statics.JSON_STATUSCODE, -1000);
				jsonObjectStatus.put(Statics.JSON_STATUSMESSAGE, ShowSelfApp
						.getInstance2().getResources()
						.getString(R.string.network_cannot_use));
				jsonObject.put("status", jsonObjectStatus);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			return jsonObject.toString();
		} finally {
			// The null check covers exceptions thrown before post was assigned. The
			// singleRequestable check means only requests that were actually registered get
			// removed.
			if (singleRequestable && null != post) {
				synchronized (pendingRequests) {
					pendingRequests.remove(post);
				}
			}
			httpClient.getConnectionManager().shutdown();
		}
		// As in putJson, the reply must parse as JSON or it is swapped for a
		// no_connectivity_internet envelope. Unlike putJson, the result then goes through
		// processResponse.
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(returnValue);
		} catch (Exception e) {
			returnValue = null;
			JSONObject jsonObjectFail = new JSONObject();
			JSONObject jsonObjectStatus = new JSONObject();
			try {
				jsonObjectStatus.put(Statics.JSON_STATUSCODE, -1000);
				jsonObjectStatus.put(Statics.JSON_STATUSMESSAGE, ShowSelfApp
						.getInstance2().getResources()
						.getString(R.string.no_connectivity_internet));
				jsonObjectFail.put("status", jsonObjectStatus);
				returnValue = jsonObjectFail.toString();
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		}
		returnValue = Utils.processResponse(returnValue);
		ContextManager.pushFromJson(returnValue);
		return returnValue;
	}

	/**
	 * Works like postMultipart, but every usable file in file1_list becomes its own part, all
	 * under the same name name1.
	 */
	public static String postFileList(String url, ArrayList<File> file1_list, String name1,
			File file2, String name2,String url_post, String field, boolean singleRequestable) {
		url = RequestSigner.signParams(url, url_post);
		if (!Utils.isNetworkAvailable(ShowSelfApp.getInstance2().getApplicationContext())) {
			JSONObject jsonObject = new JSONObject();
			JSONObject jsonObjectStatus = new JSONObject();
			try {
				jsonObjectStatus.put(Statics.JSON_STATUSCODE, -1000);
				jsonObjectStatus.put(Statics.JSON_STATUSMESSAGE, ShowSelfApp
						.getInstance2().getResources()
						.getString(R.string.no_connectivity_internet));
				jsonObject.put("status", jsonObjectStatus);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return jsonObject.toString();
		}
		
		String returnValue = null;
		HttpClient httpClient = null;
		HttpPost post = null;
		try {
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(),443));
			schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(),80));
			HttpParams params = new DefaultHttpClient().getParams();
			params.setParameter("http.useragent", ConnectionManager.userAgentPrefix + "_"+ android.os.Build.VERSION.RELEASE + "_"+ android.os.Build.MODEL);
			ClientConnectionManager cm = new ThreadSafeClientConnManager(params,schemeRegistry);
			httpClient = new DefaultHttpClient(cm, params);
			HttpConnectionParams.setConnectionTimeout(httpClient.getParams(),
					SystemInfo.getShareSystem().getDefaultTimeOutSeconds()* 1000); // 设置连接超时和 Socket 超时
			HttpConnectionParams.setSoTimeout(httpClient.getParams(),SystemInfo.getShareSystem()
					.getDefaultTimeOutSeconds() * 1000);
			post = new HttpPost(url);
			post.addHeader("Accept-Encoding", "gzip, deflate");
			post = (HttpPost) addCommonHeaders(post);
			if (singleRequestable) {
				synchronized (pendingRequests) {
					pendingRequests.add(post);
				}
			}
			MultipartEntity entity = new MultipartEntity();
			// A null or empty list returns network_get_photo_fail. A non-empty list only filters
			// files: with three entries of which one is missing, two parts are sent. If none
			// qualify, the request goes out with no file parts.
			if (file1_list != null && file1_list.size()>0) {
				for(File file1:file1_list){
					if(file1!=null && file1.exists() && file1.length()>0){
						entity.addPart(name1, new FileBody(file1));
					}
				}
			} else {
				JSONObject jsonObject = new JSONObject();
				JSONObject jsonObjectStatus = new JSONObject();
				try {
					jsonObjectStatus.put(Statics.JSON_STATUSCODE, -1000);
					jsonObjectStatus.put(
							Statics.JSON_STATUSMESSAGE,
							ShowSelfApp
									.getInstance2()
									.getResources()
									.getString(R.string.network_get_photo_fail));
					jsonObject.put("status", jsonObjectStatus);
					return jsonObject.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (file2 != null && file2.exists() && file2.length() > 0) {
				entity.addPart(name2, new FileBody(file2));
			}
			String url_data = CryptoHelper.encrypt(url_post, Utils.getCryptKey());
			// Here too url_post is encrypted before it becomes the data part, while the signing at
			// the top used its plain form.
			entity.addPart(field, new StringBody(url_data, Charset.forName("UTF-8")));
			post.setEntity(entity);
			HttpResponse httpResponse = httpClient.execute(post);
			if (httpResponse != null&& httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity responseEntity = httpResponse.getEntity();
				Header contentEncoding = responseEntity.getContentEncoding();
				if (contentEncoding != null&& contentEncoding.getValue().equalsIgnoreCase("gzip")) {
					returnValue = EntityUtils.toString(new GzipEntity(responseEntity));
				}else{
					returnValue = EntityUtils.toString(httpResponse.getEntity(),"UTF-8");
				}
				if (returnValue != null && !returnValue.contains("status")) {
					returnValue = CryptoHelper.decrypt(returnValue, Utils.getCryptKey());
				}
			} else if (httpResponse != null) {
				HttpEntity responseEntity = httpResponse.getEntity();
				Header contentEncoding = responseEntity.getContentEncoding();
				if (contentEncoding != null&& contentEncoding.getValue().equalsIgnoreCase("gzip")) {
					returnValue = EntityUtils.toString(new GzipEntity(responseEntity));
				}else{
					returnValue = EntityUtils.toString(httpResponse.getEntity(),"UTF-8");
				}
				throw new Exception(httpResponse.getStatusLine().getStatusCode()+ "  " + returnValue);
			}
			
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			JSONObject jsonObject = new JSONObject();
			JSONObject jsonObjectStatus = new JSONObject();
			try {
				jsonObjectStatus.put(Statics.JSON_STATUSCODE, -1000);
				jsonObjectStatus.put(Statics.JSON_STATUSMESSAGE, ShowSelfApp
						.getInstance2().getResources()
						.getString(R.string.network_sotimeout));
				jsonObject.put("status", jsonObjectStatus);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			return jsonObject.toString();
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.debug("NetworkMsg", e.getMessage());
			JSONObject jsonObject = new JSONObject();
			JSONObject jsonObjectStatus = new JSONObject();
			try {
				jsonObjectStatus.put(Statics.JSON_STATUSCODE, -1000);
				jsonObjectStatus.put(Statics.JSON_STATUSMESSAGE, ShowSelfApp
						.getInstance2().getResources()
						.getString(R.string.network_cannot_use));
				jsonObject.put("status", jsonObjectStatus);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			return jsonObject.toString();
		} finally {
			// The request is unregistered exactly as in postMultipart, so a cancelled or finished
			// upload leaves no entry behind.
			if (singleRequestable && null != post) {
				synchronized (pendingRequests) {
					pendingRequests.remove(post);
				}
			}
			httpClient.getConnectionManager().shutdown();
		}
		// The reply must parse as JSON or it becomes the no_connectivity_internet envelope before
		// processResponse runs.
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(returnValue);
		} catch (Exception e) {
			returnValue = null;
			JSONObject jsonObjectFail = new JSONObject();
			JSONObject jsonObjectStatus = new JSONObject();
			try {
				jsonObjectStatus.put(Statics.JSON_STATUSCODE, -1000);
				jsonObjectStatus.put(Statics.JSON_STATUSMESSAGE, ShowSelfApp
						.getInstance2().getResources()
						.getString(R.string.no_connectivity_internet));
				jsonObjectFail.put("status", jsonObjectStatus);
				returnValue = jsonObjectFail.toString();
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		}
		returnValue = Utils.processResponse(returnValue);
		ContextManager.pushFromJson(returnValue);
		return returnValue;
	}

	
	
	/**
	 * Uploads up to two optional files under caller-chosen part names, plus postData in a
	 * "jsonstr" part. Neither file is required, so a request with only the data part is still
	 * sent. These uploads are never added to pendingRequests, and the reply is not checked for
	 * valid JSON.
	 */
	public static String postFilePairJson(String url, File iconFile,
			File guanggaoLogofile, String postData, String iconField,
			String logoField) {
		url = RequestSigner.signParams(url, postData);
		if (!Utils.isNetworkAvailable(ShowSelfApp.getInstance2().getApplicationContext())) {
			JSONObject jsonObject = new JSONObject();
			JSONObject jsonObjectStatus = new JSONObject();
			try {
				jsonObjectStatus.put(Statics.JSON_STATUSCODE, -1000);
				jsonObjectStatus.put(Statics.JSON_STATUSMESSAGE, ShowSelfApp
						.getInstance2().getResources()
						.getString(R.string.no_connectivity_internet));
				jsonObject.put("status", jsonObjectStatus);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return jsonObject.toString();
		}

		String returnValue = null;
		HttpClient httpClient = null;
		try {
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(),443));
			schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(),80));
			HttpParams params = new DefaultHttpClient().getParams();
			params.setParameter("http.useragent", ConnectionManager.userAgentPrefix + "_"+ android.os.Build.VERSION.RELEASE + "_"+ android.os.Build.MODEL);
			ClientConnectionManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);
			httpClient = new DefaultHttpClient(cm, params);
			HttpConnectionParams.setConnectionTimeout(httpClient.getParams(),SystemInfo.getShareSystem().getDefaultTimeOutSeconds()* 1000); // 设置连接超时和Socket 超时
			HttpConnectionParams.setSoTimeout(httpClient.getParams(),SystemInfo.getShareSystem() .getDefaultTimeOutSeconds() * 1000);
			HttpPost post = new HttpPost(url);
			post.addHeader("Accept-Encoding", "gzip, deflate");
			post = (HttpPost) addCommonHeaders(post);
			MultipartEntity entity = new MultipartEntity();
			// Each file is added only if it exists and is non-empty; a missing file is skipped
			// without any error.
			if (iconFile != null && iconFile.exists() && iconFile.length() > 0) {
				entity.addPart(iconField, new FileBody(iconFile));
			}
			if (guanggaoLogofile != null && guanggaoLogofile.exists()&& guanggaoLogofile.length() > 0) {
				entity.addPart(logoField, new FileBody(guanggaoLogofile));
			}
			// postData goes into the part as passed; this method has no CryptoHelper.encrypt step,
			// unlike the other uploads.
			entity.addPart("jsonstr",new StringBody(postData, Charset.forName("UTF-8")));
			
			post.setEntity(entity);
			HttpResponse httpResponse = httpClient.execute(post);
			if (httpResponse != null&& httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity responseEntity = httpResponse.getEntity();
				Header contentEncoding = responseEntity.getContentEncoding();
				if (contentEncoding != null&& contentEncoding.getValue().equalsIgnoreCase("gzip")) {
					returnValue = EntityUtils.toString(new GzipEntity(responseEntity));
				}else{
					returnValue = EntityUtils.toString(httpResponse.getEntity(),"UTF-8");
				}
				// The reply is decrypted only when it does not contain the text "status".
				if (returnValue != null && !returnValue.contains("status")) {
					returnValue = CryptoHelper.decrypt(returnValue, Utils.getCryptKey());
				}
			} else if (httpResponse != null) {
				HttpEntity responseEntity = httpResponse.getEntity();
				Header contentEncoding = responseEntity.getContentEncoding();
				if (contentEncoding != null&& contentEncoding.getValue().equalsIgnoreCase("gzip")) {
					returnValue = EntityUtils.toString(new GzipEntity(responseEntity));
				}else{
					returnValue = EntityUtils.toString(httpResponse.getEntity(),"UTF-8");
				}
				throw new Exception(httpResponse.getStatusLine().getStatusCode()+ "  " + returnValue);
			}

		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			JSONObject jsonObject = new JSONObject();
			JSONObject jsonObjectStatus = new JSONObject();
			try {
				jsonObjectStatus.put(Statics.JSON_STATUSCODE, -1000);
				jsonObjectStatus.put(Statics.JSON_STATUSMESSAGE, ShowSelfApp
						.getInstance2().getResources()
						.getString(R.string.network_sotimeout));
				jsonObject.put("status", jsonObjectStatus);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			return jsonObject.toString();
		} catch (Exception e) {
			LogUtil.debug("NetworkMsg", e.getMessage());
			JSONObject jsonObject = new JSONObject();
			JSONObject jsonObjectStatus = new JSONObject();
			try {
				jsonObjectStatus.put(Statics.JSON_STATUSCODE, -1000);
				jsonObjectStatus.put(Statics.JSON_STATUSMESSAGE, ShowSelfApp
						.getInstance2().getResources()
						.getString(R.string.network_cannot_use));
				jsonObject.put("status", jsonObjectStatus);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			return jsonObject.toString();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		returnValue = Utils.processResponse(returnValue);
		ContextManager.pushFromJson(returnValue);
		ContextManager.pushFromJson(returnValue);
		return returnValue;
	}

	/**
	 * Copies every entry from ContextManager.collectAll onto the request as a header. A null map
	 * adds nothing. It returns the same request object, so callers can cast it back to its
	 * concrete type.
	 */
	private static HttpRequestBase addCommonHeaders(HttpRequestBase request) {
		HashMap<String, String> headers = ContextManager.collectAll();
		if (headers != null) {
			// addHeader appends rather than replaces, so a key already set on the request, such as
			// Accept-Encoding in sendPost, would be sent twice if the map also holds it.
			for (Map.Entry<String, String> entry : headers.entrySet()) {
				request.addHeader(entry.getKey(), entry.getValue());
			}
		}
		return request;
	}

	/**
	 * Aborts every registered upload and empties the registry. It holds the list lock throughout,
	 * so no upload can register or unregister while this runs.
	 */
	public static void cancelAll() {
		synchronized (pendingRequests) {
			if (0 == pendingRequests.size()) return;
			// Walking from the last index lets remove(i) take the tail element each time, so
			// indices never shift and the list is empty when the loop ends.
			for (int i = pendingRequests.size() - 1; i >= 0; --i) {
				HttpPost request = pendingRequests.remove(i);
				// The aborted request's execute call fails in its own thread, and that call
				// returns an error envelope. Its finally then tries to remove a post that is
				// already gone, and ArrayList.remove(Object) simply returns false.
				request.abort();
			}
		}
	}
}
