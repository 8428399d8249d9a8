/*
 * Wraps a list of ArmyOtherMessageModel entries; entities is null until setEntities stores the
 * list passed in, not a copy.
 */
package com.alsania.domain.army;

import java.util.List;

public class ArmyOtherMessageListModel {
    private List<ArmyOtherMessageModel> entities;

    public List<ArmyOtherMessageModel> getEntities() {
        return entities;
    }

    public void setEntities(List<ArmyOtherMessageModel> entities) {
        this.entities = entities;
    }
}
