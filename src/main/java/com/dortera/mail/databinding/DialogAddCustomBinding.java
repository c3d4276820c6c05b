/*
 * Holds typed references to the views of the dialog_add_custom layout, a ScrollView holding an
 * authentication-type spinner and seven text inputs for name, email, password and incoming and
 * outgoing server hosts and ports. inflate turns the resource into a view tree and hands its root
 * to bind, which looks up all eight views in a fixed order and builds an instance only when every
 * one is found.
 */
package com.dortera.mail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.dortera.mail.R;

public final class DialogAddCustomBinding implements ViewBinding {
  /**
   * Root of the layout, narrowed to ScrollView by bind's cast before being stored.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * The only input that is not a text field; it is held as a plain Spinner, and this class does
   * not read its selection.
   */
  @NonNull
  public final Spinner customAuthType;

  @NonNull
  public final TextInputEditText customEmail;

  @NonNull
  public final TextInputEditText customImapHost;

  /**
   * Port fields are text inputs like the host fields; this class does no conversion of their text
   * to numbers.
   */
  @NonNull
  public final TextInputEditText customImapPort;

  @NonNull
  public final TextInputEditText customName;

  @NonNull
  public final TextInputEditText customPassword;

  @NonNull
  public final TextInputEditText customSmtpHost;

  @NonNull
  public final TextInputEditText customSmtpPort;

  private DialogAddCustomBinding(@NonNull ScrollView rootView, @NonNull Spinner customAuthType,
      @NonNull TextInputEditText customEmail, @NonNull TextInputEditText customImapHost,
      @NonNull TextInputEditText customImapPort, @NonNull TextInputEditText customName,
      @NonNull TextInputEditText customPassword, @NonNull TextInputEditText customSmtpHost,
      @NonNull TextInputEditText customSmtpPort) {
    this.rootView = rootView;
    this.customAuthType = customAuthType;
    this.customEmail = customEmail;
    this.customImapHost = customImapHost;
    this.customImapPort = customImapPort;
    this.customName = customName;
    this.customPassword = customPassword;
    this.customSmtpHost = customSmtpHost;
    this.customSmtpPort = customSmtpPort;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddCustomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; parent, if non-null, only lends layout params to the root, and the
    // attach step below is separate.
    View root = inflater.inflate(R.layout.dialog_add_custom, parent, false);
    // addView is called on parent directly, so attachToParent true needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddCustomBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so the error below names the missing view.
    int id;
    // A null lookup breaks out of this block to the error code after it; the return inside runs
    // only when all eight views exist.
    missingId: {
      id = R.id.customAuthType;
      // Lookups run in field order, so with both customImapPort and customSmtpPort missing, id
      // still holds customImapPort when the break fires and that is the name reported.
      Spinner customAuthType = ViewBindings.findChildViewById(rootView, id);
      if (customAuthType == null) {
        break missingId;
      }

      id = R.id.customEmail;
      TextInputEditText customEmail = ViewBindings.findChildViewById(rootView, id);
      if (customEmail == null) {
        break missingId;
      }

      id = R.id.customImapHost;
      TextInputEditText customImapHost = ViewBindings.findChildViewById(rootView, id);
      if (customImapHost == null) {
        break missingId;
      }

      id = R.id.customImapPort;
      TextInputEditText customImapPort = ViewBindings.findChildViewById(rootView, id);
      if (customImapPort == null) {
        break missingId;
      }

      id = R.id.customName;
      TextInputEditText customName = ViewBindings.findChildViewById(rootView, id);
      if (customName == null) {
        break missingId;
      }

      id = R.id.customPassword;
      TextInputEditText customPassword = ViewBindings.findChildViewById(rootView, id);
      if (customPassword == null) {
        break missingId;
      }

      id = R.id.customSmtpHost;
      TextInputEditText customSmtpHost = ViewBindings.findChildViewById(rootView, id);
      if (customSmtpHost == null) {
        break missingId;
      }

      id = R.id.customSmtpPort;
      TextInputEditText customSmtpPort = ViewBindings.findChildViewById(rootView, id);
      if (customSmtpPort == null) {
        break missingId;
      }

      // A root that is not a ScrollView makes this cast throw ClassCastException rather than the
      // missing-view error.
      return new DialogAddCustomBinding((ScrollView) rootView, customAuthType, customEmail,
          customImapHost, customImapPort, customName, customPassword, customSmtpHost,
          customSmtpPort);
    }
    // id holds the ID whose lookup failed; getResourceName expands it to its full name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
