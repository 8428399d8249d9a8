/*
 * Keeps a static, process-wide stack of page records, each pairing a page name with string
 * parameters. push and pushFromJson add records; when the top record already has the same page, it
 * is taken off, merged with the new values and put back, so parameters build up instead of
 * repeating. popPage removes only the top record, and only when its page matches. collectAll
 * flattens the stack into a single map. parseContext is a separate JSON helper that leaves the
 * stack untouched.
 */
package com.alsania.context;

import android.text.TextUtils;

import com.alsania.ui.BaseActivity;
import com.alsania.ui.LoadingActivity;
import com.alsania.ui.login.LoginListActivity;
import com.alsania.utils.ActivityStack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 全局唯一持久化context
 */
public class ContextManager {

    /**
     * The last element is the top; it is changed only from synchronized methods and the private
     * helpers they call.
     */
    private static ArrayList<ContextEntry> stack = new ArrayList<ContextEntry>();
    
    public synchronized static void popPage(String page) {
		if (stack.size() > 0) {
			ContextEntry topEntry = peek();
			if(topEntry != null && topEntry.getPage().equals(page)) {//只允许最后一个页面出栈
				stack.remove(stack.size() - 1);
			}
		}
    }
    
    /**
     * True when the topmost activity in ActivityStack is a LoginListActivity or a LoadingActivity.
     */
    private static boolean isAtLoginScreen() {
        if (ActivityStack.getInstance().getActivities() != null
                && ActivityStack.getInstance().getActivities().size() > 0
                && (ActivityStack.getInstance().getActivities().get(ActivityStack.getInstance().getActivities().size() - 1) instanceof LoginListActivity || ActivityStack
                        .getInstance().getActivities().get(ActivityStack.getInstance().getActivities().size() - 1) instanceof LoadingActivity)) {
    		return true;
    	}
    	
    	return false;
    }

	public synchronized static void pushFromJson(String json) {
    	try{
            JSONObject rootJson = new JSONObject(json);
            
            JSONObject jsonObject = rootJson.optJSONObject("context");//包含所有参数的json对象
            
            if (jsonObject != null) {
            	ContextEntry newEntry = null;

            	// On the login or loading screen, all earlier records are dropped and a single
            	// record named "ShowselfApp" is started.
            	if (isAtLoginScreen()) {//在app第一页，直接生成新的页面	
    				stack.clear();//清空所有页面
    				newEntry = new ContextEntry();
					newEntry.setPage("ShowselfApp");
					
					HashMap<String,String> newParams = new HashMap<String, String>();
					Iterator<String> keys = jsonObject.keys();//便利key value
					while (keys.hasNext()) {
						String key = keys.next();
						// Keys that contain "CT-E" are never stored.
						if(key.contains("CT-E"))
							continue;
						newParams.put(key, jsonObject.optString(key));
					}					
					newEntry.setParams(newParams);
				}
    			else {
					
					String detectedActivity = currentActivityName();//从activtystack中获取当前activity名字
					
					if (!TextUtils.isEmpty(detectedActivity)) {										
    					ContextEntry topEntry = peek();//获取栈顶的entry					
    					//当当前activity的名字与栈顶entry的page相同时，取出保存当前的entry
    					if (topEntry != null && topEntry.getPage().equals(detectedActivity)) {
    						popPage(detectedActivity);//将当前页面直接出栈，准备构造新的页面
    						newEntry = topEntry;//保存旧entry的参数
    					} 

                        // If no activity name is found, newEntry stays null and nothing is pushed.
                        if (newEntry == null) {//当页面不存在时，新建页面
                            newEntry = new ContextEntry();
                        }
                        
                        HashMap<String,String> params = newEntry.getParams();
                        if (params == null) {
    					    params = new HashMap<String, String>();						
                        }
                        Iterator<String> keys = jsonObject.keys();//便利key value
                        while (keys.hasNext()) {
                            String key = keys.next();
                            if(key.contains("CT-E"))
                                continue;
                            params.put(key, jsonObject.optString(key));
                        }
    					newEntry.setPage(detectedActivity);
                        newEntry.setParams(params);
    				}
                }
                
                if(newEntry != null)
                	stack.add(newEntry);
            }
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
    }
		
    private static ContextEntry peek() {
    	
    	int stackSize = stack.size();
    	
		if (stackSize > 0)
			return stack.get(stackSize - 1);
		else
			return null;
    }
	        
    private static String currentActivityName() {
    	
		if (ActivityStack.getInstance().getActivities() != null && ActivityStack.getInstance().getActivities().size() > 0) {
			// The fully qualified class name of the top activity is what pushFromJson compares
			// against page names.
			return ((BaseActivity)ActivityStack.getInstance().getActivities().get(ActivityStack.getInstance().getActivities().size() - 1)).getClass().getName();
		} else
			return null;
    }
    
    //收集所有页面的参数，聚合为一个hashmap
    public synchronized static HashMap<String, String> collectAll() {
    	// Later records override earlier values, but a key keeps its first position; e.g. [A{x=1},
    	// B{x=2,y=3}] gives {x=2, y=3}.
    	HashMap<String, String> collection = new LinkedHashMap<String,String>();
    	
    	for(int i = 0; i < stack.size(); ++i){
    		ContextEntry entry = stack.get(i);
    		if(entry != null){
    			// Records made by push and pushFromJson always have a non-null map.
    			for (Map.Entry<String,String> param :  entry.getParams().entrySet()) {
    				collection.put(param.getKey(), param.getValue());
    			}
    		}
    	}
    	
    	return collection;
    }
	
    public synchronized static void push(HashMap<String,String> params, String newPage) {
    	String detectedActivity = currentActivityName();

		// Does nothing when there is no current activity or params is null; the activity name only
		// acts as a gate, while matching uses newPage.
		if (!TextUtils.isEmpty(detectedActivity) && params != null) {
			ContextEntry topEntry = peek();
			ContextEntry newEntry = null;

			//当当前activity的名字与栈顶entry的page相同时，取出保存当前的entry
			if (topEntry != null && topEntry.getPage().equals(newPage)) {
				popPage(newPage);//将当前页面直接出栈，准备构造新的页面
				newEntry = topEntry;//保存旧entry的参数
			} else {
				newEntry = new ContextEntry();	
			}
			HashMap<String,String> newParams = newEntry.getParams();
			
			if(newParams == null){
				newParams = new HashMap<String,String>();
			}
			
			for (Map.Entry<String,String> param :  params.entrySet()) {
				newParams.put(param.getKey(), param.getValue());
			}
			
			newEntry.setParams(newParams);
			newEntry.setPage(newPage);

			stack.add(newEntry);
		}
    }


    /**
     * Unlike pushFromJson, keeps "CT-E" keys; a null json or a missing "context" object gives an
     * empty map.
     */
    public static HashMap<String, String> parseContext(JSONObject json) {
        HashMap<String, String> result = new HashMap<String, String>();
        JSONObject contextJson;
        if (json != null) {
            contextJson = json.optJSONObject("context");
            if (contextJson != null) {
                Iterator<String> keys = contextJson.keys();//便利key value
                while (keys.hasNext()) {
                    String key = keys.next();
                    result.put(key, contextJson.optString(key));
                }
            }
        }
        return result;
    }
}
