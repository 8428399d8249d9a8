/*
 * Drives an operator panel for one room: it fetches board data, turns it into anchor rows and
 * selectable user group rows, and submits the chosen groups with a head-count limit to start or
 * stop a strategy. Observable fields are chained through change callbacks, so setting
 * selectedGroupCount, currentCountLimit, strategyRunning or submitting recomputes hasSelection,
 * countLimitValue and submitEnabled. Group rows report toggles over the event bus, and this class
 * recounts selections and online users in response. handleData rebuilds state from each load or
 * submit reply, and the host's lifecycle calls cancel requests, reload for a new room or drop the
 * bus subscription.
 */
package com.alsania.show.mvvm.operatingboard;

import android.text.TextUtils;

import androidx.databinding.Observable;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ObservableList;

import com.google.gson.Gson;
import com.example.mvvm.command.ReplyCommand;
import com.example.mvvm.bus.EventBus;
import com.alsania.show.mvvm.model.OperatorManagingBoardBean;
import com.alsania.show.utils.LifecycleObserver;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.R;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.Utils;
import com.taltatec.request.ApiRequests;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.ResponseObserver;

import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import me.tatarka.bindingcollectionadapter2.OnItemBind;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OperatorManagingBoardViewModel implements LifecycleObserver {
    public ReplyCommand expandCommand, refreshCommand, submitCommand;

    /**
     * ObservableFields built from dependencies and never given a value; they exist only to fire
     * one callback whenever any dependency changes.
     */
    private ObservableField selectedCountObservable, submitEnabledObservable;
    /**
     * True until the first reply after construction or onNewIntent; only that reply posts the
     * visibility event.
     */
    private boolean firstLoad = true;
    private BaseActivity host;
    private Disposable requestDisposable, submitDisposable;
    /**
     * Allowed head-count limits from the last full load, in response order; the snapping callback
     * assumes they ascend.
     */
    private ArrayList<Integer> countLimitHistory = new ArrayList<>();
    /**
     * roomId stays 0 unless the host is an AudioShowActivity; onlineUserCountValue keeps the
     * server's total so it can be restored when no group is selected.
     */
    private int roomId, onlineUserCountValue;

    // 布局折叠状态观察者
    public ObservableBoolean expanded = new ObservableBoolean(), submitEnabled = new ObservableBoolean(), hasSelection = new ObservableBoolean(
    );
    // 导流策略执行状态观察者
    public ObservableBoolean strategyRunning = new ObservableBoolean(true), submitting = new ObservableBoolean();
    /**
     * currentCountLimit holds the server's raw limit, while countLimitValue holds it snapped to an
     * allowed limit, which is the value submitted.
     */
    public ObservableInt selectedGroupCount = new ObservableInt(), onlineUserCount = new ObservableInt(), currentCountLimit = new ObservableInt(),
            countLimitValue = new ObservableInt();
    /**
     * Ends up as the last entry of the latest countLimitList.
     */
    public int countLimit;

    // 绑定变量 id 为 1
    public ObservableList<AnchorItemViewModel> anchorItems = new ObservableArrayList<>();
    public OnItemBind<AnchorItemViewModel> anchorItemBinding = (itemBinding, position, anchorItem) ->
            itemBinding.set(1, R.layout.layout_operator_data_board_item);

    public ObservableList<UserGroupItemViewModel> userGroupItems = new ObservableArrayList<>();
    public OnItemBind<UserGroupItemViewModel> userGroupItemBinding = (itemBinding, position, userGroupItem) ->
            itemBinding.set(1, R.layout.layout_operator_user_group_item);

    public OperatorManagingBoardViewModel(BaseActivity host) {
        expandCommand = new ReplyCommand<>(() -> expandLayout());
        refreshCommand = new ReplyCommand<>(() -> refresh());
        submitCommand = new ReplyCommand<>(() -> onSubmitClicked());
        this.host = host;
        if (host instanceof AudioShowActivity) {
            roomId = ((AudioShowActivity) host).getRoomId();
        }

        // Recomputed whenever the selection count or the snapped limit changes; hasSelection needs
        // both to be positive.
        selectedCountObservable = new ObservableField<>(selectedGroupCount, countLimitValue);
        selectedCountObservable.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                hasSelection.set(selectedGroupCount.get() > 0 && countLimitValue.get() > 0);
            }
        });

        // ObservableInt notifies only on a real change, so a reload with the same limit keeps the
        // previous countLimitValue.
        currentCountLimit.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // 将当前人数上限对齐到最接近的可选档位
                int value = currentCountLimit.get();
                if (value == 0) {
                    countLimitValue.set(0);
                    return;
                }
                // With no allowed limits loaded, a nonzero value leaves countLimitValue untouched.
                if (countLimitHistory.size() > 0) {
                    // A value equal to the last option is taken as is, because the loop below
                    // would find no upper neighbour for it.
                    if (value == countLimitHistory.get(countLimitHistory.size() - 1)) {
                        countLimitValue.set(value);
                        return;
                    }
                    int lowerLimit = 0, upperLimit = 0;
                    // Finds the greatest option not above value and the first option above it;
                    // lowerLimit stays 0 when every option is above value, and upperLimit stays 0
                    // when none is.
                    for (Integer item : countLimitHistory) {
                        if (item > value) {
                            upperLimit = item;
                            break;
                        }
                        if (item <= value) {
                            lowerLimit = item;
                        }
                    }
                    // Leaves countLimitValue unchanged when value exceeds the last option, since
                    // upperLimit is then 0.
                    if (lowerLimit > value || upperLimit <= value) {
                        return;
                    }
                    // Rounds to the nearer neighbour, ties going up: with options 10, 20, 30, a
                    // value of 14 gives median 15 and snaps to 10, 16 snaps to 20, and 4 compares
                    // against median 5 and snaps to 0.
                    int median = (lowerLimit + upperLimit) / 2;
                    countLimitValue.set(value >= median ? upperLimit : lowerLimit);
                }
            }
        });

        // Group rows post their new checked state on this channel after toggling, so the recount
        // sees the updated flags.
        EventBus.getInstance().subscribe(this, "operator_managing_board/user_group_item_on_click", Boolean.class,
                checked -> onGroupToggled(checked));

        // submitEnabled is true only while no strategy is running and no submission is in flight.
        submitEnabledObservable = new ObservableField<>(strategyRunning, submitting);
        submitEnabledObservable.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                submitEnabled.set(!strategyRunning.get() && !submitting.get());
            }
        });
        // Runs after every callback is registered, so the first reply drives all derived fields.
        loadData(false);
    }

    // 展开/收起
    private void expandLayout() {
        // Expanding reloads fully, which rebuilds the group rows and drops any unsubmitted
        // selection.
        EventBus.getInstance().post("operator_managing_board/expand_layout_on_click");
        expanded.set(!expanded.get());
        if (expanded.get()) {
            loadData(false);
        }
    }

    // 刷新
    private void refresh() {
        // Keeps the group rows, so only the anchor rows change; selections, limits and strategy
        // state stay as they are.
        loadData(true);
    }

    // 获取数据
    private void loadData(boolean keepGroupItems) {
        // The disposable is stored so onNewIntent can cancel the request, and it is cleared when
        // the stream ends.
        ApiRequests.get2(String.format(Locale.CHINA, "v2/oprecommend/%d", roomId), new HashMap<String, Object>(), host)
                .doFinally(() -> clearRequestDisposable())
                .subscribe(new ResponseObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        requestDisposable = d;
                    }

                    @Override
                    public void onResponseFinish(int statusCode, String message, BaseResp response) {
                        if (statusCode == 0) {
                            handleData(response.data, keepGroupItems);
                        }
                        // Visibility is reported once per first reply, whether or not the request
                        // succeeded.
                        if (firstLoad) {
                            firstLoad = false;
                            // Data counts as present only for status 0 with a JSON object holding
                            // at least one key, so {} or text that is not an object posts false.
                            boolean hasData = statusCode == 0 && !TextUtils.isEmpty(response.data);
                            if (hasData) {
                                try {
                                    hasData = new JSONObject(response.data).length() > 0;
                                } catch (JSONException e) {
                                    hasData = false;
                                    e.printStackTrace();
                                }
                            }
                            EventBus.getInstance().post(hasData, "operator_managing_board/update_visibility");
                        }
                    }
                });

    }

    private void clearRequestDisposable() throws Exception {
        requestDisposable = null;
    }

    private void handleData(String data, boolean keepGroupItems) {
        // Returns early when data is null or Gson yields no object, leaving every list and count
        // as it was.
        if (data == null) {
            return;
        }
        OperatorManagingBoardBean bean = new Gson().fromJson(data, OperatorManagingBoardBean.class);
        if (bean == null) {
            return;
        }
        // Anchor rows are rebuilt on every successful load, refreshes included.
        anchorItems.clear();
        if (bean.anchorShowInfoList != null) {
            io.reactivex.Observable.fromIterable(bean.anchorShowInfoList).subscribe(anchorItem -> addAnchorItem(anchorItem));
        }
        if (keepGroupItems) {
            return;
        }
        // The allowed limits are emptied here and refilled below before currentCountLimit is set,
        // so any snap triggered by the new limit uses the new list.
        countLimitHistory.clear();
        // Runs synchronously: it clears the rows and the count, adds a row per group, then sets
        // selectedGroupCount to the number of groups with status 1; for example, statuses 1, 0, 1
        // give a count of 2.
        io.reactivex.Observable.<List>just(bean.userGroupItem)
                .doOnNext((Consumer<List>) list -> resetUserGroups(list))
                .filter((Predicate<List>) list -> isListPresent(list))
                .flatMap((Function<List, ObservableSource<OperatorManagingBoardBean.UserGroupItem>>) list -> wrapList(list))
                .doOnNext((Consumer<OperatorManagingBoardBean.UserGroupItem>) userGroupItem -> addUserGroupItem(userGroupItem))
                .filter((Predicate<OperatorManagingBoardBean.UserGroupItem>) userGroupItem -> isGroupOnline(userGroupItem))
                .toList()
                .subscribe(list -> updateSelectedCount(list));
        onlineUserCount.set(bean.onlineUserCountValue);
        onlineUserCountValue = bean.onlineUserCountValue;

        if (bean.countLimitList != null) {
            io.reactivex.Observable.fromIterable(bean.countLimitList).subscribe(item -> addCountLimit(item));
        }
        // Setting this fires the snapping callback, which must finish before strategyRunning is
        // derived from countLimitValue below.
        currentCountLimit.set(bean.currentCountLimit);

        // The strategy counts as running when the reply leaves at least one group selected and a
        // positive snapped limit; this in turn recomputes submitEnabled.
        strategyRunning.set(selectedGroupCount.get() > 0 && countLimitValue.get() > 0);
        EventBus.getInstance().post("operator_managing_board/on_data_obtained");
    }

    private void addAnchorItem(OperatorManagingBoardBean.StringPair item) throws Exception {
        anchorItems.add(new AnchorItemViewModel(item));
    }

    private void resetUserGroups(List list) throws Exception {
        selectedGroupCount.set(0);
        userGroupItems.clear();
    }

    private static boolean isListPresent(List list) throws Exception {
        return list != null;
    }

    private static ObservableSource wrapList(List list) throws Exception {
        return io.reactivex.Observable.fromIterable(list);
    }

    private void addUserGroupItem(OperatorManagingBoardBean.UserGroupItem userGroupItem) throws Exception {
        // Hands the board's submitEnabled flag to the row, where it gates clicks and picks the
        // checked icon's tint.
        userGroupItems.add(new UserGroupItemViewModel(userGroupItem, userGroupItems.size() - 1,
                submitEnabled));
    }

    /**
     * Status 1 groups count toward selectedGroupCount; the same status makes a row start checked.
     */
    private static boolean isGroupOnline(OperatorManagingBoardBean.UserGroupItem c) throws Exception {
        return c.status == 1;
    }

    private void updateSelectedCount(List list) throws Exception {
        selectedGroupCount.set(list.size());
    }

    private void addCountLimit(Integer item) throws Exception {
        countLimitHistory.add(item);
        countLimit = item;
    }

    private void onSubmitClicked() {
        // Clicks during an in-flight submission are ignored.
        if (submitting.get()) {
            return;
        }
        // A running strategy needs confirmation first; submission goes ahead only when the dialog
        // callback reports false.
        if (strategyRunning.get()) {
            Utils.showCustomDialog(host, null,
                    "导流策略正在执行中，确定要终止当前导流策略吗？",
                    Utils.getStringRes(R.string.negative), Utils.getColorRes(R.color.custom_dialog_negative),
                    Utils.getStringRes(R.string.positive), Utils.getColorRes(com.sjmedia.R.color.custom_dialog_positive),
                    result -> onConfirmResult(result), true);
            return;
        }
        submit();
    }

    private void onConfirmResult(boolean result) {
        if (!result) {
            submit();
        }
    }

    private void submit() {
        HashMap<String, Object> params = new HashMap<>();
        // strategyStatus is 0 to stop a running strategy and 1 to start one.
        params.put("countLimit", countLimitValue.get());
        params.put("strategyStatus", strategyRunning.get() ? 0 : 1);
        JSONArray array = new JSONArray();
        // Synchronous: the checked rows' values go into the array, and on completion the array is
        // stored as userPoolIdList, so the key is present, possibly empty, before the post below.
        io.reactivex.Observable.fromIterable(userGroupItems)
                .filter((Predicate<UserGroupItemViewModel>) item -> isGroupSelected(item))
                .doOnComplete(() -> putUserPoolIds(params, array))
                .subscribe(checked -> addUserPoolId(array, checked));
        // submitting is raised on subscribe, which turns off submitEnabled and row clicks, and is
        // lowered in doFinally; a successful reply is fed to handleData as a full reload.
        ApiRequests.post(String.format(Locale.CHINA, "v2/oprecommend/submit/%d", roomId), params, host)
                .doOnNext((Consumer<Object>) o -> onSubmitSuccess(o))
                .doFinally(() -> onSubmitFinish())
                .subscribe(new ResponseObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        submitting.set(true);
                        submitDisposable = d;
                    }

                    @Override
                    public void onResponseFinish(int statusCode, String message, BaseResp response) {
                        if (statusCode == 0) {
                            handleData(response.data, false);
                        }
                    }
                });
    }

    private static boolean isGroupSelected(UserGroupItemViewModel item) throws Exception {
        return item.checked.get();
    }

    private static void putUserPoolIds(HashMap<String, Object> params, JSONArray array) throws Exception {
        params.put("userPoolIdList", array);
    }

    private static void addUserPoolId(JSONArray array, UserGroupItemViewModel checked) throws Exception {
        array.put(checked.value);
    }

    private void onSubmitSuccess(Object o) throws Exception {
        submitting.set(true);
    }

    private void onSubmitFinish() throws Exception {
        submitting.set(false);
        submitDisposable = null;
    }

    /**
     * Moves the count by one per toggle, then shows the room total when nothing is selected, or
     * else the sum of onlineCount over checked rows; with checked rows of 5 and 8 users it shows
     * 13.
     */
    private void onGroupToggled(Boolean itemChecked) {
        if (itemChecked) {
            selectedGroupCount.set(selectedGroupCount.get() + 1);
        } else {
            selectedGroupCount.set(selectedGroupCount.get() - 1);
        }
        if (selectedGroupCount.get() == 0) {
            onlineUserCount.set(onlineUserCountValue);
        } else {
            int count = 0;
            for (UserGroupItemViewModel item : userGroupItems) {
                if (item.checked.get()) {
                    count += item.onlineCount;
                }
            }
            onlineUserCount.set(count);
        }
    }

    @Override
    public void onNewIntent() {
        // Cancels both pending requests before switching rooms, so a reply for the previous room
        // is not applied.
        if (requestDisposable != null) {
            requestDisposable.dispose();
        }
        if (submitDisposable != null) {
            submitDisposable.dispose();
        }
        if (host instanceof AudioShowActivity) {
            roomId = ((AudioShowActivity) host).getRoomId();
        }
        // Resetting firstLoad makes the next reply post visibility again.
        firstLoad = true;
        loadData(false);
    }

    @Override
    public void onDestroy() {
        EventBus.getInstance().unregister(this);
    }
}
