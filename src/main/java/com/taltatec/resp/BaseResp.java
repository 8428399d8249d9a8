/*
 * Carries one decoded API response: its status, the raw JSON text of its "data" field and the full
 * response text. It offers helpers that read single values or Gson models out of that text. Most
 * helpers parse the JSON again on every call and swallow failures, returning null, "", 0, false or
 * an empty list instead of throwing. Overloads without a JSON argument work on data; the others
 * take explicit text, and the argument order differs between helpers.
 */
package com.taltatec.resp;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseResp implements Serializable {

    /**
     * Null when the body could not be parsed; ResponseObserver then fills in a default.
     */
    public Status status;

    /**
     * JSON text of the response's "data" value, or null when that value is missing or JSON null.
     */
    public String data;

    /**
     * The whole response text after any decryption; page context is read from this text.
     */
    public String originalResp;

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("BaseRep{");
        sb.append(", statuscode='").append(status == null ? null : status.getStatuscode()).append('\'');
        sb.append(", message='").append(status == null ? null : status.getMessage()).append('\'');
        sb.append(", data=").append(data);
        sb.append('}');
        return sb.toString();
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }


    public <T> T data2Model(Class clazz) {
        Gson gson = new Gson();
        try {
            // Returns null when data does not fit clazz. The generic result is unchecked, so a
            // wrong T fails where the caller assigns it.
            return gson.fromJson(data, (Type) clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public JSONArray getJsonArray(String key, String data) {
        try {
            JSONObject object = new JSONObject(data);
            // Throws, and so returns null, when key is missing or its value is not an array.
            return object.getJSONArray(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getSubJsonStr(String key) {
        return getSubJsonStr(key, this.data);
    }

    /**
     * Tries an object value first, then an array. Any other value type or a missing key ends in
     * "", so an empty result cannot be told apart from a failure.
     */
    public String getSubJsonStr(String key, String data) {
        try {
            JSONObject object = new JSONObject(data);
            if (object.has(key)) {
                try {
                    JSONObject subJson = object.getJSONObject(key);
                    if (subJson != null) {
                        return subJson.toString();
                    }
                } catch (Exception e) {
                    // Reached when the value is not an object; if it is not an array either, the
                    // exception thrown here goes to the outer catch.
                    JSONArray array = object.getJSONArray(key);
                    if (array != null) {
                        return array.toString();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public int getJsonInt(String key) {
        return getJsonInt(this.data, key);
    }

    /**
     * Takes data before key, the reverse of getSubJsonStr. optInt converts numeric strings, so
     * "12" gives 12; a missing key, a non-number or bad JSON all give 0.
     */
    public int getJsonInt(String data, String key) {
        try {
            JSONObject object = new JSONObject(data);
            return object.optInt(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public boolean getJsonBool(String key) {
        return getJsonBool(this.data, key);
    }

    /**
     * optBoolean accepts true or the string "true"; anything else, including bad JSON, gives
     * false.
     */
    public boolean getJsonBool(String data, String key) {
        try {
            JSONObject object = new JSONObject(data);
            return object.optBoolean(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public String getJsonString(String key) {
        return getJsonString(this.data, key);
    }

    public String getJsonString(String data, String key) {
        try {
            JSONObject object = new JSONObject(data);
            // A missing key gives "", the same as a parse failure.
            return object.optString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 将data转为对象
     *
     * @param classOfT 根据泛型需要返回的类型
     * @param <T>      其实就是需要返回的类型
     * @return T
     */
    public <T> T dataToDomain(Class<T> classOfT) {
        return dataToDomain(classOfT, this.data);
    }

    /**
     * 将临时json转为对象
     *
     * @param json     需要转换的json字符串
     * @param classOfT 根据泛型需要返回的类型
     * @param <T>      其实就是需要返回的类型
     * @return T
     */
    public <T> T dataToDomain(Class<T> classOfT, String json) {
        try {
            Gson gson = new Gson();
            return gson.fromJson(json, classOfT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public <T> ArrayList<T> dataToArrayList(Class<T> clazz) {
        return dataToArrayList(clazz, data);
    }

    /**
     * Each element must be a JSON object: the array is first read as Gson JsonObjects, then each
     * one is bound to clazz. Any failure, including null or non-array input, returns an empty
     * list, never null.
     */
    public <T> ArrayList<T> dataToArrayList(Class<T> clazz, String src_data) {
        try {
            Type type = new TypeToken<ArrayList<JsonObject>>() {
            }.getType();
            ArrayList<JsonObject> datas = new Gson().fromJson(src_data, type);
            ArrayList<T> list = new ArrayList<>();
            for (JsonObject jsonObject : datas) {
                list.add(new Gson().fromJson(jsonObject, clazz));
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }


    /**
     * Reads the array under key in data and converts it the same way as dataToArrayList; a missing
     * key gives an empty list.
     */
    public <T> ArrayList<T> keyToArrayList(Class<T> clazz, String key) {

        try {
            JSONObject jsonObject = new JSONObject(data);
            JSONArray array = jsonObject.getJSONArray(key);

            Type type = new TypeToken<ArrayList<JsonObject>>() {
            }.getType();
            ArrayList<JsonObject> datas = new Gson().fromJson(array.toString(), type);
            ArrayList<T> list = new ArrayList<>();
            for (JsonObject jsonObject1 : datas) {
                list.add(new Gson().fromJson(jsonObject1, clazz));
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();

    }


    /**
     * Expects data shaped like {"entities":[{...}]}; an empty or absent array returns null.
     */
    public JSONObject getFirstEntityJSON() {
        try {
            JSONObject jsonObject = new JSONObject(data);
            JSONArray entityArray = jsonObject.getJSONArray("entities");
            return entityArray.getJSONObject(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Does the same lookup as getFirstEntityJSON, then binds the first entity to clazz; returns
     * null on any failure.
     */
    public <T> T getFirstEntity(Class<T> clazz) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            JSONArray entityArray = jsonObject.getJSONArray("entities");
            JSONObject entityObject = entityArray.getJSONObject(0);
            return dataToDomain(clazz, entityObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
