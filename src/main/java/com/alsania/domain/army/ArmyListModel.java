/*
 * Wraps a list of ArmyAnchorModel rows; entities is null until setEntities stores the passed list.
 */
package com.alsania.domain.army;

import java.util.List;

public class ArmyListModel {
    private List<ArmyAnchorModel> entities;

    public List<ArmyAnchorModel> getEntities() {
        return entities;
    }

    public void setEntities(List<ArmyAnchorModel> entities) {
        this.entities = entities;
    }
}
