/*
 * Binds a student row to a StudentItemViewModel in two directions: executeBindings reads
 * model.user.get().getNickname() into the nickname text, and a text watcher pushes edits back
 * through setNickname on the same UserEntity. Dirty bits link the parts: 0x1 comes from the
 * observed model.user field, 0x2 from setModel and 0x4 from invalidateAll. Any of them rewrites
 * the nickname, while only 0x4 attaches the watcher.
 */
package com.zalnora.xiaoketang.binding;

import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnora.xiaoketang.R;
import com.zalnora.xiaoketang.entity.UserEntity;
import com.zalnora.xiaoketang.ui.classRoom.model.StudentItemViewModel;

public class StudentItemBinding extends ClassRoomItemBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Only the avatar image is found by id, at slot 2; the root is slot 0 and the nickname text
    // slot 1.
    sViewsWithIds.put(R.id.student_img, 2);
  }

  // views
  private final RelativeLayout rootLayout;

    // writes the edited nickname back to the model's user
    private android.databinding.InverseBindingListener nicknameTextandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // A null model, model.user field or UserEntity drops the edit silently.
            String userNickname = android.databinding.adapters.TextViewBindingAdapter.getTextString(nicknameText);
            StudentItemViewModel model = mModel;

            boolean modelJavaLangObjectNull = false;

            modelJavaLangObjectNull = model != null;
            if (modelJavaLangObjectNull) {

                ObservableField<UserEntity> modelUser = model.user;

                boolean modelUserJavaLangObjectNull = false;

                modelUserJavaLangObjectNull = modelUser != null;
                if (modelUserJavaLangObjectNull) {

                    UserEntity modelUserGet = modelUser.get();

                    boolean userEntityNull = false;

                    userEntityNull = modelUserGet != null;
                    if (userEntityNull) {
                        // The edit goes straight into the entity through setNickname rather than
                        // through model.user.set.
                        modelUserGet.setNickname(userNickname);
                    }
                }
            }
        }
    };

  public StudentItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private StudentItemBinding(android.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // One observable slot, local id 0, used for model.user.
    super(bindingComponent, root, 1
        , (ImageView) bindings[2]
        , (TextView) bindings[1]
        );
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.nicknameText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  public void invalidateAll() {
    synchronized(this) {
        // 0x4 overwrites the all-ones initial flags; it is the only bit that attaches the text
        // watcher.
        mDirtyFlags = 0x4L;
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
        setModel((StudentItemViewModel) variable);
      }
      else {
        variableSet = false;
      }
    return variableSet;
  }

  public void setModel(StudentItemViewModel Model) {
    this.mModel = Model;
    synchronized(this) {
      // 0x2 reruns the nickname block but not the watcher block, so the watcher set on the first
      // pass stays and reads mModel when it fires.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeModelUser((ObservableField<UserEntity>) object, fieldId);
    }
    return false;
  }
  /**
   * Only field id 0 marks bit 0x1; other ids return false, so no rebind follows.
   */
  private boolean onChangeModelUser(ObservableField<UserEntity> modelUser, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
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
    StudentItemViewModel model = mModel;
    String userNickname = null;
    ObservableField<UserEntity> modelUser = null;
    UserEntity modelUserGet = null;

    // Example: replacing the UserEntity with model.user.set sets 0x1; 0x1 & 0x7 is nonzero, so the
    // entity is reread and its nickname shown, while 0x1 & 0x4 is zero and the watcher is left
    // alone.
    if ((dirtyFlags & 0x7L) != 0) {


            if (model != null) {
                // read model.user
                modelUser = model.user;
            }
            // Reregisters slot 0 on the current user field each pass, so a swapped model's field
            // is watched instead; null stops watching.
            updateRegistration(0, modelUser);


            if (modelUser != null) {
                // read model.user.get()
                modelUserGet = modelUser.get();
            }


            // A null model, user field or entity leaves userNickname null, and that null is passed
            // to setText.
            if (modelUserGet != null) {
                // read model.user.get().nickname
                userNickname = modelUserGet.getNickname();
            }
    }
    if ((dirtyFlags & 0x7L) != 0) {

        android.databinding.adapters.TextViewBindingAdapter.setText(this.nicknameText, userNickname);
    }
    if ((dirtyFlags & 0x4L) != 0) {

        android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.nicknameText, null, null, null, nicknameTextandroidTextAttrChanged);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
        flag 0 (0x1L): model.user
        flag 1 (0x2L): model
        flag 2 (0x4L): null
      flag mapping end*/
}
