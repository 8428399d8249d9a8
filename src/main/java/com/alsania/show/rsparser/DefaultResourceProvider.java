/*
 * Keeps the app set and the PC-suite set in two ResourceMap objects that live as long as the
 * singleton. A start-up caller first calls refreshAndgetVersion to load the stored file and learn
 * the local version, then asks the server for its version, and when they differ calls getRsData
 * with the two versions. The reply listener merges the reply into the map, saves it to the same
 * file, and then calls back. Each ResourceMap object is also its own lock. Merge, load, save and
 * the mode switch take that lock, and getResource reads the lists without it.
 */
package com.alsania.show.rsparser;

import android.content.Context;

import com.alsania.config.ResourceApi;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.LogUtil;
import com.enmoli.core.util.JsonUtil;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's downloadable resources (gifts, games, message templates …) and those of the PC suite.
 * Each set has a version; a newer server version is fetched from the local one
 * (v2/resource/{from}?version={to}), merged into the lists and kept in a file, so that the next
 * start reads it back. getResource answers the lookups of ResourceConfig: {"res":name,
 * "cons":{field:value},"property":field}. The display mode (0 light, 1 dark) picks the template
 * theme ("white" or "black").
 */
public class DefaultResourceProvider {

    private static final String TAG = "DefaultResourceProvider";
    /**
     * The app set's file, kept in the app's private files directory.
     */
    private static final String FILE_APP = "rs_app.json";
    private static final String FILE_PC = "rs_pc.json";
    /**
     * The preferences file that holds only the "mode" key.
     */
    private static final String PREFS = "rs_provider";

    /**
     * Created lazily by getInstance and never replaced afterwards.
     */
    private static DefaultResourceProvider instance;

    /**
     * Only this app set is searched by getResource; the PC set is reached only through
     * getPcresourceMap.
     */
    private final ResourceMap resourceMap = new ResourceMap();
    private final ResourceMap pcresourceMap = new ResourceMap();

    /**
     * Called with -1 when the request fails or the reply is not usable.
     */
    public interface GetVersionCallBack {
        void callBackVersion(int version);
    }

    public interface GetDataCallBack {
        void callBackData();
    }

    public interface GetModeCallBack {
        void callBackSuccess(String modeName);

        void callBackFail(String msg);
    }

    /**
     * Synchronized so that two threads calling this at the same moment cannot create two
     * providers.
     */
    public static synchronized DefaultResourceProvider getInstance() {
        if (instance == null) {
            instance = new DefaultResourceProvider();
        }
        return instance;
    }

    public ResourceMap getResourceMap() {
        return resourceMap;
    }

    public ResourceMap getPcresourceMap() {
        return pcresourceMap;
    }

    /** Reads the stored app set back and returns its version (0 when none is stored). */
    public int refreshAndgetVersion() {
        load(resourceMap, FILE_APP);
        // The stored version is a long and is narrowed to int here; the PC variant below returns
        // it unchanged.
        return (int) resourceMap.getVersion();
    }

    public long refreshAndgetPCVersion() {
        load(pcresourceMap, FILE_PC);
        return pcresourceMap.getVersion();
    }

    /** Asks the server for the app set's version; -1 when it gives none. */
    public void getRsVersion(final GetVersionCallBack callBack) {
        ResourceApi.getVersion(versionListener(callBack));
    }

    /**
     * Same call as getRsVersion; the asynchrony comes from the request itself.
     */
    public void getRsVersionAsync(GetVersionCallBack callBack) {
        getRsVersion(callBack);
    }

    public void getPCRsVersion(GetVersionCallBack callBack) {
        ResourceApi.getPcSuiteVersion(versionListener(callBack));
    }

    /** Fetches the app set from version from up to version, merges and stores it. */
    public void getRsData(final int version, int from, final GetDataCallBack callBack) {
        // ResourceApi takes from first and version second. The version recorded after the merge is
        // the version argument, not a value read from the reply.
        ResourceApi.getResource(from, version, dataListener(resourceMap, FILE_APP, version, callBack));
    }

    public void getRsDataAsync(int version, int from, GetDataCallBack callBack) {
        getRsData(version, from, callBack);
    }

    public void getPCRsData(int version, int from, GetDataCallBack callBack) {
        ResourceApi.getPcSuiteResource(from, version, dataListener(pcresourceMap, FILE_PC, version, callBack));
    }

