/*
 * Mutable data holder for one army-related message entry: string fields carry icons and names, int
 * fields carry transfer fee, commission, sell price, proffer total and a status code, and each
 * field has a plain getter and setter with no checks or derived values.
 */
package com.alsania.domain.army;

public class ArmyOtherMessageModel {
	private String icon;
	private String name;
	private String armyIcon;
	private String armyName;
	private String oldArmyIcon;
	private String occupierName;
	/**
	 * Int fields start at 0 and string fields at null until their setters run, so a reader cannot
	 * tell an unset amount from a real zero.
	 */
	private int transferFee;
	private int commission;
	private int sellPrice;
	private int profferTotal;
	/**
	 * Stored as given; no status values are defined or checked here.
	 */
	private int status;
	private String occupierIcon;
	
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getArmyIcon() {
		return armyIcon;
	}
	public void setArmyIcon(String armyIcon) {
		this.armyIcon = armyIcon;
	}
	public String getArmyName() {
		return armyName;
	}
	public void setArmyName(String armyName) {
		this.armyName = armyName;
	}
	public String getOldArmyIcon() {
		return oldArmyIcon;
	}
	public void setOldArmyIcon(String oldArmyIcon) {
		this.oldArmyIcon = oldArmyIcon;
	}
	public String getOccupierName() {
		return occupierName;
	}
	public void setOccupierName(String occupierName) {
		this.occupierName = occupierName;
	}
	public int getTransferFee() {
		return transferFee;
	}
	public void setTransferFee(int transferFee) {
		this.transferFee = transferFee;
	}
	public int getCommission() {
		return commission;
	}
	public void setCommission(int commission) {
		this.commission = commission;
	}
	public int getSellPrice() {
		return sellPrice;
	}
	public void setSellPrice(int sellPrice) {
		this.sellPrice = sellPrice;
	}
	public int getProfferTotal() {
		return profferTotal;
	}
	public void setProfferTotal(int profferTotal) {
		this.profferTotal = profferTotal;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getOccupierIcon() {
		return occupierIcon;
	}
	public void setOccupierIcon(String occupierIcon) {
		this.occupierIcon = occupierIcon;
	}
	
	
	
}
