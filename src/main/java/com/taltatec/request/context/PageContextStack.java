/*
 * Keeps a process-wide stack of page contexts built from server responses, so the parameters of
 * every open page can be read back as one map. pushContext parses a response body and takes its
 * "context" object. Depending on the current NetEngine token, it either resets the stack to one
 * root entry or merges into the entry for the current page. popPage removes the top entry when its
 * name matches, and getAllParams flattens the stack. The public methods are synchronized on the
 * class, and the private helpers are only called from inside them.
 */
package com.taltatec.request.context;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

import com.taltatec.NetEngine;

/**
 * 页面上下文管理
 */
public class PageContextStack {
    /**
     * Pages in bottom-to-top order; the last element is the top of the stack.
     */
    private static ArrayList<PageContext> entries = new ArrayList<>();

    /**
     * Only the top entry can be removed, and only when its name matches, so popping a page that is
     * not on top does nothing.
     */
    public synchronized static void popPage(String pageName) {
        if (entries.size() > 0 && peek().getPageName().equals(pageName)) {
            entries.remove(entries.size() - 1);
        }
    }

    /**
     * 是否处在登陆页面或加载页面
     */
    private static boolean isOnLoginPage(){
        // The token string also serves as the current page identity; a login or loading page is
        // detected by that class name appearing in it.
        return NetEngine.getInstance().getToken() != null &&
                (NetEngine.getInstance().getToken().contains("LoginListActivity") || NetEngine.getInstance().getToken().contains("LoadingActivity"));
    }

    /**
     * 压入页面的元数据
     * 包含CT-E的字段不压入缓存
     */
    public synchronized static void pushContext(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            JSONObject contextObject = jsonObject.optJSONObject("context");
            if(contextObject != null){
                PageContext pageContext = null;
                //登陆页和加载页，清空已有的context数据；其他页面，replace当前页面的pageContext，上个页面的pageContext不变
                if(isOnLoginPage()){
                    // The whole stack is replaced by one root entry, so later pages build on the
                    // login-page context alone.
                    entries.clear();
                    pageContext = new PageContext();
                    pageContext.setPageName("ShowselfApp");
                    HashMap<String, String> map = new HashMap<>();
                    Iterator<String> keys = contextObject.keys();
                    while (keys.hasNext()){
                        String key = keys.next();
                        // Keys containing "CT-E" are skipped: {"a":"1","xCT-E":"2"} stores only
                        // a=1.
                        if(key.contains("CT-E")){
                            continue;
                        }
                        map.put(key, contextObject.optString(key));
                    }
                    pageContext.setParams(map);
                }else{
                    String pageName = currentPageName();
                    // When there is no current page name, nothing is pushed.
                    if(!TextUtils.isEmpty(pageName)){
                        PageContext topPage =  peek();
                        //栈顶是同一页面时，合并到该页面的上下文中，不再重复压入
                        if(topPage != null && topPage.getPageName().equals(pageName)){
                            // When the same page is on top, it is removed here and added again at
                            // the end, so new keys overwrite its old values instead of creating a
                            // second entry.
                            popPage(pageName);
                            pageContext = topPage;
                        }
                        if(pageContext == null){
                            pageContext = new PageContext();
                        }

                        HashMap<String, String> map = pageContext.getParams();
                        if(map == null){
                            map = new HashMap<>();
                        }
                        Iterator<String> keys = contextObject.keys();
                        while (keys.hasNext()){
                            String key = keys.next();
                            if(key.contains("CT-E")){
                                continue;
                            }
                            map.put(key, contextObject.optString(key));
                        }
                        pageContext.setPageName(pageName);
                        pageContext.setParams(map);
                    }
                }

                if(pageContext != null){
                    entries.add(pageContext);
                }
            }
        } catch (Exception e) {
            // A body that is not JSON fails at parsing, before any change, so the stack stays as
            // it was.
            e.printStackTrace();
        }
    }

    /**
     * 查看栈顶元素
     */
    private static PageContext peek() {
        int size = entries.size();
        if (size > 0) {
            return entries.get(size - 1);
        }
        return null;
    }

    /**
     * 获取当前页面名
     */
    private static String currentPageName() {
        return NetEngine.getInstance().getToken();
    }

    public synchronized static HashMap<String, String> getAllParams(){
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
        for (int i = 0; i < entries.size(); i++) {
            // Higher pages overwrite lower ones for the same key, and each key keeps its first
            // position: bottom {a:1} and top {a:2,b:3} give {a:2,b:3}.
            for(Map.Entry<String, String> param : entries.get(i).getParams().entrySet()){
                paramMap.put(param.getKey(), param.getValue());
            }
        }
        return paramMap;
    }
}
