/*
 * Holds the login dialog's sixteen views as public final fields, which the protected constructor
 * fills once in the exact order of its parameters. LoginlistDialogLayoutBinding supplies them from
 * its slot array, indexes 1 to 16. The static methods inflate loginlist_dialog_layout, or bind to
 * an existing view, through DataBindingUtil. DataBindingUtil returns the concrete binding
 * registered for the layout, cast to this type.
 */
package com.alsania.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alsania.ui.R;

/**
 * Binding of loginlist_dialog_layout: its views by id. LoginlistDialogLayoutBinding builds it.
 */
public abstract class LoginListDialogBinding extends ViewDataBinding {
  public final android.widget.TextView tvLoginOneKey;
  public final android.widget.RelativeLayout rlContent;
  public final android.view.View vIconClose;
  public final android.widget.TextView tvAreaCode;
  public final android.view.View vAreaCodeList;
  public final android.widget.TextView tvGetPin;
  public final android.view.View vIconQq;
  public final android.view.View vLoginPin;
  public final android.view.View vIconSina;
  public final android.view.View vIconWechat;
  public final android.widget.TextView tvLoginAccount;
  public final android.view.View vIconArticles;
  public final android.widget.TextView tvUserAgreement;
  public final android.widget.TextView tvPrivacyArticles;
  public final android.widget.EditText etPhone;
  public final android.widget.EditText etPin;

  /**
   * Parameter order is the contract with LoginlistDialogLayoutBinding, which passes bindings[1]
   * through bindings[16] in this sequence. Swapping two parameters of the same type, such as two
   * TextViews or the two EditTexts, would still compile and silently give the fields the wrong
   * views.
   */
  protected LoginListDialogBinding(Object bindingComponent, View root, int localFieldCount,
      android.widget.TextView tvLoginOneKey,
      android.widget.RelativeLayout rlContent,
      android.view.View vIconClose,
      android.widget.TextView tvAreaCode,
      android.view.View vAreaCodeList,
      android.widget.TextView tvGetPin,
      android.view.View vIconQq,
      android.view.View vLoginPin,
      android.view.View vIconSina,
      android.view.View vIconWechat,
      android.widget.TextView tvLoginAccount,
      android.view.View vIconArticles,
      android.widget.TextView tvUserAgreement,
      android.widget.TextView tvPrivacyArticles,
      android.widget.EditText etPhone,
      android.widget.EditText etPin) {
    // localFieldCount goes to ViewDataBinding; LoginlistDialogLayoutBinding passes 0, since it
    // observes no fields.
    super(bindingComponent, root, localFieldCount);
    this.tvLoginOneKey = tvLoginOneKey;
    this.rlContent = rlContent;
    this.vIconClose = vIconClose;
    this.tvAreaCode = tvAreaCode;
    this.vAreaCodeList = vAreaCodeList;
    this.tvGetPin = tvGetPin;
    this.vIconQq = vIconQq;
    this.vLoginPin = vLoginPin;
    this.vIconSina = vIconSina;
    this.vIconWechat = vIconWechat;
    this.tvLoginAccount = tvLoginAccount;
    this.vIconArticles = vIconArticles;
    this.tvUserAgreement = tvUserAgreement;
    this.tvPrivacyArticles = tvPrivacyArticles;
    this.etPhone = etPhone;
    this.etPin = etPin;
  }

  /**
   * The generic result of DataBindingUtil.inflate is cast to this type here, so the layout must be
   * registered to a subclass of it.
   */
  public static LoginListDialogBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.loginlist_dialog_layout, root, attachToRoot);
  }

  /**
   * Inflates without a parent, so the caller must attach the view, and the root's XML layout
   * params are not built.
   */
  public static LoginListDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Returns the binding already tagged on the view, or creates one from the view's layout tag.
   */
  public static LoginListDialogBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
