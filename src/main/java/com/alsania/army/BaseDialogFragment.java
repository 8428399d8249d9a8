/*
 * Base for centered dialog fragments whose content comes from a ViewBinding that each subclass
 * builds in newViewBinding. Size and dim amount live in fields that chainable setters change.
 * onStart fills in any size left at 0 from the screen size and applies the values to the dialog
 * window. show replaces any dialog of the same class already in the FragmentManager, and RxJava
 * disposables added through addDispose are disposed when the dialog is dismissed.
 */
package com.alsania.army;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewbinding.ViewBinding;

import com.sjmedia.R;
import com.alsania.utils.DensityUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 弹窗 - 基类
 */
public abstract class BaseDialogFragment<VB extends ViewBinding> extends DialogFragment {

    /**
     * 内容区域高度: 占比
     */
    private static final float DEFAULT_HEIGHT_BIAS = 0.7F;

    /**
     * 遮罩层透明度
     */
    private static final float DEFAULT_SHADOW_ALPHA = 0.5F;

    /**
     * 具体的rootView由子类中创建
     */
    protected VB viewRoot;

    /**
     * Fraction of screen height used while contentHeight is 0. setHeightBias only takes effect if
     * it is called before onStart first runs.
     */
    private float heightBias = DEFAULT_HEIGHT_BIAS;
    private float shadowAlpha = DEFAULT_SHADOW_ALPHA;
    /**
     * 0 means the value is derived from the screen in onStart. Once derived it is kept, so later
     * onStart calls reuse it.
     */
    private int contentHeight;
    private int contentWidth;

    /**
     * 在onDismiss()中会自动清空
     */
    protected CompositeDisposable cd = new CompositeDisposable();

    /**
     * 将Disposable对象加入到弹窗关闭时回收的集合中
     *
     * @param disposable Disposable对象
     */
    protected void addDispose(Disposable disposable) {
        cd.add(disposable);
    }

    /**
     * 子类创建viewBinding的 "<VB extends ViewBinding>" 的工厂方法,在onCreateView中绑定到本基类
     *
     * @return 子类VB实例化数据
     */
    public abstract VB newViewBinding(LayoutInflater inflater, ViewGroup container);

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog uses the app's dialog style instead of the default theme.
        return new Dialog(requireContext(), R.style.dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        // 来配置dialog宽高
        // 来配置dialog遮罩层透明度
        if (contentHeight == 0) {
            // For example, a 2000 px tall screen with the default ratio gives 1400 px.
            contentHeight = (int) (DensityUtil.screenHeight(requireContext()) * heightBias);
        }
        if (contentWidth == 0) {
            // When no width was set, the width is always 0.7 of the screen width, whatever
            // heightBias holds.
            contentWidth = (int) (DensityUtil.screenWidth(requireContext()) * DEFAULT_HEIGHT_BIAS);
        }
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                params.gravity = Gravity.CENTER;
                params.height = contentHeight;
                params.width = contentWidth;
                // dimAmount sets how dark the area behind the dialog becomes, from 0 (no dimming)
                // to 1 (fully dark).
                params.dimAmount = shadowAlpha;
                window.setAttributes(params);
            }
        }
    }

    /**
     * 生命周期 - Fragment@onCreateView - 根View构建
     *
     * @return 具体的rootView - 由子类中创建
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Called on every view creation, so viewRoot always refers to the binding of the current
        // view.
        viewRoot = newViewBinding(inflater, container);
        return viewRoot.getRoot();
    }

    /**
     * 重写弹框展示
     * - 弹框展示时 先移除之前相同tag的弹框Fragment,避免重复打开弹框
     *
     * @param manager FragmentManager
     */
    public void show(FragmentManager manager) {
        // The simple class name serves as the tag, so at most one dialog per class name is kept.
        // The old one is removed with state loss allowed, so this also works after the host has
        // saved its state.
        String tag = this.getClass().getSimpleName();
        Fragment preDialogFragment = manager.findFragmentByTag(tag);
        if (preDialogFragment != null) {
            manager
                    .beginTransaction()
                    .remove(preDialogFragment)
                    .commitAllowingStateLoss();
        }
        super.show(manager, tag);
    }

    /**
     * 关闭弹窗时允许状态丢失
     */
    @Override
    public void dismiss() {
        // Avoids the IllegalStateException that dismiss() raises after the host has saved its
        // state.
        dismissAllowingStateLoss();
    }

    /**
     * 设置内容区域高度: 占比
     */
    public BaseDialogFragment setHeightBias(float heightBias) {
        this.heightBias = heightBias;
        return this;
    }

    // 设置遮罩层透明度
    public BaseDialogFragment setShadowAlpha(float shadowAlpha) {
        this.shadowAlpha = shadowAlpha;
        return this;
    }

    // 设置内容区域高度
    public BaseDialogFragment setContentHeight(int contentHeight) {
        this.contentHeight = contentHeight;
        return this;
    }

    // 设置内容区域宽度
    public BaseDialogFragment setContentWidth(int contentWidth) {
        this.contentWidth = contentWidth;
        return this;
    }

    // 弹窗消失时
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // After this call the same CompositeDisposable disposes anything later passed to
        // addDispose immediately.
        super.onDismiss(dialog);
        // 解除注册
        cd.dispose();
    }

}
