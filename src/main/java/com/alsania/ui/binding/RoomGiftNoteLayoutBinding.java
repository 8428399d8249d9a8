/*
 * Binding for room_gift_note_layout that exposes its note_text TextView as noteText and takes no
 * variables. mapBindings fills an array from the view tree using the id table. The private
 * constructor reads the TextView from slot 1, tags the root and marks the binding dirty, and
 * executeBindings then only clears that mark.
 */
package com.alsania.ui.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alsania.ui.R;

/**
 * Binding of room_gift_note_layout: its views by id.
 */
public class RoomGiftNoteLayoutBinding extends ViewDataBinding {
  public final android.widget.TextView noteText;

  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // note_text goes to slot 1, so the array from mapBindings is sized 2.
    sViewsWithIds.put(R.id.note_text, 1);
  }

  private long mDirtyFlags = 0xffffffffffffffffL;

  public RoomGiftNoteLayoutBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, new View[] {root});
  }

  public RoomGiftNoteLayoutBinding(DataBindingComponent bindingComponent, View[] roots) {
    this(bindingComponent, roots, mapBindings(bindingComponent, roots, 2, null, sViewsWithIds));
  }

  private RoomGiftNoteLayoutBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
    super(bindingComponent, roots[0], 0);
    // If the layout has no view with note_text, slot 1 stays null and so does noteText.
    this.noteText = (android.widget.TextView) bindings[1];
    setRootTag(roots);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // True from construction until the first executeBindings, and again after each
      // invalidateAll.
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // There are no expressions to evaluate, so this pass never sets the text of noteText.
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }

  public static RoomGiftNoteLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.room_gift_note_layout, root, attachToRoot);
  }

  public static RoomGiftNoteLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RoomGiftNoteLayoutBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
