/*
 * Connects the account-center screen's layout to typed view references. The two `inflate`
 * overloads load the layout and hand its root to `bind`. `bind` looks up each required child by ID
 * in a fixed order and builds the binding only if all five are found; otherwise it throws, naming
 * the first missing view. Callers then reach the views through the public fields and the root
 * through `getRoot`.
 */
package com.dortera.mail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.dortera.mail.R;

public final class ActivityAccountCenterBinding implements ViewBinding {
    public final LinearLayout accountListContainer;
    public final MaterialButton addAccountButton;
    public final TextView emptyText;
    public final FrameLayout progressOverlay;
    /**
     * Kept private and exposed only through `getRoot`, which narrows the interface's return type
     * to FrameLayout.
     */
    private final FrameLayout rootView;
    public final MaterialToolbar toolbar;

    private ActivityAccountCenterBinding(FrameLayout rootView, LinearLayout accountListContainer, MaterialButton addAccountButton, TextView emptyText, FrameLayout progressOverlay, MaterialToolbar toolbar) {
        this.rootView = rootView;
        this.accountListContainer = accountListContainer;
        this.addAccountButton = addAccountButton;
        this.emptyText = emptyText;
        this.progressOverlay = progressOverlay;
        this.toolbar = toolbar;
    }

    @Override // androidx.viewbinding.ViewBinding
    public FrameLayout getRoot() {
        return this.rootView;
    }

    public static ActivityAccountCenterBinding inflate(LayoutInflater inflater) {
        // Passes a null parent with no attach, so this overload never reaches `addView`.
        return inflate(inflater, null, false);
    }

    public static ActivityAccountCenterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false and adding by hand makes `root` the layout's own root rather
        // than the parent; a true `attachToParent` therefore requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_account_center, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityAccountCenterBinding bind(View rootView) {
        // `id` is reassigned before each lookup, so when a lookup returns null it still holds that
        // view's ID for the error message.
        int id = R.id.accountListContainer;
        LinearLayout accountListContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (accountListContainer != null) {
            id = R.id.addAccountButton;
            MaterialButton addAccountButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (addAccountButton != null) {
                id = R.id.emptyText;
                TextView emptyText = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (emptyText != null) {
                    id = R.id.progressOverlay;
                    FrameLayout progressOverlay = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                    if (progressOverlay != null) {
                        id = R.id.toolbar;
                        MaterialToolbar toolbar = (MaterialToolbar) ViewBindings.findChildViewById(rootView, id);
                        if (toolbar != null) {
                            // The layout's root must be a FrameLayout for this cast to succeed.
                            return new ActivityAccountCenterBinding((FrameLayout) rootView, accountListContainer, addAccountButton, emptyText, progressOverlay, toolbar);
                        }
                    }
                }
            }
        }
        // For example, if `emptyText` is absent, `id` is still `R.id.emptyText`, and its resource
        // name goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
