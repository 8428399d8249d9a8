/*
 * Reads and updates version numbers stored per key.
 */
package com.alsania.database;

public interface DatabaseOps {
    /**
     * 获取素材版本
     */
    public int getVersion(String key);

    public boolean updateVersion(String key,int version,int num);
}
