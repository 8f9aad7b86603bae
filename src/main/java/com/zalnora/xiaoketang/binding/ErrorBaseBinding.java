/*
 * Abstract binding base for the error layout that keeps its close button, error text and restart
 * button as public fields, filled from the views a subclass constructor maps.
 */
package com.zalnora.xiaoketang.binding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public abstract class ErrorBaseBinding extends ViewDataBinding {

    public final Button closeBtn;
    public final TextView errorText;
    public final Button restartBtn;

    protected ErrorBaseBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount, Button closeBtn,
            TextView errorText, Button restartBtn) {
        // localFieldCount goes straight to ViewDataBinding as the number of observable slots.
        super(bindingComponent, root, localFieldCount);
        this.closeBtn = closeBtn;
        this.errorText = errorText;
        this.restartBtn = restartBtn;
    }

}
