/*
 * Declares the views of the camera check layout that callers can reach, plus a CameraModel slot
 * that CameraLayoutBindingImpl fills. The views come from the inflated tree through the
 * constructor.
 */
package com.zalnora.xiaoketang.binding;

import android.databinding.ViewDataBinding;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnora.xiaoketang.ui.equipment.model.CameraModel;

public abstract class CameraLayoutBinding extends ViewDataBinding {
    public final ImageView backImage;
    public final LinearLayout bottomLayout;
    public final TextView hintText;
    public final TextView startingText;
    public final Button canNotSeeButton;
    public final Button canSeeButton;
    public final ImageView normalImage;
    public final Button switchButton;
    public final Button testFinishedButton;
    public final TextureView textureView;
    /**
     * Holds the CameraModel that the concrete binding stores in setModel and reads when binding
     * the back image.
     */
    protected CameraModel mModel;

    /**
     * The arguments are positional and many share a type, such as Button and ImageView. Their
     * order must match the casts in CameraLayoutBindingImpl, or the wrong view ends up in a field.
     */
    protected CameraLayoutBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount, ImageView backImage, LinearLayout bottomLayout, TextView hintText, TextView startingText, Button canNotSeeButton, Button canSeeButton, ImageView inspectionStepImage, ImageView normalImage, Button switchButton, Button testFinishedButton, TextureView textureView, View view) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backImage = backImage;
        this.bottomLayout = bottomLayout;
        this.hintText = hintText;
        this.startingText = startingText;
        this.canNotSeeButton = canNotSeeButton;
        this.canSeeButton = canSeeButton;
        this.normalImage = normalImage;
        this.switchButton = switchButton;
        this.testFinishedButton = testFinishedButton;
        this.textureView = textureView;
    }

}
