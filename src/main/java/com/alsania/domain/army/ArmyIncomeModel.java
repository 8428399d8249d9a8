/*
 * Holds one income record of long amounts, an int count, two double ratios and a date string, with
 * plain accessors; ArmyIncomeListModel collects these records. No field is derived from another,
 * so each value is whatever its setter last received.
 */
package com.alsania.domain.army;

public class ArmyIncomeModel {
    private long income;
    /**
     * The explicit 0 equals the default for long, so consume reads 0 until set, like the other
     * numeric fields.
     */
    private long consume = 0;
    private long consumeIncome;
    private double consumeRatio;

    private long assembleIncome;
    private int assembleNum;
    private double assembleRatio;
    /**
     * The date stays a string; nothing here parses it or checks its format.
     */
    private String date;

    public long getIncome() {
        return income;
    }

    public void setIncome(long income) {
        this.income = income;
    }

    public long getConsume() {
        return consume;
    }

    public void setConsume(long consume) {
        this.consume = consume;
    }

    public long getConsumeIncome() {
        return consumeIncome;
    }

    public void setConsumeIncome(long consumeIncome) {
        this.consumeIncome = consumeIncome;
    }

    public double getConsumeRatio() {
        return consumeRatio;
    }

    public void setConsumeRatio(double consumeRatio) {
        this.consumeRatio = consumeRatio;
    }

    public long getAssembleIncome() {
        return assembleIncome;
    }

    public void setAssembleIncome(long assembleIncome) {
        this.assembleIncome = assembleIncome;
    }

    public int getAssembleNum() {
        return assembleNum;
    }

    public void setAssembleNum(int assembleNum) {
        this.assembleNum = assembleNum;
    }

    public double getAssembleRatio() {
        return assembleRatio;
    }

    public void setAssembleRatio(double assembleRatio) {
        this.assembleRatio = assembleRatio;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
