/*
 * Connects an EditProfilePage's view fields to the views of its inflated layout and later lets go
 * of them. bind looks up each of seven views by id through the Finder, casts each one to its
 * field's type and stores it on the target. The thumbnail view also gets a ThumbnailClickListener
 * that holds this binder and the target. bind needs the layout to be in place, and unbind clears
 * the same seven fields.
 */
package com.valravio.android.page;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.valravio.android.R;

public class EditProfilePage$$ViewBinder<T extends EditProfilePage> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when source has no view with this id. The quoted text names both the
    // field and the click method, so that failure says what needed the view.
    view = finder.findRequiredView(source, R.id.editprofile_thumbnail, "field 'thumbnail' and method 'onThumbnailClick'");
    target.thumbnail = finder.castView(view, R.id.editprofile_thumbnail, "field 'thumbnail'");
    view.setOnClickListener(new ThumbnailClickListener(this, target));
    view = finder.findRequiredView(source, R.id.editprofile_title_name, "field 'titleNameField'");
    target.titleNameField = finder.castView(view, R.id.editprofile_title_name, "field 'titleNameField'");
    view = finder.findRequiredView(source, R.id.editprofile_first_name, "field 'firstNameField'");
    target.firstNameField = finder.castView(view, R.id.editprofile_first_name, "field 'firstNameField'");
    view = finder.findRequiredView(source, R.id.editprofile_last_name, "field 'lastNameField'");
    target.lastNameField = finder.castView(view, R.id.editprofile_last_name, "field 'lastNameField'");
    view = finder.findRequiredView(source, R.id.editprofile_position, "field 'positionField'");
    target.positionField = finder.castView(view, R.id.editprofile_position, "field 'positionField'");
    view = finder.findRequiredView(source, R.id.editprofile_tel_number, "field 'telNumberField'");
    target.telNumberField = finder.castView(view, R.id.editprofile_tel_number, "field 'telNumberField'");
    view = finder.findRequiredView(source, R.id.editprofile_email, "field 'email'");
    target.email = finder.castView(view, R.id.editprofile_email, "field 'email'");
  }

  /**
   * Only the field references are cleared here. The click listener that bind set on the thumbnail
   * view stays attached to that view.
   */
  @Override public void unbind(T target) {
    target.thumbnail = null;
    target.titleNameField = null;
    target.firstNameField = null;
    target.lastNameField = null;
    target.positionField = null;
    target.telNumberField = null;
    target.email = null;
  }
}
