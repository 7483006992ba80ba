/*
 * Binds GalleryFragment.mGridView to the R.id.gridPicture view of the inflated layout. Binding
 * fails if that view is missing or is not a GridView, and unbind clears the field again.
 */
package com.valravio.android.fragment;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.valravio.android.R;

public class GalleryFragment$$ViewBinder<T extends GalleryFragment> implements ViewBinder<T> {
    
    @Override
    public void bind(Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.gridPicture, "field 'mGridView'");
        target.mGridView = (GridView) finder.castView(view, R.id.gridPicture, "field 'mGridView'");
    }
    
    @Override
    public void unbind(T target) {
        target.mGridView = null;
    }
    
}
