/*
 * Holds typed references to the views of the activity_read layout so callers can use them without
 * doing their own lookups. An instance comes from bind, either directly or through an inflate
 * method, which turns the layout resource into a view tree, adds it to a parent if asked, and
 * passes the root to bind. bind finds sixteen child views by ID in a fixed order and either passes
 * them all to the private constructor or throws on the first one it cannot find. Every field is
 * final, so an instance never changes which views it points at after creation.
 */
package com.dortera.mail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortera.mail.R;

public final class ActivityReadBinding implements ViewBinding {
  /**
   * Top view of the layout, reachable only through getRoot; bind casts the view it receives to
   * LinearLayout before storing it here.
   */
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final LinearLayout attachmentsContainer;

  @NonNull
  public final LinearLayout attachmentsSection;

  @NonNull
  public final WebView bodyWebView;

  @NonNull
  public final LinearLayout ccLabel;

  @NonNull
  public final TextView ccText;

  @NonNull
  public final ScrollView contentScroll;

  @NonNull
  public final TextView dateText;

  /**
   * Both Material buttons and the toolbar are named by full class path, but like every other field
   * each holds exactly the view bind found under the matching ID.
   */
  @NonNull
  public final com.google.android.material.button.MaterialButton forwardButton;

  @NonNull
  public final TextView fromText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final com.google.android.material.button.MaterialButton replyButton;

  @NonNull
  public final ImageView senderAvatar;

  @NonNull
  public final TextView subjectText;

  @NonNull
  public final TextView toText;

  @NonNull
  public final com.google.android.material.appbar.MaterialToolbar toolbar;

  @NonNull
  public final ImageView verifiedBadge;

  /**
   * Private, so bind is the only way to build an instance, and bind calls it only after every
   * lookup has returned non-null.
   */
  private ActivityReadBinding(@NonNull android.widget.LinearLayout rootView,
      @NonNull LinearLayout attachmentsContainer, @NonNull LinearLayout attachmentsSection,
      @NonNull WebView bodyWebView, @NonNull LinearLayout ccLabel, @NonNull TextView ccText,
      @NonNull ScrollView contentScroll, @NonNull TextView dateText,
      @NonNull com.google.android.material.button.MaterialButton forwardButton,
      @NonNull TextView fromText, @NonNull ProgressBar progressBar,
      @NonNull com.google.android.material.button.MaterialButton replyButton,
      @NonNull ImageView senderAvatar, @NonNull TextView subjectText, @NonNull TextView toText,
      @NonNull com.google.android.material.appbar.MaterialToolbar toolbar,
      @NonNull ImageView verifiedBadge) {
    this.rootView = rootView;
    this.attachmentsContainer = attachmentsContainer;
    this.attachmentsSection = attachmentsSection;
    this.bodyWebView = bodyWebView;
    this.ccLabel = ccLabel;
    this.ccText = ccText;
    this.contentScroll = contentScroll;
    this.dateText = dateText;
    this.forwardButton = forwardButton;
    this.fromText = fromText;
    this.progressBar = progressBar;
    this.replyButton = replyButton;
    this.senderAvatar = senderAvatar;
    this.subjectText = subjectText;
    this.toText = toText;
    this.toolbar = toolbar;
    this.verifiedBadge = verifiedBadge;
  }

  /**
   * The covariant return type gives callers the root as a LinearLayout, so they need no cast of
   * their own.
   */
  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReadBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to derive layout params from, so the root view
    // gets none from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation itself never attaches; a non-null parent only supplies layout params for the root,
    // and any attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_read, parent, false);
    // addView is called on parent directly, so parent must be non-null whenever attachToParent is
    // true.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate methods end here, so an inflated layout missing a required ID fails the same
    // way as a view passed straight to bind.
    return bind(root);
  }

  @NonNull
  public static ActivityReadBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so the error below names the missing view.
    int id;
    // Any lookup that returns null breaks out of this labeled block to the error code after it;
    // control reaches the return inside only when all sixteen lookups succeed, which skips the
    // throw.
    missingId: {
      id = R.id.attachmentsContainer;
      // The lookups run in this fixed order, so with several IDs absent the error names the
      // earliest: with both ccText and toText missing, id still holds ccText when the break fires.
      LinearLayout attachmentsContainer = ViewBindings.findChildViewById(rootView, id);
      if (attachmentsContainer == null) {
        break missingId;
      }

      id = R.id.attachmentsSection;
      LinearLayout attachmentsSection = ViewBindings.findChildViewById(rootView, id);
      if (attachmentsSection == null) {
        break missingId;
      }

      id = R.id.bodyWebView;
      WebView bodyWebView = ViewBindings.findChildViewById(rootView, id);
      if (bodyWebView == null) {
        break missingId;
      }

      id = R.id.ccLabel;
      LinearLayout ccLabel = ViewBindings.findChildViewById(rootView, id);
      if (ccLabel == null) {
        break missingId;
      }

      id = R.id.ccText;
      TextView ccText = ViewBindings.findChildViewById(rootView, id);
      if (ccText == null) {
        break missingId;
      }

      id = R.id.contentScroll;
      ScrollView contentScroll = ViewBindings.findChildViewById(rootView, id);
      if (contentScroll == null) {
        break missingId;
      }

      id = R.id.dateText;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.forwardButton;
      com.google.android.material.button.MaterialButton forwardButton = ViewBindings.findChildViewById(rootView, id);
      if (forwardButton == null) {
        break missingId;
      }

      id = R.id.fromText;
      TextView fromText = ViewBindings.findChildViewById(rootView, id);
      if (fromText == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.replyButton;
      com.google.android.material.button.MaterialButton replyButton = ViewBindings.findChildViewById(rootView, id);
      if (replyButton == null) {
        break missingId;
      }

      id = R.id.senderAvatar;
      ImageView senderAvatar = ViewBindings.findChildViewById(rootView, id);
      if (senderAvatar == null) {
        break missingId;
      }

      id = R.id.subjectText;
      TextView subjectText = ViewBindings.findChildViewById(rootView, id);
      if (subjectText == null) {
        break missingId;
      }

      id = R.id.toText;
      TextView toText = ViewBindings.findChildViewById(rootView, id);
      if (toText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      com.google.android.material.appbar.MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.verifiedBadge;
      ImageView verifiedBadge = ViewBindings.findChildViewById(rootView, id);
      if (verifiedBadge == null) {
        break missingId;
      }

      // A root of any type other than LinearLayout makes this cast throw ClassCastException
      // instead of the missing-view error.
      return new ActivityReadBinding((LinearLayout) rootView, attachmentsContainer,
          attachmentsSection, bodyWebView, ccLabel, ccText, contentScroll, dateText, forwardButton,
          fromText, progressBar, replyButton, senderAvatar, subjectText, toText, toolbar,
          verifiedBadge);
    }
    // id still holds the ID whose lookup failed; getResourceName turns it into its full package,
    // type and entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException whose message is the fixed prefix
    // followed by that resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