    /**
     * Switches the display mode (0 light, 1 dark). The stored set is dropped to version 0, so the
     * next download fetches it whole.
     */
    public void switchRsModeAsync(int mode, GetModeCallBack callBack) {
        // An invalid mode is rejected before anything is written, so neither the preference nor
        // the stored set changes.
        if (mode != 0 && mode != 1) {
            callBack.callBackFail("mode " + mode);
            return;
        }
        // apply() updates the in-memory preferences at once, so getModeName on the last line
        // already returns the new theme.
        context().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt("mode", mode).apply();
        synchronized (resourceMap) {
            // Only the version is reset; the lists stay in memory and in the file until a full
            // download replaces their entries by id.
            resourceMap.setVersion(0);
        }
        save(resourceMap, FILE_APP);
        callBack.callBackSuccess(getModeName());
    }

    public int getMode() {
        return context().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt("mode", 0);
    }

    public String getModeName() {
        // Any stored value other than 1 reads as light ("white").
        return getMode() == 1 ? "black" : "white";
    }

    /**
     * The property of the first entry of list "res" whose "cons" fields all match (compared as
     * text, so 12 and 12.0 match "12"); null when nothing matches.
     */
    public Object getResource(String json) {
        // Malformed query JSON or any lookup error is printed and ends in null.
        try {
            JSONObject query = new JSONObject(json);
            // Safe to read without the lock because merge builds fresh maps and lists and swaps
            // them in whole, instead of changing the ones returned here.
            Map<String, List<Map<String, Object>>> lists = resourceMap.getDataLists();
            if (lists == null) return null;
            List<Map<String, Object>> list = lists.get(query.optString("res"));
            if (list == null) return null;
            JSONObject cons = query.optJSONObject("cons");
            String property = query.optString("property");
            // The first match in list order wins; entries that merge added are at the end, while
            // replaced entries keep their old position.
            for (Map<String, Object> entry : list) {
                if (matches(entry, cons)) {
                    return entry.get(property);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static boolean matches(Map<String, Object> entry, JSONObject cons) {
        // A missing "cons" object means no conditions, so the first entry of the list is returned.
        if (cons == null) return true;
        java.util.Iterator<String> keys = cons.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // A condition on a field that the entry lacks compares null with a non-null value and
            // fails.
            if (!sameValue(entry.get(key), cons.opt(key))) return false;
        }
        return true;
    }

    private static boolean sameValue(Object a, Object b) {
        // Null only equals null, so a field stored as null matches only a condition whose value is
        // also absent.
        if (a == null || b == null) return a == b;
        // Text is compared first. Values that differ as text are then compared as numbers, so "5"
        // and 5.0 match. Non-numeric text such as "a" against "b" fails to parse and gives false.
        if (String.valueOf(a).equals(String.valueOf(b))) return true;
        try {
            return Double.parseDouble(String.valueOf(a)) == Double.parseDouble(String.valueOf(b));
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static RequestListener versionListener(final GetVersionCallBack callBack) {
        return new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest request, Object result) {
                // Stays -1 unless the reply passes both checks below.
                int version = -1;
                if (result instanceof JSONObject) {
                    JSONObject json = (JSONObject) result;
                    // The reply counts as successful only when its status field equals
                    // ApiEndpoints.pendingCount; a missing status reads as -1.
                    if (json.optInt(ApiEndpoints.statusCodeKey, -1) == ApiEndpoints.pendingCount) {
                        JSONObject data = json.optJSONObject("data");
                        // "data" may be an object that carries "version", or the version number
                        // itself.
                        version = data != null ? data.optInt("version", -1) : json.optInt("data", -1);
                    }
                }
                // Called on every finish, so failures arrive as -1 rather than as a separate error
                // callback.
                callBack.callBackVersion(version);
            }
        };
    }

    private RequestListener dataListener(final ResourceMap map, final String file, final int version,
                                         final GetDataCallBack callBack) {
        return new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest request, Object result) {
                if (result instanceof JSONObject) {
                    JSONObject json = (JSONObject) result;
                    JSONObject data = json.optJSONObject("data");
                    // Both a matching status and an object under "data" are required; otherwise
                    // the map, its version and its file are left unchanged.
                    if (json.optInt(ApiEndpoints.statusCodeKey, -1) == ApiEndpoints.pendingCount && data != null) {
                        merge(map, data.toString(), version);
                        save(map, file);
                    }
                }
                // Called whether or not anything was merged, so the caller cannot tell success
                // from failure; it can compare getVersion before and after.
                callBack.callBackData();
            }
        };
    }

    /**
     * Each list of the reply replaces the entries of the same "id" and adds the new ones; lists
     * that the reply doesn't name stay.
     */
    void merge(ResourceMap map, String dataJson, long version) {
        // The reply is parsed into plain maps and lists from its JSON text.
        Map<String, Object> data = JsonUtil.fromJson(dataJson, Map.class);
        synchronized (map) {
            // Copying the outer map leaves the map that readers already hold unchanged until
            // setDataLists swaps in the new one.
            Map<String, List<Map<String, Object>>> lists = map.getDataLists() != null
                    ? new HashMap<>(map.getDataLists()) : new HashMap<String, List<Map<String, Object>>>();
            for (Map.Entry<String, Object> e : data.entrySet()) {
                // Top-level values that are not lists are ignored, so only named lists are merged.
                if (!(e.getValue() instanceof List)) continue;
                List<Map<String, Object>> merged = lists.containsKey(e.getKey())
                        ? new ArrayList<>(lists.get(e.getKey())) : new ArrayList<Map<String, Object>>();
                for (Object item : (List<?>) e.getValue()) {
                    // Items that are not JSON objects are skipped.
                    if (!(item instanceof Map)) continue;
                    Map<String, Object> entry = (Map<String, Object>) item;
                    Object id = entry.get("id");
                    int at = -1;
                    // Entries without an id are always appended. Ids are matched with sameValue,
                    // so 7 and 7.0 are the same id. For example, the stored list [{id:1},{id:2}]
                    // merged with [{id:2,x},{id:3}] becomes [{id:1},{id:2,x},{id:3}]. If one reply
                    // holds the same id twice, the later entry wins.
                    for (int i = 0; id != null && i < merged.size(); i++) {
                        if (sameValue(id, merged.get(i).get("id"))) {
                            at = i;
                            break;
                        }
                    }
                    if (at >= 0) merged.set(at, entry);
                    else merged.add(entry);
                }
                lists.put(e.getKey(), merged);
            }
            map.setDataLists(lists);
            // The version is set even when the reply contained no lists.
            map.setVersion(version);
        }
    }

    private static Context context() {
        return ShowSelfApp.getContext();
    }

    private static void load(ResourceMap map, String file) {
        File f = new File(context().getFilesDir(), file);
        // With no stored file the map keeps what it has; a fresh map reports version 0.
        if (!f.exists()) return;
        try (FileInputStream in = new FileInputStream(f)) {
            // The whole file is read into one buffer. The loop is needed because a single read may
            // return fewer bytes than asked for.
            byte[] bytes = new byte[(int) f.length()];
            int n = 0;
            while (n < bytes.length) {
                int r = in.read(bytes, n, bytes.length - n);
                if (r < 0) break;
                n += r;
            }
            JSONObject stored = new JSONObject(new String(bytes, 0, n, StandardCharsets.UTF_8));
            // save stores the lists as a JSON string under "dataLists", so that string is parsed a
            // second time here; a missing key reads as no lists.
            Map<String, List<Map<String, Object>>> lists = JsonUtil.fromJson(stored.optString("dataLists", "{}"), Map.class);
            synchronized (map) {
                map.setDataLists(lists);
                map.setVersion(stored.optLong("version"));
            }
        } catch (Exception e) {
            // A bad or unreadable file is only logged, and the map keeps its previous contents.
            LogUtil.info(TAG, "load " + file + ": " + e);
        }
    }

    private static void save(ResourceMap map, String file) {
        // Opening the stream truncates any existing file before the new content is written.
        try (FileOutputStream out = new FileOutputStream(new File(context().getFilesDir(), file))) {
            JSONObject stored = new JSONObject();
            // Version and lists are taken under the same lock, so the file never pairs one merge's
            // version with another merge's lists.
            synchronized (map) {
                stored.put("version", map.getVersion());
                stored.put("dataLists", JsonUtil.toJson(map.getDataLists()));
            }
            out.write(stored.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            // Write errors are only logged; callers and callbacks are not told.
            LogUtil.info(TAG, "save " + file + ": " + e);
        }
    }
}
