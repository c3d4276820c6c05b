/*
 * Holds typed references to the four text views of the item_account layout. inflate turns the
 * resource into a view tree and passes its root to bind, which finds each text view by ID and
 * returns an instance or throws naming the first one missing.
 */
package com.dortera.mail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortera.mail.R;

public final class ItemAccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * All four item fields are plain TextViews; this class only stores them and never sets their
   * text.
   */
  @NonNull
  public final TextView accountItemActive;

  @NonNull
  public final TextView accountItemEmail;

  @NonNull
  public final TextView accountItemName;

  @NonNull
  public final TextView accountItemType;

  /**
   * Private, so an instance exists only after bind has found all four views.
   */
  private ItemAccountBinding(@NonNull LinearLayout rootView, @NonNull TextView accountItemActive,
      @NonNull TextView accountItemEmail, @NonNull TextView accountItemName,
      @NonNull TextView accountItemType) {
    this.rootView = rootView;
    this.accountItemActive = accountItemActive;
    this.accountItemEmail = accountItemEmail;
    this.accountItemName = accountItemName;
    this.accountItemType = accountItemType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root receives no container-derived layout params; callers that need them
    // use the three-argument form.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing a parent with attachToParent false yields parent-derived layout params on the root
    // without adding it, since attachToRoot here is always false.
    View root = inflater.inflate(R.layout.item_account, parent, false);
    // addView is called on parent directly, so this branch requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAccountBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so the error below names the missing view.
    int id;
    // A null lookup breaks out to the error code after this block; the return inside is reached
    // only when all four succeed.
    missingId: {
      id = R.id.accountItemActive;
      // Lookups run in field order, so with both accountItemName and accountItemType missing, the
      // error names accountItemName.
      TextView accountItemActive = ViewBindings.findChildViewById(rootView, id);
      if (accountItemActive == null) {
        break missingId;
      }

      id = R.id.accountItemEmail;
      TextView accountItemEmail = ViewBindings.findChildViewById(rootView, id);
      if (accountItemEmail == null) {
        break missingId;
      }

      id = R.id.accountItemName;
      TextView accountItemName = ViewBindings.findChildViewById(rootView, id);
      if (accountItemName == null) {
        break missingId;
      }

      id = R.id.accountItemType;
      TextView accountItemType = ViewBindings.findChildViewById(rootView, id);
      if (accountItemType == null) {
        break missingId;
      }

      // The cast requires the item's root to be a LinearLayout, or it throws ClassCastException.
      return new ItemAccountBinding((LinearLayout) rootView, accountItemActive, accountItemEmail,
          accountItemName, accountItemType);
    }
    // id is left at the failing lookup's ID, which getResourceName turns into a readable name for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
