/*
 * Wraps a list of ArmyAnchorBelongModel rows. The setter keeps the passed list itself, not a copy,
 * and the getter returns null until it is set.
 */
package com.alsania.domain.army;

import java.util.List;

public class ArmyAnchorBelongListModel {
    private List<ArmyAnchorBelongModel> entities;

    public List<ArmyAnchorBelongModel> getEntities() {
        return entities;
    }

    public void setEntities(List<ArmyAnchorBelongModel> entities) {
        this.entities = entities;
    }
}
