/*
 * Builds a bottom dialog with a face tab and a filter tab that share one BeautyProgressBar, and
 * turns slider moves into stored settings and EventBus messages. show() inflates fresh views,
 * binds the two adapters fed by BeautyDataProvider, restores the active tab and the slider value,
 * and opens a BeautyDialog; dismissing it posts the provider's parameter map.
 * ProgressChangeListener picks a setting by current tab and selected position, writes
 * BeautyDefaults and BeautyPrefs, and posts BEAUTY_CHANGE or BEAUTY_FILTER_VALUE. The adapters,
 * tab and selection flags outlive each dialog, while the views are rebuilt on every show(). The
 * constructor registers on the default EventBus, so unregister() has to be called when the panel
 * is dropped.
 */
package com.media.beauty;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.AppHolder;
import com.adapter.FaceAdapter;
import com.adapter.FilterAdapter;
import com.domain.BeautyItem;
import com.domain.MediaEvent;
import com.media.effects.BeautyDataProvider;
import com.media.bytedeffect.other.param.EffectParam;
import com.sjmedia.R;
import com.k.BeautyPrefs;
import com.k.DeviceStatus;
import com.view.BeautyDialog;
import com.view.BeautyProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BeautySettingPanel {
    private Context context;
    /**
     * 0 is the face tab and 1 is the filter tab. The value is kept across show() calls, so
     * reopening returns to the last tab.
     */
    private int currentTab = 0;//当前选中曲列表
    /**
     * Set by showFaceItem. While it is false, show() selects face item 0 so the bar has a value.
     */
    private boolean faceItemShown = false;//美颜指标是否选中
    /**
     * True only after a filter other than position 0 is picked. It decides whether showTab(1)
     * shows the bar.
     */
    private boolean filterSelected = false;
    private BeautyProgressBar progressBar;
    private RecyclerView faceList, filterList;
    private FaceAdapter faceAdapter;
    private FilterAdapter filterAdapter;
    private TextView faceTitle, filterTitle;
    private View faceLine, filterLine;
    private LinearLayout resetFaceLayout;
    /**
     * Face slider value. It is derived from an item's integer level as level / 100, so level 30
     * gives 0.3f.
     */
    private float faceValue;
    /**
     * Last filter intensity, put back into the bar when switching to the filter tab.
     */
    private float filterValue;
    private BeautyDialog dialog;
    private BeautyDataProvider beautyConfig;

    /**
     * Registration happens before any view exists, so a RESET_BEAUTY event can arrive while
     * faceAdapter is still null.
     */
    public BeautySettingPanel(Context context) {
        this.context = context;
        beautyConfig = new BeautyDataProvider();
        EventBus.getDefault().register(this);
    }

    public void show() {
        // Every show() inflates new views and rebinds them, so all view fields point at the latest
        // dialog.
        View view = View.inflate(context, R.layout.show_beauty_setting, null);
        progressBar = view.findViewById(R.id.beauty_bar);
        progressBar.setOnProgressChangedListener(new ProgressChangeListener());
        faceList = view.findViewById(R.id.rv_beauty_face);
        resetFaceLayout = view.findViewById(R.id.rl_reset_beauty_face);
        filterList = view.findViewById(R.id.rv_beauty_filter);
        faceTitle = view.findViewById(R.id.tv_beauty_face);
        faceLine = view.findViewById(R.id.tv_beauty_face_line);
        filterTitle = view.findViewById(R.id.tv_beauty_filter);
        filterLine = view.findViewById(R.id.tv_beauty_filter_line);
        faceTitle.setOnClickListener(new TabClickListener());
        filterTitle.setOnClickListener(new TabClickListener());
        view.findViewById(R.id.v_top).setOnClickListener(new TabClickListener());

        LinearLayoutManager faceLayoutManager = new LinearLayoutManager(context);
        faceLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        // The adapter is created once and reused. updateItems then reloads the provider's current
        // items on each show.
        if (faceAdapter == null) {
            faceAdapter = new FaceAdapter(context, beautyConfig.getBeautyItems());
        }
        faceAdapter.updateItems(beautyConfig.getBeautyItems());
        faceList.setAdapter(faceAdapter);
        faceList.setLayoutManager(faceLayoutManager);
        faceAdapter.setOnItemSelectedListener(new ItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                showFaceItem(position);
            }
        });
        resetFaceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showResetDialog();
            }
        });

        LinearLayoutManager filterLayoutManager = new LinearLayoutManager(context);
        filterLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        // Records first creation, so resetSelection runs only once and later shows keep the user's
        // filter choice.
        boolean initFilterAdapter = false;
        if (filterAdapter == null) {
            filterAdapter = new FilterAdapter(context, beautyConfig.getFilterItems());
            initFilterAdapter = true;
        }
        filterAdapter.setItems(beautyConfig.getFilterItems());
        filterList.setAdapter(filterAdapter);
        filterList.setLayoutManager(filterLayoutManager);
        filterAdapter.setOnItemSelectedListener(new ItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                // Filter intensities never allow negative values, whatever face item was shown
                // before.
                progressBar.setNegativeable(false);
                // Position 0 acts as "no filter": the bar is hidden, but that option's name and
                // intensity are still stored and posted below.
                if (position == 0) {
                    filterSelected = false;
                    progressBar.setVisibility(View.GONE);
                } else {
                    filterSelected = true;
                    progressBar.setVisibility(View.VISIBLE);
                    filterValue = filterAdapter.getItems().get(position).getIntensity();
                }
                progressBar.setProgress(filterAdapter.getItems().get(position).getIntensity());
                // Name and intensity come from getSelectedOption(), not from position. Memory,
                // prefs and the posted event all use that one option.
                BeautyDefaults.filterName = filterAdapter.getSelectedOption().getName();
                BeautyDefaults.filterStrength = filterAdapter.getSelectedOption().getIntensity();
                BeautyPrefs.setFilterName(filterAdapter.getSelectedOption().getName());
                BeautyPrefs.setFilterLevel(filterAdapter.getSelectedOption().getIntensity());
                EventBus.getDefault().post(new MediaEvent(MediaEvent.Type.BEAUTY_FILTER_NAME, filterAdapter.getSelectedOption().getName(), filterAdapter.getSelectedOption().getIntensity()));
            }
        });
        if (initFilterAdapter) {
            filterAdapter.resetSelection();
        }
        // Restores the cached slider value for the active tab from the adapter's selection. A
        // position of -1 leaves the cached value unchanged.
        if (currentTab == 1) {
            faceLine.setVisibility(View.GONE);
            filterLine.setVisibility(View.VISIBLE);
            int pos = filterAdapter.getSelectedPosition();
            if (pos != -1) {
                filterValue = filterAdapter.getItems().get(pos).getIntensity();
            }
        } else {
            filterLine.setVisibility(View.GONE);
            faceLine.setVisibility(View.VISIBLE);
            int pos = faceAdapter.getSelectedPosition();
            if (pos != -1) {
                // The level is an integer percent, for example 45 becomes 0.45f.
                faceValue = (faceAdapter.getItems().get(pos).getLevel() * 1.0f) / 100;
            }
        }
        // Only the first open on the face tab forces item 0. Afterwards faceItemShown stays true
        // and the existing selection is kept.
        if (currentTab == 0 && !faceItemShown) {
            showFaceItem(0);
        }
        // showTab refreshes list visibility, bar state and title colours, so it must run after
        // both adapters are bound.
        showTab(currentTab);
        //各项美颜对话框
        dialog = new BeautyDialog();
        // A new dialog is created on each show(). The field keeps only the latest one for the
        // top-area tap to dismiss.
        dialog.show(context, view, 1.f, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, R.style.beauty_dialog_transparent);
        dialog.setOnDismissListener(dialog1 -> onDialogDismiss(dialog1));
    }

    private void onDialogDismiss(DialogInterface dialog1) {
        // Subscribers receive the provider's whole parameter map once the user closes the panel.
        EventBus.getDefault().post(new MediaEvent(MediaEvent.Type.BEAUTY_DIALOG_DISMISS, beautyConfig.getBeautyParamMap()));
    }

    private class ProgressChangeListener implements BeautyProgressBar.OnProgressChangedListener {
        @Override
        public void onProgressChanged(BeautyProgressBar progressBar, float progress, boolean fromUser) {
            // setProgress calls made by this class report fromUser as false and are ignored here,
            // so restoring the bar never writes settings.
            if (!fromUser) return;
            EffectParam effectParam;
            switch (currentTab) {
                case 0:
                    // faceValue follows the bar even when no face item is selected, because it is
                    // set before the -1 check.
                    faceValue = progress;
                    if (faceAdapter.getSelectedPosition() == -1) {
                        return;
                    }
                    // Positions 0 to 22 map to fixed module and function keys and to one
                    // BeautyDefaults field and pref each, so the face list order has to match
                    // these cases. Any other position keeps both keys empty but still posts the
                    // event and stores the level.
                    String effectFunction = "";
                    String effectModule = "";
                    double value = (double) progress;
                    switch (faceAdapter.getSelectedPosition()) {
                        case 0:
                            effectModule = "beauty_Android_lite";
                            effectFunction = "smooth";
                            BeautyDefaults.smooth = value;
                            BeautyPrefs.setBlurStatus(value);
                            break;
                        case 1:
                            effectModule = "beauty_Android_lite";
                            effectFunction = "whiten";
                            BeautyDefaults.whiten = value;
                            BeautyPrefs.setWhiteStatus(value);
                            break;
                        case 2:
                            effectModule = "beauty_Android_lite";
                            effectFunction = "sharp";
                            BeautyDefaults.sharpen = value;
                            BeautyPrefs.setClearStatus(value);
                            break;
                        case 3:
                            effectModule = "reshape_lite";
                            effectFunction = "Internal_Deform_Overall";
                            BeautyDefaults.overallDeform = value;
                            BeautyPrefs.setFaceStatus(value);
                            break;
                        case 4:
                            effectModule = "reshape_lite";
                            effectFunction = "Internal_Deform_Face";
                            BeautyDefaults.faceDeform = value;
                            BeautyPrefs.setBeautyFaceLittle(value);
                            break;
                        case 5:
                            effectModule = "reshape_lite";
                            effectFunction = "Internal_Deform_CutFace";
                            BeautyDefaults.cutFaceDeform = value;
                            BeautyPrefs.setBeautyFaceNarrow(value);
                            break;
                        case 6:
                            effectModule = "reshape_lite";
                            effectFunction = "Internal_Deform_Zoom_Cheekbone";
                            BeautyDefaults.cheekboneZoom = value;
                            BeautyPrefs.setQuanGu(value);
                            break;
                        case 7:
                            effectModule = "reshape_lite";
                            effectFunction = "Internal_Deform_Zoom_Jawbone";
                            BeautyDefaults.jawboneZoom = value;
                            BeautyPrefs.setHeGu(value);
                            break;
                        case 8:
                            effectModule = "reshape_lite";
                            effectFunction = "Internal_Deform_Chin";
                            BeautyDefaults.chinDeform = value;
                            BeautyPrefs.setSmallChin(value);
                            break;
                        case 9:
                            effectModule = "reshape_lite";
                            effectFunction = "Internal_Deform_Forehead";
                            BeautyDefaults.foreheadDeform = value;
                            BeautyPrefs.setSmallForehead(value);
                            break;

                        case 10:
                            effectModule = "reshape_lite";
                            effectFunction = "Internal_Deform_Eye";
                            BeautyDefaults.eyeDeform = value;
                            BeautyPrefs.setEyeStatus(value);
                            break;
                        case 11:
                            effectModule = "reshape_lite";
                            effectFunction = "Internal_Eye_Spacing";
                            BeautyDefaults.eyeSpacing = value;
                            BeautyPrefs.setEyeSpacing(value);
                            break;
                        case 12:
                            effectModule = "reshape_lite";
                            effectFunction = "Internal_Deform_Eye_Move";
                            BeautyDefaults.eyeMove = value;
                            BeautyPrefs.setEyeMove(value);
                            break;
                        case 13:
                            effectModule = "reshape_lite";
                            effectFunction = "Internal_Deform_RotateEye";
                            BeautyDefaults.rotateEye = value;
                            BeautyPrefs.setEyeCorner(value);
                            break;
                        case 14:
                            effectModule = "beauty_4Items";
                            effectFunction = "BEF_BEAUTY_BRIGHTEN_EYE";
                            BeautyDefaults.brightenEye = value;
                            BeautyPrefs.setBrightEye(value);
                            break;
                        case 15:
                            effectModule = "beauty_4Items";
                            effectFunction = "BEF_BEAUTY_REMOVE_POUCH";
                            BeautyDefaults.pouchRemoval = value;
                            BeautyPrefs.setBlackEye(value);
                            break;
                        case 16:
                            effectModule = "reshape_lite";
                            effectFunction = "Internal_Deform_Nose";
                            BeautyDefaults.noseDeform = value;
                            BeautyPrefs.setSmallNose(value);
                            break;
                        case 17:
                            effectModule = "reshape_lite";
                            effectFunction = "Internal_Deform_MovNose";
                            BeautyDefaults.noseMoveDeform = value;
                            BeautyPrefs.setShortNose(value);
                            break;
                        case 18:
                            effectModule = "reshape_lite";
                            effectFunction = "Internal_Deform_ZoomMouth";
                            BeautyDefaults.mouthZoom = value;
                            BeautyPrefs.setSmallMouth(value);
                            break;
                        case 19:
                            effectModule = "reshape_lite";
                            effectFunction = "Internal_Deform_MouthCorner";
                            BeautyDefaults.mouthCorner = value;
                            BeautyPrefs.setSmile(value);
                            break;
                        case 20:
                            effectModule = "beauty_4Items";
                            effectFunction = "BEF_BEAUTY_WHITEN_TEETH";
                            BeautyDefaults.whitenTeeth = value;
                            BeautyPrefs.setBrightTeeth(value);
                            break;
                        case 21:
                            effectModule = "beauty_4Items";
                            effectFunction = "BEF_BEAUTY_SMILES_FOLDS";
                            BeautyDefaults.smileFolds = value;
                            BeautyPrefs.setSmileFolds(value);
                            break;
                        case 22:
                            effectModule = "reshape_lite";
                            effectFunction = "Internal_Deform_MovMouth";
                            BeautyDefaults.mouthMove = value;
                            BeautyPrefs.setRenZhong(value);
                            break;
                    }

                    // The event carries the raw progress as a double, not the percent level.
                    effectParam = new EffectParam(effectModule, effectFunction, value);
                    EventBus.getDefault().post(new MediaEvent(MediaEvent.Type.BEAUTY_CHANGE, effectParam));
                    // Keeps the adapter item in step, so reselecting it or reopening the panel
                    // shows the same value. Progress 0.357 is stored as level 35 because the cast
                    // truncates.
                    faceAdapter.getItems().get(faceAdapter.getSelectedPosition()).setLevel((int) (progress * 100));
                    break;
                case 1:
                    // Unlike the face tab, filterValue is not updated when nothing is selected.
                    if (filterAdapter.getSelectedPosition() == -1) {
                        return;
                    }
                    filterValue = progress;
                    double value0 = (double) progress;
                    // Positions 1 to 7 each have their own stored intensity. Position 0, or any
                    // position above 7, only updates the shared filter strength below.
                    switch (filterAdapter.getSelectedPosition()) {
                        case 1:
                            BeautyDefaults.filterParam1 = value0;
                            BeautyPrefs.setFilter1Level(value0);
                            break;
                        case 2:
                            BeautyDefaults.filterParam2 = value0;
                            BeautyPrefs.setFilterRouhe(value0);
                            break;
                        case 3:
                            BeautyDefaults.filterParam3 = value0;
                            BeautyPrefs.setFilterYangQi(value0);
                            break;
                        case 4:
                            BeautyDefaults.filterParam4 = value0;
                            BeautyPrefs.setFilter4Level(value0);
                            break;
                        case 5:
                            BeautyDefaults.filterParam5 = value0;
                            BeautyPrefs.setFilter5Level(value0);
                            break;
                        case 6:
                            BeautyDefaults.filterParam6 = value0;
                            BeautyPrefs.setFilterWuYu(value0);
                            break;
                        case 7:
                            BeautyDefaults.filterParam7 = value0;
                            BeautyPrefs.setFilterRiZa(value0);
                            break;
                        default:
                            break;
                    }
                    // Writes the intensity back into the option, so reselecting that filter later
                    // restores it through getIntensity().
                    filterAdapter.getSelectedOption().setIntensity(progress);
                    BeautyDefaults.filterStrength = value0;
                    BeautyPrefs.setFilterLevel(value0);
                    EventBus.getDefault().post(new MediaEvent(MediaEvent.Type.BEAUTY_FILTER_VALUE, filterAdapter.getSelectedOption().getIntensity()));
                    break;
            }
        }

        @Override
        public void onProgressChangeFinished(BeautyProgressBar progressBar, float progress, boolean fromUser) {
        }
    }

    /**
     * Callback both adapters use to report a tapped item by its index.
     */
    public interface ItemSelectListener {
        void onItemSelected(int position);
    }

    /**
     * position must be a valid index into the face items, or -1 for no selection, which leaves
     * the bar as it is. The bar accepts negative values only when the item reports isEnabled().
     */
    private void showFaceItem(int position) {
        if (position == -1) {
            return;
        }
        BeautyItem beautyItem = faceAdapter.getItems().get(position);
        progressBar.setNegativeable(beautyItem.isEnabled());
        // Marks that a face item has been shown, so show() stops forcing item 0 on later opens.
        faceItemShown = true;
        progressBar.setVisibility(View.VISIBLE);
        faceValue = (beautyItem.getLevel() * 1.0f) / 100;
        progressBar.setProgress(faceValue);
    }

    private void showResetDialog() {
        // Does not reset anything itself. The reset happens only when a RESET_BEAUTY event later
        // reaches onMediaEvent.
        EventBus.getDefault().post(new MediaEvent(MediaEvent.Type.SHOW_RESET_DIALOG));
    }

    /**
     * Needs the views created by show(). Tab values other than 0 and 1 change nothing.
     */
    public void showTab(int tab) {
        switch (tab) {
            case 0:
                currentTab = 0;
                faceList.setVisibility(View.VISIBLE);
                resetFaceLayout.setVisibility(View.VISIBLE);
                filterList.setVisibility(View.GONE);
                // A selection of -1 leaves the bar as it was.
                showFaceItem(faceAdapter.getSelectedPosition());
                // Both titles are greyed first, then the active one is coloured.
                updateTabColors();
                faceTitle.setTextColor(AppHolder.getInstance().getContext().getResources().getColor(R.color.beauty_type_text_selected));
                break;
            case 1:
                faceList.setVisibility(View.GONE);
                resetFaceLayout.setVisibility(View.GONE);
                filterList.setVisibility(View.VISIBLE);
                // On the filter tab the bar is shown only once a real filter has been picked, and
                // with its last intensity.
                progressBar.setNegativeable(false);
                if (filterSelected) {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(filterValue);
                } else {
                    progressBar.setVisibility(View.GONE);
                }
                currentTab = 1;
                updateTabColors();
                filterTitle.setTextColor(AppHolder.getInstance().getContext().getResources().getColor(R.color.beauty_type_text_selected));
                break;
        }
    }

    class TabClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (DeviceStatus.isCalledTooSoon()) return;
            // Tapping the top area closes the dialog, which in turn posts BEAUTY_DIALOG_DISMISS
            // through onDialogDismiss.
            if (v.getId() == R.id.v_top) {
                if (dialog != null) dialog.dismiss();
                return;
            }
            if (v.getId() == R.id.tv_beauty_face) {
                filterLine.setVisibility(View.GONE);
                faceLine.setVisibility(View.VISIBLE);
                faceAdapter.getSelectedPosition();
                currentTab = 0;
            } else if (v.getId() == R.id.tv_beauty_filter) {
                faceLine.setVisibility(View.GONE);
                filterLine.setVisibility(View.VISIBLE);
                currentTab = 1;
            }
            // Clicks from any other view redraw the tab that is already current.
            showTab(currentTab);
        }
    }

    /**
     * Resets both tab titles to the unselected colour. Callers then colour the active one.
     */
    private void updateTabColors() {
        faceTitle.setTextColor(AppHolder.getInstance().getContext().getResources().getColor(R.color.beauty_type_text_unselected));
        filterTitle.setTextColor(AppHolder.getInstance().getContext().getResources().getColor(R.color.beauty_type_text_unselected));
    }

    /**
     * Delivered on the main thread because it touches views and adapters.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMediaEvent(MediaEvent event) {
        switch (event.getType()) {
            case RESET_BEAUTY:
                // Values and prefs are reset even if the panel was never shown. A null adapter
                // means show() never ran, so there is no UI to refresh.
                BeautyDefaults.resetDefaults();
                if (faceAdapter == null) {
                    break;
                }
                // Reloads items from the provider so the levels reflect the reset, then puts the
                // selected item's value back on the bar. progressBar is set whenever faceAdapter
                // is, since both are created in show().
                faceAdapter.setItems(beautyConfig.getBeautyItems());
                showFaceItem(faceAdapter.getSelectedPosition());
                break;
            default:
                break;
        }
    }

    /**
     * Until this is called, EventBus keeps a reference to the panel and keeps delivering events to
     * it.
     */
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }
}
