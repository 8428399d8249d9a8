/*
 * Holds one page's context: a page name and the key/value parameters gathered for it, which
 * PageContextStack builds, merges and flattens.
 */
package com.taltatec.request.context;

import java.util.HashMap;

public class PageContext {
    private String pageName;
    private HashMap<String, String> params;

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public void setParams(HashMap<String, String> params) {
        this.params = params;
    }
}
