/*
 * Wraps a list of ArmyVerifyMessageModel entries; the list is null until setEntities is called.
 */
package com.alsania.domain.army;

import java.util.List;

public class ArmyVerifyMessageListModel {
	private List<ArmyVerifyMessageModel> entities;

	public List<ArmyVerifyMessageModel> getEntities() {
		return entities;
	}

	public void setEntities(List<ArmyVerifyMessageModel> entities) {
		this.entities = entities;
	}
	
}
