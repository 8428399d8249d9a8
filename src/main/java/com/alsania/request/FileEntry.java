/*
 * Holds a field name and a file path as public strings.
 */
package com.alsania.request;

public class FileEntry {

    public String fieldName;

    public String filePath;
}
