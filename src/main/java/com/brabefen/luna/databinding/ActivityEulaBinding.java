/*
 * Holds the two required children of layout activity_eula, a FragmentContainerView and a header
 * wrapped in ActionbarDarkBinding, under a ConstraintLayout root. inflate creates the tree and
 * calls bind, which finds eula_fragment_holder and then header_action_bar, and throws a
 * NullPointerException naming the first id that is missing.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class ActivityEulaBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView eulaFragmentHolder;

  /**
   * Nested binding built from the header_action_bar view, so the header's own children are reached
   * through it.
   */
  @NonNull
  public final ActionbarDarkBinding headerActionBar;

  public ActivityEulaBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView eulaFragmentHolder,
      @NonNull ActionbarDarkBinding headerActionBar) {
    this.rootView = rootView;
    this.eulaFragmentHolder = eulaFragmentHolder;
    this.headerActionBar = headerActionBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEulaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEulaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, because addView is then called on it.
    View root = inflater.inflate(R.layout.activity_eula, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEulaBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.eula_fragment_holder;
      // Only descendants of rootView are searched, not rootView itself.
      FragmentContainerView eulaFragmentHolder = ViewBindings.findChildViewById(rootView, id);
      if (eulaFragmentHolder == null) {
        break missingId;
      }

      id = R.id.header_action_bar;
      View headerActionBar = ViewBindings.findChildViewById(rootView, id);
      if (headerActionBar == null) {
        break missingId;
      }
      // ActionbarDarkBinding.bind resolves the header's children, and whatever it throws passes
      // straight out of this method.
      ActionbarDarkBinding binding_headerActionBar = ActionbarDarkBinding.bind(headerActionBar);

      // The root cast comes last, after both lookups succeed; a non-ConstraintLayout root throws
      // ClassCastException here.
      return new ActivityEulaBinding((ConstraintLayout) rootView, eulaFragmentHolder,
          binding_headerActionBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // With the fragment holder absent, the message names eula_fragment_holder even if the header
    // is missing too, because that id is checked first.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
