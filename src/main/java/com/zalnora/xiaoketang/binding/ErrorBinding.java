/*
 * Binds the error layout, which has no variables and no observed fields. The constructor maps the
 * root and the three views named in sViewsWithIds into the parent's fields, and executeBindings
 * only clears the pending flag, so this binding never changes what the views show.
 */
package com.zalnora.xiaoketang.binding;

import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;

import com.zalnora.xiaoketang.R;

public class ErrorBinding extends ErrorBaseBinding {


    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private final ConstraintLayout rootLayout;
    private long dirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.error_text, 1);
        sViewsWithIds.put(R.id.restart_btn, 2);
        sViewsWithIds.put(R.id.close_btn, 3);
    }

    public ErrorBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Four slots: index 0 is the root, and 1 to 3 are the ids in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ErrorBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots, which is why onFieldChange has nothing to dispatch and always
        // returns false.
        super(bindingComponent, root, 0
                , (android.widget.Button) bindings[3]
                , (android.widget.TextView) bindings[1]
                , (android.widget.Button) bindings[2]
        );
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }

    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            // One bit is enough because there is nothing to bind. It keeps hasPendingBindings true
            // until the next executeBindings clears it.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

}
