/*
 * Holds direct references to the views of the compose screen so callers can reach them without
 * repeated lookups. Either inflate overload builds the tree from R.layout.activity_compose and
 * hands its root to bind, and bind can also be called on a tree inflated elsewhere. bind resolves
 * 28 required ids under the root in a fixed order. It stops at the first id with no match and
 * throws a NullPointerException naming it, and it calls the private constructor only when all of
 * them are found. As a result every instance carries a non-null value in every public field, and
 * getRoot returns the exact LinearLayout that was bound.
 */
package com.dortera.mail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.dortera.mail.R;

/**
 * The class is final and its constructor is private, so bind is the only way to obtain an
 * instance, and every instance has passed bind's checks.
 */
public final class ActivityComposeBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. It is the view passed to bind, cast to LinearLayout,
   * and is not a child looked up by id.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton attachButton;

  @NonNull
  public final LinearLayout attachmentListContainer;

  @NonNull
  public final ChipGroup bccChips;

  @NonNull
  public final TextInputEditText bccInput;

  @NonNull
  public final LinearLayout bccRow;

  @NonNull
  public final ImageButton btnAlignCenter;

  @NonNull
  public final ImageButton btnAlignLeft;

  @NonNull
  public final ImageButton btnBold;

  @NonNull
  public final ImageButton btnColor;

  @NonNull
  public final ImageButton btnImage;

  @NonNull
  public final ImageButton btnItalic;

  @NonNull
  public final ImageButton btnLink;

  @NonNull
  public final ImageButton btnListBulleted;

  @NonNull
  public final ImageButton btnListNumbered;

  @NonNull
  public final ImageButton btnSize;

  @NonNull
  public final ImageButton btnUnderline;

  @NonNull
  public final ImageView ccBccToggle;

  @NonNull
  public final ChipGroup ccChips;

  @NonNull
  public final TextInputEditText ccInput;

  @NonNull
  public final LinearLayout ccRow;

  @NonNull
  public final WebView editorWebView;

  @NonNull
  public final Spinner fromSpinner;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MaterialButton sendButton;

  @NonNull
  public final TextInputEditText subjectInput;

  @NonNull
  public final ChipGroup toChips;

  @NonNull
  public final TextInputEditText toInput;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Stores each argument as given and checks nothing itself. It relies on bind having already
   * rejected every null lookup and on bind having performed the root cast.
   */
  private ActivityComposeBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton attachButton,
      @NonNull LinearLayout attachmentListContainer, @NonNull ChipGroup bccChips,
      @NonNull TextInputEditText bccInput, @NonNull LinearLayout bccRow,
      @NonNull ImageButton btnAlignCenter, @NonNull ImageButton btnAlignLeft,
      @NonNull ImageButton btnBold, @NonNull ImageButton btnColor, @NonNull ImageButton btnImage,
      @NonNull ImageButton btnItalic, @NonNull ImageButton btnLink,
      @NonNull ImageButton btnListBulleted, @NonNull ImageButton btnListNumbered,
      @NonNull ImageButton btnSize, @NonNull ImageButton btnUnderline,
      @NonNull ImageView ccBccToggle, @NonNull ChipGroup ccChips, @NonNull TextInputEditText ccInput,
      @NonNull LinearLayout ccRow, @NonNull WebView editorWebView, @NonNull Spinner fromSpinner,
      @NonNull ProgressBar progressBar, @NonNull MaterialButton sendButton,
      @NonNull TextInputEditText subjectInput, @NonNull ChipGroup toChips,
      @NonNull TextInputEditText toInput, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.attachButton = attachButton;
    this.attachmentListContainer = attachmentListContainer;
    this.bccChips = bccChips;
    this.bccInput = bccInput;
    this.bccRow = bccRow;
    this.btnAlignCenter = btnAlignCenter;
    this.btnAlignLeft = btnAlignLeft;
    this.btnBold = btnBold;
    this.btnColor = btnColor;
    this.btnImage = btnImage;
    this.btnItalic = btnItalic;
    this.btnLink = btnLink;
    this.btnListBulleted = btnListBulleted;
    this.btnListNumbered = btnListNumbered;
    this.btnSize = btnSize;
    this.btnUnderline = btnUnderline;
    this.ccBccToggle = ccBccToggle;
    this.ccChips = ccChips;
    this.ccInput = ccInput;
    this.ccRow = ccRow;
    this.editorWebView = editorWebView;
    this.fromSpinner = fromSpinner;
    this.progressBar = progressBar;
    this.sendButton = sendButton;
    this.subjectInput = subjectInput;
    this.toChips = toChips;
    this.toInput = toInput;
    this.toolbar = toolbar;
  }

  /**
   * Satisfies ViewBinding by returning the same object bind received, which is the top of the tree
   * the caller attaches or places on screen.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * This form has no parent, so the root gets no layout params from a container and is not
   * attached anywhere. The caller must place getRoot() itself.
   */
  @NonNull
  public static ActivityComposeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent, when given, is passed to the inflater only so the root gets layout params suited to
   * it. Attaching happens separately through addView, only when attachToParent is true, and in
   * that case parent must be non-null because it is dereferenced.
   */
  @NonNull
  public static ActivityComposeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false so that inflate returns the layout's own root rather than
    // parent, and that root is what bind must receive.
    View root = inflater.inflate(R.layout.activity_compose, parent, false);
    if (attachToParent) {
      // This runs before bind, so if bind then throws, root has already been added to parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any tree built from this layout. rootView must be a LinearLayout. If all 28 ids are
   * found but the root has another type, the cast in the return throws ClassCastException instead
   * of the missing-view message.
   */
  @NonNull
  public static ActivityComposeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every failed lookup breaks out of this labeled block, and the block ends in a return, so the
    // code after it runs only for a missing view. The label shares its name with the String
    // declared below, which Java allows because labels and variables are separate namespaces.
    missingId: {
      // id is set before each lookup so that, after a break, it still names the view that was not
      // found. Lookups follow alphabetical order of field name. For example, if both ccRow and
      // toolbar were absent, the break at ccRow fires first and only ccRow is reported.
      id = R.id.attachButton;
      MaterialButton attachButton = ViewBindings.findChildViewById(rootView, id);
      if (attachButton == null) {
        break missingId;
      }

      id = R.id.attachmentListContainer;
      LinearLayout attachmentListContainer = ViewBindings.findChildViewById(rootView, id);
      if (attachmentListContainer == null) {
        break missingId;
      }

      id = R.id.bccChips;
      ChipGroup bccChips = ViewBindings.findChildViewById(rootView, id);
      if (bccChips == null) {
        break missingId;
      }

      id = R.id.bccInput;
      TextInputEditText bccInput = ViewBindings.findChildViewById(rootView, id);
      if (bccInput == null) {
        break missingId;
      }

      id = R.id.bccRow;
      LinearLayout bccRow = ViewBindings.findChildViewById(rootView, id);
      if (bccRow == null) {
        break missingId;
      }

      id = R.id.btnAlignCenter;
      ImageButton btnAlignCenter = ViewBindings.findChildViewById(rootView, id);
      if (btnAlignCenter == null) {
        break missingId;
      }

      id = R.id.btnAlignLeft;
      ImageButton btnAlignLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnAlignLeft == null) {
        break missingId;
      }

      id = R.id.btnBold;
      ImageButton btnBold = ViewBindings.findChildViewById(rootView, id);
      if (btnBold == null) {
        break missingId;
      }

      id = R.id.btnColor;
      ImageButton btnColor = ViewBindings.findChildViewById(rootView, id);
      if (btnColor == null) {
        break missingId;
      }

      id = R.id.btnImage;
      ImageButton btnImage = ViewBindings.findChildViewById(rootView, id);
      if (btnImage == null) {
        break missingId;
      }

      id = R.id.btnItalic;
      ImageButton btnItalic = ViewBindings.findChildViewById(rootView, id);
      if (btnItalic == null) {
        break missingId;
      }

      id = R.id.btnLink;
      ImageButton btnLink = ViewBindings.findChildViewById(rootView, id);
      if (btnLink == null) {
        break missingId;
      }

      id = R.id.btnListBulleted;
      ImageButton btnListBulleted = ViewBindings.findChildViewById(rootView, id);
      if (btnListBulleted == null) {
        break missingId;
      }

      id = R.id.btnListNumbered;
      ImageButton btnListNumbered = ViewBindings.findChildViewById(rootView, id);
      if (btnListNumbered == null) {
        break missingId;
      }

      id = R.id.btnSize;
      ImageButton btnSize = ViewBindings.findChildViewById(rootView, id);
      if (btnSize == null) {
        break missingId;
      }

      id = R.id.btnUnderline;
      ImageButton btnUnderline = ViewBindings.findChildViewById(rootView, id);
      if (btnUnderline == null) {
        break missingId;
      }

      id = R.id.ccBccToggle;
      ImageView ccBccToggle = ViewBindings.findChildViewById(rootView, id);
      if (ccBccToggle == null) {
        break missingId;
      }

      id = R.id.ccChips;
      ChipGroup ccChips = ViewBindings.findChildViewById(rootView, id);
      if (ccChips == null) {
        break missingId;
      }

      id = R.id.ccInput;
      TextInputEditText ccInput = ViewBindings.findChildViewById(rootView, id);
      if (ccInput == null) {
        break missingId;
      }

      id = R.id.ccRow;
      LinearLayout ccRow = ViewBindings.findChildViewById(rootView, id);
      if (ccRow == null) {
        break missingId;
      }

      id = R.id.editorWebView;
      WebView editorWebView = ViewBindings.findChildViewById(rootView, id);
      if (editorWebView == null) {
        break missingId;
      }

      id = R.id.fromSpinner;
      Spinner fromSpinner = ViewBindings.findChildViewById(rootView, id);
      if (fromSpinner == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.sendButton;
      MaterialButton sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.subjectInput;
      TextInputEditText subjectInput = ViewBindings.findChildViewById(rootView, id);
      if (subjectInput == null) {
        break missingId;
      }

      id = R.id.toChips;
      ChipGroup toChips = ViewBindings.findChildViewById(rootView, id);
      if (toChips == null) {
        break missingId;
      }

      id = R.id.toInput;
      TextInputEditText toInput = ViewBindings.findChildViewById(rootView, id);
      if (toInput == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all 28 lookups returned non-null. The cast here is the only check on the
      // root's type.
      return new ActivityComposeBinding((LinearLayout) rootView, attachButton,
          attachmentListContainer, bccChips, bccInput, bccRow, btnAlignCenter, btnAlignLeft,
          btnBold, btnColor, btnImage, btnItalic, btnLink, btnListBulleted, btnListNumbered,
          btnSize, btnUnderline, ccBccToggle, ccChips, ccInput, ccRow, editorWebView, fromSpinner,
          progressBar, sendButton, subjectInput, toChips, toInput, toolbar);
    }
    // Reached only through a break, so id always holds an R id. getResourceName gives the
    // qualified form, e.g. "com.dortera.mail:id/toolbar", which makes the failure point at the
    // layout entry to check.
    String missingId = rootView.getResources().getResourceName(id);
    // The NullPointerException is thrown deliberately with the id's name, so a layout lacking a
    // view fails at bind time rather than leaving a null field for callers to trip over later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
