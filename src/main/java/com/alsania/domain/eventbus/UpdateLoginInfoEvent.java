package com.alsania.domain.eventbus;

//接收 登录、登出、 切换 账户刷新信息和连接im
public class UpdateLoginInfoEvent {}
