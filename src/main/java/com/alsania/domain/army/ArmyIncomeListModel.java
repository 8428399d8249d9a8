/*
 * Pairs a list of ArmyIncomeModel entries with a long incomeTotal. getEntities and setEntities
 * read and write the incomeDetails field. incomeTotal is stored as given and is not summed from
 * the list.
 */
package com.alsania.domain.army;

import java.util.List;

public class ArmyIncomeListModel {
    private List<ArmyIncomeModel> incomeDetails;
    private long incomeTotal;

    public List<ArmyIncomeModel> getEntities() {
        return incomeDetails;
    }

    public void setEntities(List<ArmyIncomeModel> incomeDetails) {
        this.incomeDetails = incomeDetails;
    }

    public long getIncomeTotal() {
        return incomeTotal;
    }

    public void setIncomeTotal(long incomeTotal) {
        this.incomeTotal = incomeTotal;
    }
}
