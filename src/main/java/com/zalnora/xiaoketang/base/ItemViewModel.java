package com.zalnora.xiaoketang.base;

/**
 * A list item's view model, holding the screen's view model it belongs to.
 */
public class ItemViewModel<VM extends HXBaseViewModel> {
    /**
     * The item reaches the screen's dialog and navigation through this.
     */
    protected VM viewModel;

    public ItemViewModel(VM viewModel) {
        this.viewModel = viewModel;
    }
}
