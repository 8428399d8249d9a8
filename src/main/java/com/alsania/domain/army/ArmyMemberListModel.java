/*
 * Wraps a list of ArmyMemberModel rows; the getter returns null until setEntities stores the
 * passed list.
 */
package com.alsania.domain.army;

import java.util.List;

public class ArmyMemberListModel {
    private List<ArmyMemberModel> entities;

    public List<ArmyMemberModel> getEntities() {
        return entities;
    }

    public void setEntities(List<ArmyMemberModel> entities) {
        this.entities = entities;
    }
}
