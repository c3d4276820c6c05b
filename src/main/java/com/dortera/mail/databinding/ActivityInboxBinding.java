/*
 * Binds the inbox layout, R.layout.activity_inbox, whose root is a DrawerLayout, to typed public
 * fields. The inflate overloads build the tree without attaching it, optionally add it to a
 * parent, and pass its root to bind. bind first casts the root, then looks up eleven child ids in
 * turn, and throws a NullPointerException naming the first one it cannot find. Only a fully
 * resolved tree reaches the private constructor, so every public field is non-null and rootView
 * and drawerLayout refer to the same object.
 */
package com.dortera.mail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.dortera.mail.R;

public final class ActivityInboxBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  /**
   * Same object as rootView. It is exposed as a public field, while rootView is reached only
   * through getRoot.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final RecyclerView emailList;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final FloatingActionButton fabCompose;

  @NonNull
  public final MaterialButton navCompose;

  @NonNull
  public final TextView navDisplayName;

  @NonNull
  public final TextView navEmail;

  @NonNull
  public final NavigationView navMenu;

  /**
   * Resolved by its own id, separately from navMenu, and both must be present for bind to succeed.
   */
  @NonNull
  public final NavigationView navView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final MaterialToolbar toolbar;

  private ActivityInboxBinding(@NonNull DrawerLayout rootView, @NonNull DrawerLayout drawerLayout,
      @NonNull RecyclerView emailList, @NonNull TextView emptyText,
      @NonNull FloatingActionButton fabCompose, @NonNull MaterialButton navCompose,
      @NonNull TextView navDisplayName, @NonNull TextView navEmail, @NonNull NavigationView navMenu,
      @NonNull NavigationView navView, @NonNull ProgressBar progressBar,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.emailList = emailList;
    this.emptyText = emptyText;
    this.fabCompose = fabCompose;
    this.navCompose = navCompose;
    this.navDisplayName = navDisplayName;
    this.navEmail = navEmail;
    this.navMenu = navMenu;
    this.navView = navView;
    this.progressBar = progressBar;
    this.swipeRefresh = swipeRefresh;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because addView is called on it.
   * Inflation always passes false so that the DrawerLayout root, not parent, comes back for bind.
   */
  @NonNull
  public static ActivityInboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_inbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInboxBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The root itself serves as drawerLayout, so it is cast rather than searched for. This cast
      // runs before any lookup, so a root that is not a DrawerLayout throws ClassCastException
      // before any id is checked. id is still unassigned here, which Java accepts because no break
      // can happen before the first lookup sets it.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      // Lookups follow alphabetical order of field name. For example, with emptyText and toolbar
      // both absent, the message names emptyText.
      id = R.id.emailList;
      RecyclerView emailList = ViewBindings.findChildViewById(rootView, id);
      if (emailList == null) {
        break missingId;
      }

      id = R.id.emptyText;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.fabCompose;
      FloatingActionButton fabCompose = ViewBindings.findChildViewById(rootView, id);
      if (fabCompose == null) {
        break missingId;
      }

      id = R.id.navCompose;
      MaterialButton navCompose = ViewBindings.findChildViewById(rootView, id);
      if (navCompose == null) {
        break missingId;
      }

      id = R.id.navDisplayName;
      TextView navDisplayName = ViewBindings.findChildViewById(rootView, id);
      if (navDisplayName == null) {
        break missingId;
      }

      id = R.id.navEmail;
      TextView navEmail = ViewBindings.findChildViewById(rootView, id);
      if (navEmail == null) {
        break missingId;
      }

      id = R.id.navMenu;
      NavigationView navMenu = ViewBindings.findChildViewById(rootView, id);
      if (navMenu == null) {
        break missingId;
      }

      id = R.id.navView;
      NavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The same DrawerLayout is passed twice, once as the root and once as drawerLayout.
      return new ActivityInboxBinding((DrawerLayout) rootView, drawerLayout, emailList, emptyText,
          fabCompose, navCompose, navDisplayName, navEmail, navMenu, navView, progressBar,
          swipeRefresh, toolbar);
    }
    // id still holds the value set just before the failed lookup. For example, it is
    // R.id.swipeRefresh if only that view is absent, and getResourceName turns it into its
    // qualified name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
