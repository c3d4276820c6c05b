/*
 * Holds typed references to the views of the activity_settings layout: profile inputs, three
 * password fields, alias controls, action buttons and a toolbar. The inflate methods turn the
 * layout resource into a view tree, attach it to a parent only on request, and pass the root to
 * bind. bind looks up eighteen child views by ID in the same order the fields are declared, and
 * either builds an instance through the private constructor or throws on the first ID it cannot
 * find. Once built, an instance points at fixed views, as every field is final.
 */
package com.dortera.mail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.dortera.mail.R;

public final class ActivitySettingsBinding implements ViewBinding {
  /**
   * Top view of the layout, returned by getRoot; bind casts the incoming view to LinearLayout
   * before it is stored here.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final com.google.android.material.button.MaterialButton accountCenterButton;

  @NonNull
  public final TextView accountEmailText;

  @NonNull
  public final TextView aliasCountText;

  @NonNull
  public final TextView aliasDomainSuffix;

  /**
   * aliasInput and aliasDomainSuffix are two separate views; this class only holds them and never
   * joins or reads their text.
   */
  @NonNull
  public final TextInputEditText aliasInput;

  @NonNull
  public final LinearLayout aliasListContainer;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final com.google.android.material.button.MaterialButton changePasswordButton;

  /**
   * The old, new and confirm password inputs are three independent fields; no comparison or check
   * between them happens in this class.
   */
  @NonNull
  public final TextInputEditText confirmPasswordInput;

  @NonNull
  public final com.google.android.material.button.MaterialButton createAliasButton;

  @NonNull
  public final TextInputEditText displayNameInput;

  @NonNull
  public final com.google.android.material.button.MaterialButton logoutButton;

  @NonNull
  public final TextInputEditText newPasswordInput;

  @NonNull
  public final TextView noAliasesText;

  @NonNull
  public final TextInputEditText oldPasswordInput;

  /**
   * profileProgress is held like any other view; its visibility is not changed by anything shown
   * here.
   */
  @NonNull
  public final ProgressBar profileProgress;

  @NonNull
  public final com.google.android.material.button.MaterialButton saveProfileButton;

  @NonNull
  public final com.google.android.material.appbar.MaterialToolbar toolbar;

  /**
   * Private, so every instance passes through bind, which calls this only after all eighteen
   * lookups returned non-null views.
   */
  private ActivitySettingsBinding(@NonNull LinearLayout rootView,
      @NonNull com.google.android.material.button.MaterialButton accountCenterButton,
      @NonNull TextView accountEmailText, @NonNull TextView aliasCountText,
      @NonNull TextView aliasDomainSuffix, @NonNull TextInputEditText aliasInput,
      @NonNull LinearLayout aliasListContainer, @NonNull ImageView avatarImage,
      @NonNull com.google.android.material.button.MaterialButton changePasswordButton,
      @NonNull TextInputEditText confirmPasswordInput,
      @NonNull com.google.android.material.button.MaterialButton createAliasButton,
      @NonNull TextInputEditText displayNameInput,
      @NonNull com.google.android.material.button.MaterialButton logoutButton,
      @NonNull TextInputEditText newPasswordInput, @NonNull TextView noAliasesText,
      @NonNull TextInputEditText oldPasswordInput, @NonNull ProgressBar profileProgress,
      @NonNull com.google.android.material.button.MaterialButton saveProfileButton,
      @NonNull com.google.android.material.appbar.MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.accountCenterButton = accountCenterButton;
    this.accountEmailText = accountEmailText;
    this.aliasCountText = aliasCountText;
    this.aliasDomainSuffix = aliasDomainSuffix;
    this.aliasInput = aliasInput;
    this.aliasListContainer = aliasListContainer;
    this.avatarImage = avatarImage;
    this.changePasswordButton = changePasswordButton;
    this.confirmPasswordInput = confirmPasswordInput;
    this.createAliasButton = createAliasButton;
    this.displayNameInput = displayNameInput;
    this.logoutButton = logoutButton;
    this.newPasswordInput = newPasswordInput;
    this.noAliasesText = noAliasesText;
    this.oldPasswordInput = oldPasswordInput;
    this.profileProgress = profileProgress;
    this.saveProfileButton = saveProfileButton;
    this.toolbar = toolbar;
  }

