/*
 * Abstract binding base for a replay list item. It keeps the item layout and five text views
 * (course name, date, duration, teacher name and time) as public fields, plus a protected
 * ReplayItemModel that ReplayItemBinding sets and reads in executeBindings.
 */
package com.zalnora.xiaoketang.binding;

import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnora.xiaoketang.ui.replay.model.ReplayItemModel;

public abstract class ReplayItemBaseBinding extends ViewDataBinding {

    public final ConstraintLayout itemLayout;
    public final TextView courseNameText;
    public final TextView dateText;
    public final TextView durationText;
    public final TextView teacherNameText;
    public final TextView timeText;

    protected ReplayItemModel viewModel;

    protected ReplayItemBaseBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount, ConstraintLayout itemLayout,
                                    TextView courseNameText, ImageView courseNameImage, RelativeLayout courseNameLayout,
                                    TextView dateText, TextView durationText, ImageView durationImage, RelativeLayout durationLayout,
                                    View line, TextView teacherNameText, ImageView teacherNameImage, RelativeLayout teacherNameLayout,
                                    TextView timeText) {
        // Only the layout and the text views are stored; the icon images, their wrapping layouts
        // and the divider line are received but not kept.
        super(bindingComponent, root, localFieldCount);
        this.itemLayout = itemLayout;
        this.courseNameText = courseNameText;
        this.dateText = dateText;
        this.durationText = durationText;
        this.teacherNameText = teacherNameText;
        this.timeText = timeText;
    }

}
