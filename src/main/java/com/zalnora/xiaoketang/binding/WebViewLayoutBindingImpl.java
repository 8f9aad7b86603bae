/*
 * Wraps the web page layout, which has no binding expressions. It accepts an HXBaseViewModel
 * variable but discards it, and each pass only clears the dirty flags.
 */
package com.zalnora.xiaoketang.binding;

import android.util.SparseIntArray;
import android.view.View;

import com.zalnora.xiaoketang.R;

public class WebViewLayoutBindingImpl extends WebViewLayoutBinding  {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Every non-root view, in slots 1–4, is mapped by id; only the root in slot 0 is found by
        // its tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.webView_head, 1);
        sViewsWithIds.put(R.id.back_img, 2);
        sViewsWithIds.put(R.id.title, 3);
        sViewsWithIds.put(R.id.web_view_layout, 4);
    }
    private final android.support.constraint.ConstraintLayout mboundView0;

    public WebViewLayoutBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The count 5 covers slots 0–4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private WebViewLayoutBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable fields are tracked. Slot 1, the header, goes to the webviewHead
        // parameter, which the base class does not store.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[4]
            );
        this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Schedules a pass that only clears the flags; until it runs, hasPendingBindings returns
        // true.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (1 == variableId) {
            // Id 1 is accepted and reported as set, although setBaseViewModel stores nothing;
            // other ids return false.
            setBaseViewModel((com.zalnora.xiaoketang.base.HXBaseViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    // The layout binds nothing from the view model
    public void setBaseViewModel(com.zalnora.xiaoketang.base.HXBaseViewModel BaseViewModel) {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No view reads anything, so clearing the flags is the whole pass.
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts with all bits set; the constructor's invalidateAll lowers it to 0x2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
