/*
 * Collects the inputs of one request: named values in a map, file uploads in an ordered list, and
 * an optional raw JSON string that BaseHttpRequest merges beneath the values. Every put overload
 * writes to the same map, so a later put of a key replaces the earlier value whatever its type.
 */
package com.alsania.request;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;

public class RequestParams {

    /**
     * getParams returns this map itself, so the caller and BaseHttpRequest share one instance.
     */
    private HashMap<String, Object> params = null;
    /**
     * Kept in insertion order, which is the order parts are added to a multipart body.
     */
    private LinkedList<FilePart> fileParts = null;
    private String jsonData = null;

    public RequestParams() {
        params = new HashMap<String, Object>();
        fileParts = new LinkedList<FilePart>();
    }

    public void put(String key, String value) {
        params.put(key, value);
    }

    public void put(String key, Object value) {
        params.put(key, value);
    }

    public void put(String key, JSONArray value) {
        params.put(key, value);
    }

    public void put(String key, boolean value) {
        params.put(key, value);
    }
    public void put(String key, double value) {
        params.put(key, value);
    }

    public HashMap<String, Object> getParams() {
        return params;
    }

    public String getJsonData() {
        return jsonData;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }

    public List<FilePart> getFileParts(){
        return fileParts;
    }

    /**
     * key becomes the form field name and name the file name sent with the upload; the file at
     * dataFile is checked only when the body is built.
     */
    public void addFilePart(String key, String name, String dataFile, String contentType) {
        FilePart fp = new FilePart();
        fp.name = key;
        fp.fileName = name;
        fp.filePath = dataFile;
        fp.contentType = contentType;
        fileParts.add(fp);
    }
    /**
     * A non-static inner class, so each FilePart holds a reference to the RequestParams that
     * created it.
     */
    public class FilePart {
        public String name;
        public String fileName;
        public String filePath;
        public String contentType;
    }
    public void put(String key, int value) {
        params.put(key, value);
    }

    public void put(String key, long value) {
        params.put(key, value);
    }

    public void putParam(String key, int value) {
        put(key, value);
    }
}
