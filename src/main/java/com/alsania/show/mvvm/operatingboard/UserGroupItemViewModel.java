/*
 * Backs one selectable user group row, keeping the group's id, online count, name and checked
 * state, and swapping the checkbox drawable as that state changes. A click flips the checked state
 * and announces it on the event bus, but only while the passed flag is true; the board passes its
 * submitEnabled flag here.
 */
package com.alsania.show.mvvm.operatingboard;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.example.mvvm.bus.EventBus;
import com.alsania.show.mvvm.model.OperatorManagingBoardBean;
import com.alsania.ui.R;
import com.alsania.utils.Utils;

public class UserGroupItemViewModel {
    public ObservableBoolean isFirst = new ObservableBoolean(), checked = new ObservableBoolean();
    public ObservableField<String> name = new ObservableField<>();
    /**
     * value is the id sent in userPoolIdList; onlineCount is summed into the board's online total
     * while the row is checked.
     */
    public int value, onlineCount;

    public View.OnClickListener clickListener;

    public ObservableBoolean strategyRunning;
    public CheckBoxIcons checkBoxIcons = new CheckBoxIcons();

    public UserGroupItemViewModel(OperatorManagingBoardBean.UserGroupItem userGroupItem, int position,
                                  ObservableBoolean strategyRunning) {
        this.value = userGroupItem.value;
        this.onlineCount = userGroupItem.onlineCount;
        this.strategyRunning = strategyRunning;
        // Never holds a value; it only recomputes the icon when the flag or checked changes,
        // giving checked rows a light icon while the flag is true and a grey one otherwise.
        checkBoxIcons.selectedIcon = new ObservableField<>(strategyRunning, checked);
        checkBoxIcons.selectedIcon.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                int iconId = checked.get() ? (strategyRunning.get() ? R.drawable.operator_managing_board_check_box_selected_light :
                        R.drawable.operator_managing_board_check_box_selected_grey) :
                        R.drawable.operator_managing_board_check_box_unselected;
                checkBoxIcons.displayIcon.set(Utils.getDrawableRes(iconId));
            }
        });
        clickListener = v -> onItemClick(v);
        isFirst.set(position == 0);
        name.set(userGroupItem.name);
        // Set after the callback is registered, so a row that starts checked shows the selected
        // icon at once.
        checked.set(userGroupItem.status == 1);
    }

    private void onItemClick(View v) {
        // While the flag is false, clicks change nothing and post no event.
        if (strategyRunning.get()) {
            checked.set(!checked.get());
            EventBus.getInstance().post(checked.get(), "operator_managing_board/user_group_item_on_click");
        }
    }

    public class CheckBoxIcons {
        public ObservableField<Drawable> displayIcon = new ObservableField<>(Utils.getDrawableRes(R.drawable.operator_managing_board_check_box_unselected));
        public ObservableField<Drawable> selectedIcon;
    }
}
