/*
 * Keeps the login form and a LoginViewModel in sync in both directions. executeBindings reads
 * eight observable fields and three commands from the model and writes them to visibility, enabled
 * state, text and click handlers. Four inverse listeners copy typed text from the phone, code,
 * password and mode views back into the model's fields. Each observed field is registered under
 * local id 0 to 7 with one dirty bit, 0x1 to 0x80; setModel adds 0x100 and invalidateAll sets
 * 0x200, and each field-driven block's mask joins its field bit with those two, for example 0x302
 * for phone.
 */
package com.zalnora.xiaoketang.binding;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnora.xiaoketang.R;
import com.zalnora.xiaoketang.ui.login.model.LoginViewModel;

public class LoginBinding extends LoginBaseBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    // Slots 9 to 12 come from view ids; slots 0 to 8 are the root and the remaining views.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.login_log_img, 9);
    sViewsWithIds.put(R.id.login_phone_layout, 10);
    sViewsWithIds.put(R.id.login_yzm_img, 11);
    sViewsWithIds.put(R.id.login_btn_layout, 12);
  }

  // views
  private final EditText passwordInput;

  /**
   * Receives model.loginCommand as its click handler whenever bit 0x100 or 0x200 is set.
   */
  private final Button loginButton;

  private final EditText codeInput;

  private final EditText phoneInput;

    // listeners writing edited text back to the model
    private android.databinding.InverseBindingListener loginModeTextandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        // Runs on each text change of its view and reads mModel at that moment, so it follows a
        // model swapped in later by setModel.
        @Override
        public void onChange() {
            String loginModeTextString = android.databinding.adapters.TextViewBindingAdapter.getTextString(loginModeText);
            LoginViewModel model = mModel;

            boolean modelnull1 = false;

            modelnull1 = model != null;
            if (modelnull1) {

                ObservableField<String> loginModeText = model.loginModeText;

                boolean modelloginModeTextNull = false;

                modelloginModeTextNull = loginModeText != null;
                if (modelloginModeTextNull) {

                    // Setting the field notifies onChangeModelTitle, which marks 0x20 and
                    // schedules a pass that writes modelTitle back into this same view.
                    loginModeText.set(loginModeTextString);
                }
            }
        }
    };
    private android.databinding.InverseBindingListener phoneInputandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Edits made while mModel or model.phone is null are dropped, not queued.
            String phoneInputText = android.databinding.adapters.TextViewBindingAdapter.getTextString(phoneInput);
            LoginViewModel model = mModel;

            boolean modelnull1 = false;

            modelnull1 = model != null;
            if (modelnull1) {

                ObservableField<String> phone = model.phone;

                boolean modelphoneNull = false;

                modelphoneNull = phone != null;
                if (modelphoneNull) {

                    // This set reaches onChangeModelPhone as bit 0x2, so for this change the next
                    // pass reruns only the phoneInput text block among the field-driven ones.
                    phone.set(phoneInputText);
                }
            }
        }
    };
    /**
     * Code input writes to model.verifyCode.
     */
    private android.databinding.InverseBindingListener codeInputandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            String codeInputText = android.databinding.adapters.TextViewBindingAdapter.getTextString(codeInput);
            LoginViewModel model = mModel;

            boolean modelnull1 = false;

            modelnull1 = model != null;
            if (modelnull1) {

                ObservableField<String> verifyCode = model.verifyCode;

                boolean modelverifyCodeNull = false;

                modelverifyCodeNull = verifyCode != null;
                if (modelverifyCodeNull) {

                    // Marks bit 0x8 through onChangeModelVerifyCode, rerunning only the codeInput
                    // text block.
                    verifyCode.set(codeInputText);
                }
            }
        }
    };
    /**
     * Password input writes to model.password.
     */
    private android.databinding.InverseBindingListener passwordInputandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            String passwordInputText = android.databinding.adapters.TextViewBindingAdapter.getTextString(passwordInput);
            LoginViewModel model = mModel;

            boolean modelnull1 = false;

            modelnull1 = model != null;
            if (modelnull1) {

                ObservableField<String> password = model.password;

                boolean modelpasswordNull = false;

                modelpasswordNull = password != null;
                if (modelpasswordNull) {

                    // Marks bit 0x10 through onChangeModelPassword; the pass then writes the same
                    // text into passwordInput.
                    password.set(passwordInputText);
                }
            }
        }
    };

  public LoginBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
    // Thirteen slots cover indices 0 to 12, the highest being loginButtonLayout from the id map.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
  }

  private LoginBinding(android.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // A local field count of 8 must cover ids 0 to 7 used by updateRegistration; the casts follow
    // LoginBaseBinding's parameter order, so slot 0, the root, becomes loginLayout.
    super(bindingComponent, root, 8
        , (ConstraintLayout) bindings[12]
        , (ConstraintLayout) bindings[0]
        , (ImageView) bindings[9]
        , (LinearLayout) bindings[10]
        , (LinearLayout) bindings[5]
        , (TextView) bindings[7]
        , (TextView) bindings[3]
        , (ImageView) bindings[11]
        , (ConstraintLayout) bindings[2]
        );
    // Each captured view has its tag cleared, including those stored by the base class.
    this.passwordInput = (EditText) bindings[6];
    this.passwordInput.setTag(null);
    this.loginButton = (Button) bindings[8];
    this.loginButton.setTag(null);
    this.loginLayout.setTag(null);
    this.codeInput = (EditText) bindings[4];
    this.codeInput.setTag(null);
    this.phoneInput = (EditText) bindings[1];
    this.phoneInput.setTag(null);
    this.passwordLayout.setTag(null);
    this.loginGetCode.setTag(null);
    this.loginModeText.setTag(null);
    this.codeLayout.setTag(null);
    setRootTag(root);
    // Replaces the all-ones initial flags, so the first pass runs with only bit 0x200 set.
    invalidateAll();
  }

  public void invalidateAll() {
    synchronized(this) {
        // 0x200 lies in every block mask and is the only bit that attaches the text watchers, so
        // invalidateAll rebinds everything and reinstalls the listeners.
        mDirtyFlags = 0x200L;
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
    // Only id 1, the model, is accepted; other ids return false with no flag change.
    boolean variableSet = true;
      if (1 == variableId) {
        setModel((LoginViewModel) variable);
      }
      else {
        variableSet = false;
      }
    return variableSet;
  }

  public void setModel(LoginViewModel Model) {
    this.mModel = Model;
    synchronized(this) {
      // Bit 0x100 reruns every value and command block but not the watcher block, since 0x100 &
      // 0x200 is zero.
      mDirtyFlags |= 0x100L;
    }
    // Property id 1 matches the model variable id used by setVariable.
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Local field ids must match the updateRegistration(n, ...) registrations in the rebind pass, for example 3 is
    // verifyCode and 4 is password.
    switch (localFieldId) {
      case 0 :
        return onChangeModelLayoutVisibility((ObservableInt) object, fieldId);
      case 1 :
        return onChangeModelPhone((ObservableField<String>) object, fieldId);
      case 2 :
        return onChangeModelEnabled((ObservableBoolean) object, fieldId);
      case 3 :
        return onChangeModelVerifyCode((ObservableField<String>) object, fieldId);
      case 4 :
        return onChangeModelPassword((ObservableField<String>) object, fieldId);
      case 5 :
        return onChangeModelTitle((ObservableField<String>) object, fieldId);
      case 6 :
        return onChangeModelCodeLayoutVisibility((ObservableInt) object, fieldId);
      case 7 :
        return onChangeModelGetCodeText((ObservableField<String>) object, fieldId);
    }
    // An id outside 0 to 7 is ignored and returns false.
    return false;
  }
  /**
   * Each onChange helper handles only field id 0: it sets one bit under the lock and returns true
   * so the base class schedules a pass, and any other id returns false. Here 0x1 feeds the
   * codeLayout visibility block.
   */
  private boolean onChangeModelLayoutVisibility(ObservableInt ModelLayoutVisibility, int fieldId) {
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
  /**
   * 0x2 feeds only the phoneInput text block.
   */
  private boolean onChangeModelPhone(ObservableField<String> ModelPhone, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
    }
    return false;
  }
  /**
   * 0x4 feeds only the enabled state of loginGetCode.
   */
  private boolean onChangeModelEnabled(ObservableBoolean ModelEnabled, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
    }
    return false;
  }
  /**
   * 0x8 feeds only the codeInput text block.
   */
  private boolean onChangeModelVerifyCode(ObservableField<String> ModelVerifyCode, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
    }
    return false;
  }
  /**
   * 0x10 feeds only the passwordInput text block.
   */
  private boolean onChangeModelPassword(ObservableField<String> ModelPassword, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
    }
    return false;
  }
  /**
   * 0x20 feeds only the loginModeText text block.
   */
  private boolean onChangeModelTitle(ObservableField<String> ModelTitle, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
    }
    return false;
  }
  /**
   * 0x40 feeds only the passwordLayout visibility block.
   */
  private boolean onChangeModelCodeLayoutVisibility(ObservableInt ModelCodeLayoutVisibility, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
    }
    return false;
  }
  /**
   * 0x80 feeds only the loginGetCode text block.
   */
  private boolean onChangeModelGetCodeText(ObservableField<String> ModelGetCodeText, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Taking and clearing the flags under the lock means a change that arrives during this pass
    // sets fresh bits for a later pass instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // localize variables for thread safety
    LoginViewModel model = mModel;
    // Each value starts at its Java default (0, false or null), which is what the views receive
    // when the model or a field is null.
    int modelLayoutVisibility = 0;
    ObservableInt ModelLayoutVisibility = null;
    me.goldze.mvvmhabit.binding.command.BindingCommand loginButtonModelLoginCommand = null;
    String modelPhone = null;
    ObservableField<String> ModelPhone = null;
    boolean modelEnabled = false;
    ObservableBoolean ModelEnabled = null;
    me.goldze.mvvmhabit.binding.command.BindingCommand loginModeTextModelSwitchModeCommand = null;
    String modelVerifyCode = null;
    ObservableField<String> ModelVerifyCode = null;
    String modelPassword = null;
    ObservableField<String> ModelPassword = null;
    String modelTitle = null;
    ObservableField<String> ModelTitle = null;
    String modelGetCodeText = null;
    ObservableField<String> ModelGetCodeText = null;
    int modelCodeLayoutVisibility = 0;
    ObservableInt ModelCodeLayoutVisibility = null;
    me.goldze.mvvmhabit.binding.command.BindingCommand loginGetCodeModelNextCommand = null;

    // 0x3ff spans all ten bits, so this is true for any pending change; the inner masks then pick
    // which fields to reread.
    if ((dirtyFlags & 0x3ffL) != 0) {


        // Example: a passwordLayoutVisibility change sets 0x1, and 0x1 & 0x301 is nonzero, so only
        // this read and the matching codeLayout setter run; setModel's 0x100 also passes.
        if ((dirtyFlags & 0x301L) != 0) {

                if (model != null) {
                    // read model.passwordLayoutVisibility
                    ModelLayoutVisibility = model.passwordLayoutVisibility;
                }
                // Runs even when the field is null, which unregisters slot 0 so a field from an
                // old model stops triggering rebinds.
                updateRegistration(0, ModelLayoutVisibility);


                if (ModelLayoutVisibility != null) {
                    // read model.passwordLayoutVisibility.get()
                    modelLayoutVisibility = ModelLayoutVisibility.get();
                }
        }
        // Commands are plain fields with no registration, so they are reread only when the model
        // is set or everything is invalidated.
        if ((dirtyFlags & 0x300L) != 0) {



                if (model != null) {
                    // read model.loginCommand
                    loginButtonModelLoginCommand = model.loginCommand;
                    // read model.switchModeCommand
                    loginModeTextModelSwitchModeCommand = model.switchModeCommand;
                    // read model.nextCommand
                    loginGetCodeModelNextCommand = model.nextCommand;
                }
        }
        if ((dirtyFlags & 0x302L) != 0) {


                if (model != null) {
                    // read model.phone
                    ModelPhone = model.phone;
                }
                // Registers model.phone under id 1, matching case 1 in onFieldChange.
                updateRegistration(1, ModelPhone);


                if (ModelPhone != null) {
                    // read model.phone.get()
                    modelPhone = ModelPhone.get();
                }
        }
        if ((dirtyFlags & 0x304L) != 0) {


                if (model != null) {
                    // read model.getCodeEnabled
                    ModelEnabled = model.getCodeEnabled;
                }
                // Id 2 ties getCodeEnabled to onChangeModelEnabled and bit 0x4.
                updateRegistration(2, ModelEnabled);


                if (ModelEnabled != null) {
                    // read model.getCodeEnabled.get()
                    modelEnabled = ModelEnabled.get();
                }
        }
        if ((dirtyFlags & 0x308L) != 0) {


                if (model != null) {
                    // read model.verifyCode
                    ModelVerifyCode = model.verifyCode;
                }
                // Id 3 ties verifyCode to bit 0x8.
                updateRegistration(3, ModelVerifyCode);


                if (ModelVerifyCode != null) {
                    // read model.verifyCode.get()
                    modelVerifyCode = ModelVerifyCode.get();
                }
        }
        if ((dirtyFlags & 0x320L) != 0) {


                if (model != null) {
                    // read model.loginModeText
                    ModelTitle = model.loginModeText;
                }
                // loginModeText uses id 5 and bit 0x20; the blocks are independent, so their order
                // here does not matter.
                updateRegistration(5, ModelTitle);


                if (ModelTitle != null) {
                    // read model.loginModeText.get()
                    modelTitle = ModelTitle.get();
                }
        }
        if ((dirtyFlags & 0x310L) != 0) {


                if (model != null) {
                    // read model.password
                    ModelPassword = model.password;
                }
                // Id 4 links password to onChangeModelPassword and bit 0x10.
                updateRegistration(4, ModelPassword);


                if (ModelPassword != null) {
                    // read model.password.get()
                    modelPassword = ModelPassword.get();
                }
        }
        if ((dirtyFlags & 0x340L) != 0) {


                if (model != null) {
                    // read model.codeLayoutVisibility
                    ModelCodeLayoutVisibility = model.codeLayoutVisibility;
                }
                // Id 6 links codeLayoutVisibility to bit 0x40.
                updateRegistration(6, ModelCodeLayoutVisibility);


                if (ModelCodeLayoutVisibility != null) {
                    // read model.codeLayoutVisibility.get()
                    modelCodeLayoutVisibility = ModelCodeLayoutVisibility.get();
                }
        }
        if ((dirtyFlags & 0x380L) != 0) {



                if (model != null) {
                    // read model.getCodeText
                    ModelGetCodeText = model.getCodeText;
                }
                // Id 7 links getCodeText to bit 0x80.
                updateRegistration(7, ModelGetCodeText);


                if (ModelGetCodeText != null) {
                    // read model.getCodeText.get()
                    modelGetCodeText = ModelGetCodeText.get();
                }
        }
    }
    // Runs on a codeLayoutVisibility change, a new model or a full refresh; with a null model the
    // value stays 0.
    if ((dirtyFlags & 0x340L) != 0) {

        // The password layout follows codeLayoutVisibility.
        this.passwordLayout.setVisibility(modelCodeLayoutVisibility);
    }
    if ((dirtyFlags & 0x320L) != 0) {

        // The mode text both shows loginModeText and writes it back through its listener.
        android.databinding.adapters.TextViewBindingAdapter.setText(this.loginModeText, modelTitle);
    }
    // Listeners are attached once per full refresh; since they read mModel when fired, a later
    // setModel does not need to reattach them.
    if ((dirtyFlags & 0x200L) != 0) {

        android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.passwordInput, null, null, null, passwordInputandroidTextAttrChanged);
        android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.codeInput, null, null, null, codeInputandroidTextAttrChanged);
        android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.phoneInput, null, null, null, phoneInputandroidTextAttrChanged);
        android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.loginModeText, null, null, null, loginModeTextandroidTextAttrChanged);
    }
    // A null model passes null commands to onClickCommand for all three views.
    if ((dirtyFlags & 0x300L) != 0) {

        me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter.onClickCommand(this.loginButton, loginButtonModelLoginCommand, false);
        me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter.onClickCommand(this.loginGetCode, loginGetCodeModelNextCommand, false);
        me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter.onClickCommand(this.loginModeText, loginModeTextModelSwitchModeCommand, false);
    }
    if ((dirtyFlags & 0x304L) != 0) {

        // The get-code text is enabled from getCodeEnabled and shows getCodeText; a null model
        // gives false, which disables it.
        this.loginGetCode.setEnabled(modelEnabled);
    }
    // The text and enabled state of loginGetCode are set in separate blocks, so a getCodeText
    // change alone (0x80) leaves the enabled state untouched.
    if ((dirtyFlags & 0x380L) != 0) {

        android.databinding.adapters.TextViewBindingAdapter.setText(this.loginGetCode, modelGetCodeText);
    }
    if ((dirtyFlags & 0x301L) != 0) {

        // The code layout follows passwordLayoutVisibility; 0 from a null model means visible.
        this.codeLayout.setVisibility(modelLayoutVisibility);
    }
    // Example: typing in phoneInput sets model.phone, marking 0x2; 0x2 & 0x302 is nonzero, so this
    // block writes the field's value back into phoneInput.
    if ((dirtyFlags & 0x302L) != 0) {

        android.databinding.adapters.TextViewBindingAdapter.setText(this.phoneInput, modelPhone);
    }
    if ((dirtyFlags & 0x308L) != 0) {

        // Shows verifyCode in codeInput, matching the write-back pairing above.
        android.databinding.adapters.TextViewBindingAdapter.setText(this.codeInput, modelVerifyCode);
    }
    // passwordInput shows model.password; a null model or field gives null text.
    if ((dirtyFlags & 0x310L) != 0) {

        android.databinding.adapters.TextViewBindingAdapter.setText(this.passwordInput, modelPassword);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
        flag 0 (0x1L): model.passwordLayoutVisibility
        flag 1 (0x2L): model.phone
        flag 2 (0x4L): model.getCodeEnabled
        flag 3 (0x8L): model.verifyCode
        flag 4 (0x10L): model.password
        flag 5 (0x20L): model.loginModeText
        flag 6 (0x40L): model.codeLayoutVisibility
        flag 7 (0x80L): model.getCodeText
        flag 8 (0x100L): model
        flag 9 (0x200L): null
      flag mapping end*/
}
