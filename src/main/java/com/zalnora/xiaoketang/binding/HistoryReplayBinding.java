/*
 * Connects the replay screen's layout to a HistoryReplayModel through the data-binding cycle. The
 * public constructor locates views with mapBindings. setModel and invalidateAll set bits in
 * mDirtyFlags and schedule a rebind, and executeBindings consumes those bits to attach the model's
 * back command to the back image. Bit 0x1 marks a new model and bit 0x2 a full refresh, and either
 * one reruns the single binding.
 */
package com.zalnora.xiaoketang.binding;

import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnora.xiaoketang.R;
import com.zalnora.xiaoketang.ui.replay.model.HistoryReplayModel;
import com.zalnora.xiaoketang.widget.bar.NavigationScrollLayout;

/**
 * Binds the replay screen's back image to the model's back command; no observable fields are
 * watched, so only setting the model triggers a rebind.
 */
public class HistoryReplayBinding extends HistoryReplayBaseBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps view ids to slots 2 to 8 of the bindings array; slot 0 is the root and slot 1 the back
   * image, which is not looked up by id here.
   */
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.history_replay_head_layout, 2);
    sViewsWithIds.put(R.id.history_replay, 3);
    sViewsWithIds.put(R.id.search_img, 4);
    sViewsWithIds.put(R.id.barLayout_layout, 5);
    sViewsWithIds.put(R.id.attended_course, 6);
    sViewsWithIds.put(R.id.history_replay_bar, 7);
    sViewsWithIds.put(R.id.history_replay_viewpager, 8);
  }

  // views
  private final ConstraintLayout rootLayout;

  public HistoryReplayBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
    // The array size 9 must cover every slot index used, 0 through 8.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  private HistoryReplayBinding(android.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // A local field count of 0 means no observable is registered; the casts must follow the base
    // constructor's parameter order, not slot order.
    super(bindingComponent, root, 0
        , (TextView) bindings[6]
        , (RelativeLayout) bindings[5]
        , (TextView) bindings[3]
        , (NavigationScrollLayout) bindings[7]
        , (ConstraintLayout) bindings[2]
        , (ImageView) bindings[1]
        , (ViewPager) bindings[8]
        , (ImageView) bindings[4]
        );
    this.backImage.setTag(null);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Replaces the all-ones initial flags with 0x2 and schedules the first pass.
    invalidateAll();
  }

  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
      if (1 == variableId) {
        setModel((HistoryReplayModel) variable);
      }
      else {
        variableSet = false;
      }
    return variableSet;
  }

  public void setModel(HistoryReplayModel Model) {
    this.viewModel = Model;
    synchronized(this) {
      // Marks only the model bit so the next pass rereads backCommand.
      mDirtyFlags |= 0x1L;
    }
    // Property id 1 is the same id that setVariable accepts for the model.
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // localize variables for thread safety
    me.goldze.mvvmhabit.binding.command.BindingCommand modelBackCommand = null;
    HistoryReplayModel model = viewModel;


    // Mask 0x3 covers both bits, so a new model and a full refresh each reread backCommand; a null
    // model leaves the command null.
    if ((dirtyFlags & 0x3L) != 0) {



                if (model != null) {
                  // read model.backCommand
                  modelBackCommand = model.backCommand;
                }
    }
    if ((dirtyFlags & 0x3L) != 0) {

      me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter.onClickCommand(this.backImage, modelBackCommand, false);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
      flag mapping end*/
}
