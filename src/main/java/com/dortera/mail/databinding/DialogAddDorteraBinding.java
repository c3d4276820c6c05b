/*
 * Holds typed references to the email and password inputs of the dialog_add_dortera layout.
 * inflate turns the resource into a view tree and passes the root to bind, which finds both inputs
 * by ID and builds an instance only when neither is missing, throwing otherwise.
 */
package com.dortera.mail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.dortera.mail.R;

public final class DialogAddDorteraBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText dialogEmail;

  @NonNull
  public final TextInputEditText dialogPassword;

  /**
   * Private, so bind is the only caller and both inputs are non-null in every instance.
   */
  private DialogAddDorteraBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText dialogEmail, @NonNull TextInputEditText dialogPassword) {
    this.rootView = rootView;
    this.dialogEmail = dialogEmail;
    this.dialogPassword = dialogPassword;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddDorteraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddDorteraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false; a non-null parent only supplies layout params, and attaching
    // happens just below when requested, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_add_dortera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddDorteraBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so the error below names the missing view.
    int id;
    // If dialogEmail is missing the break fires before dialogPassword is looked up, so the error
    // names dialogEmail even when both are absent.
    missingId: {
      id = R.id.dialogEmail;
      TextInputEditText dialogEmail = ViewBindings.findChildViewById(rootView, id);
      if (dialogEmail == null) {
        break missingId;
      }

      id = R.id.dialogPassword;
      TextInputEditText dialogPassword = ViewBindings.findChildViewById(rootView, id);
      if (dialogPassword == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other type throws ClassCastException here.
      return new DialogAddDorteraBinding((LinearLayout) rootView, dialogEmail, dialogPassword);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
