package com.alsania.net;

import android.content.Context;

import java.io.File;

/** HttpHelper's calls under the names ShowRequestManager and ApiTask use. */
public class HttpClient2 extends HttpHelper {

	public static String get(String url) {
		return doGet(url);
	}

	public static String post(String url, String json) {
		return postForm(url, json);
	}

	public static String sendRequest(String url, String json) {
		return postForm(url, json);
	}

	public static String postWithContentType(String url, String json, String contentType, boolean formField) {
		return sendPost(url, json, contentType, formField);
	}

	/** file1 goes under name1, an optional second file under "audio", the JSON as "jsonstr". */
	public static String uploadFiles(String url, File file1, File file2, String json, String name1, Context context) {
		return postMultipart(url, file1, name1, file2, "audio", json, "jsonstr", false);
	}

	public static String uploadFilesWithFields(String url, File file1, File file2, String json, String field1, String field2) {
		return postFilePairJson(url, file1, file2, json, field1, field2);
	}

	public static String uploadFile(String url, File file, String json, String fieldName) {
		return postFile(url, file, fieldName, json);
	}
}
