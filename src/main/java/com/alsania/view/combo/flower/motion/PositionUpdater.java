/*
 * Contract for setting a FlowerItem's position for a given time.
 */
package com.alsania.view.combo.flower.motion;

import com.alsania.view.combo.flower.FlowerItem;

public interface PositionUpdater {
    void applyPosition(FlowerItem holder, long currentTime);
}
