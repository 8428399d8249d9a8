package com.alsania.config;

/**
 * Told the numbers of a room's visitor list tabs (VIP seats, guards, managers) after a load.
 */
public interface NumUpdateListener {
    void updateNum(int vip, int guard, int manager);
}
