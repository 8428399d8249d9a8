package com.alsania.domain.eventbus;

/**
 * 更新军团入口片头动画
 */

public class UpdateArmyState {

}
