package com.alsania.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A file as the data part of a data URI ("base64," and the content), which the callers put
 * after "data:image/png;". An unreadable file gives "base64,".
 */
public class Base64Util {

	public static String encodeToBase64(String path) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		InputStream in = null;
		try {
			in = new FileInputStream(path);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ignored) {
				}
			}
		}
		return "base64," + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	public static String encodeFile(String path) {
		return encodeToBase64(path);
	}
}
