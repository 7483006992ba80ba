/*
 * Debounced click handler for ImageSelectorPage that ignores which view was tapped and calls the
 * page's onSelectButtonClick; repeat taps within the debounce window are dropped.
 */
package com.valravio.android.page;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class ImageSelectorClickListener extends DebouncingOnClickListener {
    final ImageSelectorPage$$ViewBinder binder;
    final ImageSelectorPage page;

    ImageSelectorClickListener(ImageSelectorPage$$ViewBinder binder, ImageSelectorPage page) {
        this.binder = binder;
        this.page = page;
    }

    public final void doClick(View view) {
        this.page.onSelectButtonClick();
    }
}
