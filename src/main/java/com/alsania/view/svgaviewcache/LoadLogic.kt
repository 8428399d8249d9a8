/*
 * Template for a three-tier lookup over memory, disk and network, where subclasses supply the
 * suspend hooks and the public methods fix the order of lookups and write-backs. Each lookup
 * returns the first non-null result, or null when every consulted tier misses. A disk hit is
 * passed only to saveToDisk, while a network hit goes to both saveToDisk and saveToMemory.
 */
package com.alsania.view.svgaviewcache

abstract class LoadLogic<K, T> {
    /**
     * load compares these numbers: CACHE reads memory only, DISK adds the disk, and ALL adds the
     * network; DISK(2) passes the first check (2 > 1) but not the second (2 > 2).
     */
    enum class LoadLevel(val level: Int) {
        CACHE(1),

        //可以加载本地缓存
        DISK(2),

        //全部加载
        ALL(3)
    }

    protected abstract suspend fun loadFromMemory(key: K): T?
    protected abstract suspend fun loadFromDisk(key: K): T?
    protected abstract suspend fun loadFromNetwork(key: K): T?

    protected abstract suspend fun saveToMemory(key: K, value: T)

    protected abstract suspend fun saveToDisk(key: K, value: T)

    suspend fun load(key: K, level: LoadLevel): T? {
        // 从缓存加载
        loadFromMemory(key)?.let {
            return it
        }

        // 加载本地缓存
        if (level.level > LoadLevel.CACHE.level) {
            loadFromDisk(key)?.let {
                // 保存到缓存
                saveToDisk(key, it)
                return it
            }
        }
        // 全部加载
        if (level.level > LoadLevel.DISK.level) {

            loadFromNetwork(key)?.let {
                // 保存到缓存
                saveToDisk(key, it)
                // 保存到缓存
                saveToMemory(key, it)
                return it
            }
        }

        return null
    }

    /**
     * 先取缓存再磁盘, 取不到就获取网络数据, 备份本地与缓存
     */
    suspend fun localFirst(key: K): T? {
        loadFromMemory(key)?.let { return it }
        loadFromDisk(key)?.let {
            saveToDisk(key, it)
            return it
        }
        loadFromNetwork(key)?.let {
            saveToDisk(key, it)
            saveToMemory(key, it)
            return it
        }
        return null
    }

    /**
     * 先取网络再磁盘
     */
    suspend fun netFirst(key: K): T? {
        // Memory is never read here, so a non-null network result wins over any stored copy and
        // the disk is only the fallback.
        loadFromNetwork(key)?.let {
            saveToDisk(key, it)
            saveToMemory(key, it)
            return it
        }
        loadFromDisk(key)?.let {
            saveToDisk(key, it)
            return it
        }
        return null
    }

    /**
     * 先取缓存再磁盘
     */
    suspend fun localOnly(key: K): T? {
        loadFromMemory(key)?.let { return it }
        loadFromDisk(key)?.let {
            saveToDisk(key, it)
            return it
        }
        return null
    }
}
