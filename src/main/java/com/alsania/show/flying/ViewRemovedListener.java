/*
 * Runs when a barrage line finishes: frees its row, drops the oldest entry from views, which are
 * appended in show order, and shows the next pending line.
 */
package com.alsania.show.flying;

import com.alsania.show.view.BarrageCallback;
import com.alsania.show.view.BarrageView;

class ViewRemovedListener implements BarrageCallback {
	final FlyingScreen owner;
	ViewRemovedListener(FlyingScreen fs) {
		owner = fs;
	}
	@Override
	public void onFinished(BarrageView view) {
		owner.activeCount--;
		int index=view.getIndex();
		owner.slotUsed[index] = -1;
		// 动画结束，将view从集合中移除
		if(owner.views!=null&&owner.views.size()>0){
			owner.views.remove(0);
		}
		owner.showNext();
	}

}
