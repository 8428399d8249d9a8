package com.alsania.utils;

/**
 * The broadcast that tells open screens the notification numbers changed (a push or a poll
 * brought new ones); the same action as AppConfig.notificationNumAction.
 */
public class PushMessageReceiver {
	public static final String ACTION_PUSH_NOTIFICATON_NUMMESSAGE = AppConfig.notificationNumAction;
}
