/*
 * Package-private callback with one no-argument call() method and no return value.
 */
package com.alsania.view;

interface Callback
{
  public abstract void call();
}
