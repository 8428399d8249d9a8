/*
 * Empty class with no state; only its type distinguishes its instances.
 */
package com.alsania.domain.eventbus;

public class ArmyMenuState {

}
