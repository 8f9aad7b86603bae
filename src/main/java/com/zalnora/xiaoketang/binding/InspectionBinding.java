/*
 * Binds the inspection layout to an InspectionModel. mapBindings fills a five-slot view array,
 * setModel and invalidateAll mark dirty bits and request a rebind, and executeBindings reads
 * model.clickCommand and installs it as the back image's click handler. No observable fields are
 * registered, so only setting the model or invalidating triggers work.
 */
package com.zalnora.xiaoketang.binding;

import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnora.xiaoketang.R;
import com.zalnora.xiaoketang.ui.equipment.model.InspectionModel;

public class InspectionBinding extends InspectionBaseBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Slots 2 to 4 come from view ids; slot 0 is the root and slot 1 the back image.
    sViewsWithIds.put(R.id.inspection_logo, 2);
    sViewsWithIds.put(R.id.detection, 3);
    sViewsWithIds.put(R.id.start_inspect, 4);
  }

  // views
  private final ConstraintLayout rootLayout;

  public InspectionBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private InspectionBinding(android.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Zero observable slots; the casts follow the base constructor's parameter order, so slot 4
    // becomes startButton and slot 1 backImage.
    super(bindingComponent, root, 0
        , (ImageView) bindings[1]
        , (TextView) bindings[3]
        , (ImageView) bindings[2]
        , (Button) bindings[4]
        );
    this.backImage.setTag(null);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  public void invalidateAll() {
    synchronized(this) {
        // 0x2 is the refresh bit; it overwrites the all-ones field initializer before the first
        // pass.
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
      // Only variable id 1 is accepted; any other id returns false and leaves state unchanged.
      if (1 == variableId) {
        setModel((InspectionModel) variable);
      }
      else {
        variableSet = false;
      }
    return variableSet;
  }

  public void setModel(InspectionModel Model) {
    this.mModel = Model;
    synchronized(this) {
      // Bit 0x1 marks a new model; either bit passes the 0x3 mask in executeBindings.
      mDirtyFlags |= 0x1L;
    }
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
    me.goldze.mvvmhabit.binding.command.BindingCommand modelClickCommand = null;
    InspectionModel model = mModel;


    if ((dirtyFlags & 0x3L) != 0) {



                if (model != null) {
                  // read model.clickCommand
                  modelClickCommand = model.clickCommand;
                }
    }
    // With a null model, a null command is handed to onClickCommand for the back image.
    if ((dirtyFlags & 0x3L) != 0) {

        me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter.onClickCommand(this.backImage, modelClickCommand, false);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
      flag mapping end*/
}
