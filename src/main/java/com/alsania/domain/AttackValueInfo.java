/*
 * A serializable set of public fields with no methods. Three of the fields share the nested
 * DetailDTO shape.
 */
package com.alsania.domain;

import java.io.Serializable;

public class AttackValueInfo implements Serializable {
	public boolean can;
	public DetailDTO defenseDetail;
	public DetailDTO detail;
	public String medalurl;
	public DetailDTO num;
	public boolean operateSuccess;
	public int operatorAttack;
	public String reason;
	public int remainTotal;
	public boolean success;
	public int targetAttack;

	/**
	 * Five public ints (admin, level, other, vip, wand), used for defenseDetail, detail and num.
	 */
	public static class DetailDTO implements Serializable {
		public int admin;
		public int level;
		public int other;
		public int vip;
		public int wand;
	}
}
