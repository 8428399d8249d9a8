/*
 * Wraps a list of ArmyMassModel entries; entities is null until setEntities stores the passed
 * list.
 */
package com.alsania.domain.army;

import java.util.List;

public class ArmyMassListModel {
    private List<ArmyMassModel> entities;

    public List<ArmyMassModel> getEntities() {
        return entities;
    }

    public void setEntities(List<ArmyMassModel> entities) {
        this.entities = entities;
    }
}
