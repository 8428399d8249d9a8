/*
 * Empty Serializable base that data objects extend to inherit serializability.
 */
package com.alsania.dynamicspace.beans;

import java.io.Serializable;

/**
 * 动态数据对象基类
 *
 */
public class BaseBean implements Serializable {

    private static final long serialVersionUID = 1L;
}
