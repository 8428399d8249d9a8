/*
 * Holds one anchor name/value pair as observable fields for a list row layout; both values are
 * copied once from the response pair at construction.
 */
package com.alsania.show.mvvm.operatingboard;

import androidx.databinding.ObservableField;

import com.alsania.show.mvvm.model.OperatorManagingBoardBean;

public class AnchorItemViewModel {
    public ObservableField<String> name = new ObservableField<>();
    public ObservableField<String> value = new ObservableField<>();

    public AnchorItemViewModel(OperatorManagingBoardBean.StringPair anchorItem) {
        name.set(anchorItem.name);
        value.set(anchorItem.value);
    }

}
