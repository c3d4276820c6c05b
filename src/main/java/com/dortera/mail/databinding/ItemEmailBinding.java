/*
 * Gives typed access to the root and six child views of the item_email layout, so callers avoid
 * repeated id lookups. Both inflate overloads inflate the layout and hand its root to bind. bind
 * looks up each child by id in a fixed order and throws, naming the id, at the first view not
 * found. Otherwise it builds the binding, so every public field of a constructed binding is
 * non-null.
 */
package com.dortera.mail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortera.mail.R;

public final class ItemEmailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView attachIcon;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final CheckBox emailCheckbox;

  @NonNull
  public final ImageView senderAvatar;

  @NonNull
  public final TextView senderText;

  @NonNull
  public final TextView subjectText;

  private ItemEmailBinding(@NonNull LinearLayout rootView, @NonNull ImageView attachIcon,
      @NonNull TextView dateText, @NonNull CheckBox emailCheckbox,
      @NonNull ImageView senderAvatar, @NonNull TextView senderText,
      @NonNull TextView subjectText) {
    this.rootView = rootView;
    this.attachIcon = attachIcon;
    this.dateText = dateText;
    this.emailCheckbox = emailCheckbox;
    this.senderAvatar = senderAvatar;
    this.senderText = senderText;
    this.subjectText = subjectText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEmailBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the new view gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching: with true, inflate would return the parent rather than the
    // item view, and bind needs the item view itself.
    View root = inflater.inflate(R.layout.item_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEmailBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be named in the error below.
    int id;
    // A break skips the return inside, so code after this block runs only when a lookup failed.
    missingId: {
      id = R.id.attachIcon;
      ImageView attachIcon = ViewBindings.findChildViewById(rootView, id);
      if (attachIcon == null) {
        break missingId;
      }

      id = R.id.dateText;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.emailCheckbox;
      CheckBox emailCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (emailCheckbox == null) {
        break missingId;
      }

      id = R.id.senderAvatar;
      ImageView senderAvatar = ViewBindings.findChildViewById(rootView, id);
      if (senderAvatar == null) {
        break missingId;
      }

      id = R.id.senderText;
      TextView senderText = ViewBindings.findChildViewById(rootView, id);
      if (senderText == null) {
        break missingId;
      }

      id = R.id.subjectText;
      TextView subjectText = ViewBindings.findChildViewById(rootView, id);
      if (subjectText == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ItemEmailBinding((LinearLayout) rootView, attachIcon, dateText, emailCheckbox,
          senderAvatar, senderText, subjectText);
    }
    // If senderText is absent, id holds R.id.senderText, and the message ends with its full
    // resource name in the form package:id/senderText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