  /**
   * The covariant return type hands callers the root as a LinearLayout with no cast needed.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root view gets no layout params derived from a container, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; parent, when given, only supplies layout params for the
    // root, and attaching is left to the check below.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    // parent is dereferenced directly, so a true attachToParent requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Routing through bind means an inflated layout and a view bound later are checked by the same
    // code and fail with the same error.
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so the error below names the missing view.
    int id;
    // Each failed lookup breaks out of this labeled block to the error code after it; the return
    // inside runs only when all eighteen views were found.
    missingId: {
      id = R.id.accountCenterButton;
      // Lookup order follows the field order, so with both aliasInput and toolbar absent the break
      // fires while id holds aliasInput, and that is the ID the error names.
      com.google.android.material.button.MaterialButton accountCenterButton = ViewBindings.findChildViewById(rootView, id);
      if (accountCenterButton == null) {
        break missingId;
      }

      id = R.id.accountEmailText;
      TextView accountEmailText = ViewBindings.findChildViewById(rootView, id);
      if (accountEmailText == null) {
        break missingId;
      }

      id = R.id.aliasCountText;
      TextView aliasCountText = ViewBindings.findChildViewById(rootView, id);
      if (aliasCountText == null) {
        break missingId;
      }

      id = R.id.aliasDomainSuffix;
      TextView aliasDomainSuffix = ViewBindings.findChildViewById(rootView, id);
      if (aliasDomainSuffix == null) {
        break missingId;
      }

      id = R.id.aliasInput;
      // Each local gets the type declared for it; a view of another type under the same ID fails
      // with ClassCastException on assignment, not with the missing-view error.
      TextInputEditText aliasInput = ViewBindings.findChildViewById(rootView, id);
      if (aliasInput == null) {
        break missingId;
      }

      id = R.id.aliasListContainer;
      LinearLayout aliasListContainer = ViewBindings.findChildViewById(rootView, id);
      if (aliasListContainer == null) {
        break missingId;
      }

      id = R.id.avatarImage;
      ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.changePasswordButton;
      com.google.android.material.button.MaterialButton changePasswordButton = ViewBindings.findChildViewById(rootView, id);
      if (changePasswordButton == null) {
        break missingId;
      }

      id = R.id.confirmPasswordInput;
      TextInputEditText confirmPasswordInput = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswordInput == null) {
        break missingId;
      }

      id = R.id.createAliasButton;
      com.google.android.material.button.MaterialButton createAliasButton = ViewBindings.findChildViewById(rootView, id);
      if (createAliasButton == null) {
        break missingId;
      }

      id = R.id.displayNameInput;
      TextInputEditText displayNameInput = ViewBindings.findChildViewById(rootView, id);
      if (displayNameInput == null) {
        break missingId;
      }

      id = R.id.logoutButton;
      com.google.android.material.button.MaterialButton logoutButton = ViewBindings.findChildViewById(rootView, id);
      if (logoutButton == null) {
        break missingId;
      }

      id = R.id.newPasswordInput;
      TextInputEditText newPasswordInput = ViewBindings.findChildViewById(rootView, id);
      if (newPasswordInput == null) {
        break missingId;
      }

      id = R.id.noAliasesText;
      TextView noAliasesText = ViewBindings.findChildViewById(rootView, id);
      if (noAliasesText == null) {
        break missingId;
      }

      id = R.id.oldPasswordInput;
      TextInputEditText oldPasswordInput = ViewBindings.findChildViewById(rootView, id);
      if (oldPasswordInput == null) {
        break missingId;
      }

      id = R.id.profileProgress;
      ProgressBar profileProgress = ViewBindings.findChildViewById(rootView, id);
      if (profileProgress == null) {
        break missingId;
      }

      id = R.id.saveProfileButton;
      com.google.android.material.button.MaterialButton saveProfileButton = ViewBindings.findChildViewById(rootView, id);
      if (saveProfileButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      com.google.android.material.appbar.MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ActivitySettingsBinding((LinearLayout) rootView, accountCenterButton,
          accountEmailText, aliasCountText, aliasDomainSuffix, aliasInput, aliasListContainer,
          avatarImage, changePasswordButton, confirmPasswordInput, createAliasButton,
          displayNameInput, logoutButton, newPasswordInput, noAliasesText, oldPasswordInput,
          profileProgress, saveProfileButton, toolbar);
    }
    // id is left at the failing lookup's ID; getResourceName expands it into the full package,
    // type and entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException carrying the fixed prefix plus that
    // resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
