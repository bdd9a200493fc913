/*
 * Binds the note edit screen: eleven child views, from the title and description inputs to the
 * photo button, the photo view and its close and remove buttons. The views are held in public
 * final fields beside the ConstraintLayout root. inflate creates the tree, and bind fills every
 * field through BindingViews.require. Any missing id stops construction with a
 * NullPointerException that names it.
 */
package com.solneren.fieldscout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.solneren.fieldscout.R;

/** View binding of R.layout.activity_note_edit (written by hand, shaped like a generated one). */
public final class ActivityNoteEditBinding implements ViewBinding {
  private final ConstraintLayout rootView;
  public final Button buttonCancel;
  public final Button buttonClosePhotoView;
  public final ImageView buttonPhoto;
  public final Button buttonRemovePhoto;
  public final Button buttonSave;
  public final EditText editDescription;
  public final EditText editTitle;
  public final TextView labelAddPhoto;
  public final ImageView photoView;
  public final TextView textFieldNameAndCoordinates;
  public final TextView textNoteDatetime;

  /**
   * Private, so instances come only from bind, either directly or through inflate.
   */
  private ActivityNoteEditBinding(ConstraintLayout rootView, Button buttonCancel, Button buttonClosePhotoView, ImageView buttonPhoto, Button buttonRemovePhoto, Button buttonSave, EditText editDescription, EditText editTitle, TextView labelAddPhoto, ImageView photoView, TextView textFieldNameAndCoordinates, TextView textNoteDatetime) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonClosePhotoView = buttonClosePhotoView;
    this.buttonPhoto = buttonPhoto;
    this.buttonRemovePhoto = buttonRemovePhoto;
    this.buttonSave = buttonSave;
    this.editDescription = editDescription;
    this.editTitle = editTitle;
    this.labelAddPhoto = labelAddPhoto;
    this.photoView = photoView;
    this.textFieldNameAndCoordinates = textFieldNameAndCoordinates;
    this.textNoteDatetime = textNoteDatetime;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Produces a detached tree, with no parent to take layout parameters from.
   */
  public static ActivityNoteEditBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityNoteEditBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. The root is added to parent by hand only when
    // attachToParent is true, so a null parent works only with false.
    View root = inflater.inflate(R.layout.activity_note_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityNoteEditBinding bind(View rootView) {
    // Lookups run in argument order, which is alphabetical by field; the first absent id is
    // reported and no binding is built. Each typed lookup casts its result, so a view of another
    // class under one of these ids fails with ClassCastException.
    return new ActivityNoteEditBinding((ConstraintLayout) rootView,
        BindingViews.<Button>require(rootView, R.id.button_cancel),
        BindingViews.<Button>require(rootView, R.id.button_close_photo_view),
        BindingViews.<ImageView>require(rootView, R.id.button_photo),
        BindingViews.<Button>require(rootView, R.id.button_remove_photo),
        BindingViews.<Button>require(rootView, R.id.button_save),
        BindingViews.<EditText>require(rootView, R.id.edit_description),
        BindingViews.<EditText>require(rootView, R.id.edit_title),
        BindingViews.<TextView>require(rootView, R.id.label_add_photo),
        BindingViews.<ImageView>require(rootView, R.id.photo_view),
        BindingViews.<TextView>require(rootView, R.id.text_field_name_and_coordinates),
        BindingViews.<TextView>require(rootView, R.id.text_note_datetime));
  }
}
