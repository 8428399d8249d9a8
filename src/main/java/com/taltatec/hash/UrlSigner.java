/*
 * Signs a request URL. It adds appId and a millisecond timestamp to the query parameters, rebuilds
 * the URL with them, and appends a sign parameter. The sign is the lowercase MD5 hex of all
 * parameters sorted by name as k=v joined by &, followed by the secret word from NetEngine. path
 * (with any leading /v2 stripped) and jsonData are hashed but left out of the returned URL.
 * Because of the timestamp, signing the same URL twice gives different signatures.
 */
package com.taltatec.hash;

import android.net.Uri;
import android.text.TextUtils;

import com.taltatec.NetEngine;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UrlSigner {

    private static final String versionPrefix = File.separator + "v2";

    public static String signUrl(String url) {
        return signUrl(url, null);
    }

    public static String signUrl(String url, String jsonBody) {
        return signUri(Uri.parse(url), jsonBody);
    }

    private static String signUri(Uri uri, String jsonBody) {
        HashMap<String, String> params = new HashMap<>();

        // Query parameters are added after these two, so a query key named appId or timestamp
        // overwrites them.
        params.put("appId", NetEngine.getInstance().getSignAppId());
        params.put("timestamp", System.currentTimeMillis() + "");

        Set<String> queryParams = uri.getQueryParameterNames();
        if (queryParams != null) {
            Iterator<String> it = queryParams.iterator();
            if (it != null)
                while (it.hasNext()) {
                    String key = it.next();
                    String value = uri.getQueryParameter(key);
                    // A null value becomes empty and every '=' is removed, so "a=b" is both signed
                    // and sent as "ab".
                    params.put(key, (value == null ? "" : value).replace("=", ""));
                }
        }

        // The rebuilt query follows HashMap order, which is why the signature sorts keys
        // separately below.
        uri = buildUriWithParams(uri, params);

        String urlPath = getRelativePath(uri);
        if (!TextUtils.isEmpty(urlPath)) {
            // path and jsonData are added only after the URL is rebuilt, so they affect the hash
            // but never appear in the query.
            params.put("path", urlEncode(urlPath));
        }

        if (!TextUtils.isEmpty(jsonBody)) {
            params.put("jsonData", urlEncode(jsonBody));
        }

        // Keys are compared with String.compareTo, which is case-sensitive: "Zeta" sorts before
        // "alpha".
        List<Map.Entry<String, String>> list = sortParams(params);
        StringBuffer sortParams = new StringBuffer();//参数形式为k1=v1&k2=v2..
        for (int i = 0; i < list.size(); i++) {
            String join = i == 0 ? "" : "&";
            Map.Entry<String, String> entry = list.get(i);
            // Values go in raw rather than in the Uri.encode form used in the URL. Only path and
            // jsonData are URL-encoded.
            sortParams.append(join + entry.getKey() + "=" + entry.getValue());
        }
        // The secret follows the last value with no separator, e.g. "appId=x&timestamp=1" +
        // secret.
        sortParams.append(NetEngine.getInstance().getSignWord());  //拼上secret字符串
        String sign = md5Hex(sortParams.toString());
        // The query always holds at least appId and timestamp, so the signature can always be
        // joined with '&'.
        return uri.toString() + "&sign=" + sign;
    }

    private static Uri buildUriWithParams(Uri uri, HashMap<String, String> params) {
        StringBuffer query = new StringBuffer();
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
        {
            boolean first = true;
            while (iterator.hasNext()) {
                String join = first ? "" : "&";
                first = false;
                Map.Entry<String, String> param = iterator.next();
                query.append(join + Uri.encode(param.getKey()) + "=" + Uri.encode(param.getValue()));
            }
        }
        // Only scheme, authority and path are kept, so the original query string and any fragment
        // are replaced.
        return Uri.parse(uri.getScheme() + "://" + uri.getAuthority() + uri.getPath() +
                "?" + query);
    }

    /**
     * 获取相对路径
     * "/v2/hi/abc" => "/hi/abc"
     */
    private static String getRelativePath(Uri uri) {
        String urlPath = uri.getPath();
        List<String> segs = uri.getPathSegments();
        if (segs != null && segs.size() > 0 &&
                "v2".equals(segs.get(0))) {
            // This applies only when the first segment is exactly "v2". A bare "/v2" reduces to an
            // empty path, which is then not signed.
            urlPath = urlPath.substring(urlPath.indexOf(versionPrefix) + versionPrefix.length());
        }
        return urlPath;

    }

    private static List<Map.Entry<String, String>> sortParams(HashMap<String, String> params) {
        List<Map.Entry<String, String>> list = new ArrayList<>(params.entrySet());
        Collections.sort(list, new Comparator() {  //按照参数名排序
            @Override
            public int compare(Object o1, Object o2) {
                return compareEntries((Map.Entry<String, String>) o1, (Map.Entry<String, String>) o2);
            }

            public int compareEntries(Map.Entry<String, String> e1, Map.Entry<String, String> e2) {
                return e1.getKey().compareTo(e2.getKey());
            }
        });

        return list;
    }


    /**
     * Uses form encoding: spaces become '+' and '/' becomes %2F, so the path "/hi/abc" is signed
     * as "%2Fhi%2Fabc".
     */
    private static String urlEncode(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        try {
            str = URLEncoder.encode(
                    new String(str.getBytes(), StandardCharsets.UTF_8), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Each of the 16 digest bytes becomes two hex digits, high nibble first, giving 32 characters.
     */
    private static String md5Hex(String src) {
        char hexDigits[] = {'0', '1', '2', '3', '4', '5',
                '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            byte[] strTemp = src.getBytes();
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(strTemp);
            byte[] md = mdTemp.digest();
            int j = md.length;
            char hexChars[] = new char[j * 2];
            int k = 0;
            for (byte b : md) {
                // The byte is widened to an int with sign extension; masking after the shift keeps
                // just the high nibble, so 0xA5 (-91) gives 'a' and then '5'.
                hexChars[k++] = hexDigits[b >>> 4 & 0xf];
                hexChars[k++] = hexDigits[b & 0xf];
            }
            return new String(hexChars);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
