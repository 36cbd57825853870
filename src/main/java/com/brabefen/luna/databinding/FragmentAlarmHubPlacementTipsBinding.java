/*
 * Binds the views of the fragment_alarm_hub_placement_tips layout: eight text views, a button, a
 * ScrollView, an inner ConstraintLayout and an included header under a ConstraintLayout root.
 * inflate builds the tree from the layout resource and passes it to bind. bind looks up twelve ids
 * in a fixed order, stops at the first one missing, and otherwise builds one holder whose fields
 * are final. The included header is not kept as a plain view but is wrapped in its own
 * ActionbarLightBinding, so its inner views are reached through headerActionBar.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class FragmentAlarmHubPlacementTipsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView alarmHubPlacementTips1;

  @NonNull
  public final TextView alarmHubPlacementTips2;

  @NonNull
  public final TextView alarmHubPlacementTips3;

  @NonNull
  public final TextView alarmHubPlacementTipsIntro;

  /**
   * This is the child binding built from the header view, not the view itself.
   */
  @NonNull
  public final ActionbarLightBinding headerActionBar;

  @NonNull
  public final Button hubContinueButton;

  @NonNull
  public final TextView hubPlacementTipsTitle;

  @NonNull
  public final TextView listItemOne;

  @NonNull
  public final TextView listItemThree;

  @NonNull
  public final TextView listItemTwo;

  @NonNull
  public final ScrollView placementTipsScrollview;

  @NonNull
  public final ConstraintLayout scrollviewConstraint;

  /**
   * Stores the references without checks. The NonNull annotations are not enforced at run time, so
   * instances built through bind are the ones known to be complete.
   */
  public FragmentAlarmHubPlacementTipsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView alarmHubPlacementTips1, @NonNull TextView alarmHubPlacementTips2,
      @NonNull TextView alarmHubPlacementTips3, @NonNull TextView alarmHubPlacementTipsIntro,
      @NonNull ActionbarLightBinding headerActionBar, @NonNull Button hubContinueButton,
      @NonNull TextView hubPlacementTipsTitle, @NonNull TextView listItemOne,
      @NonNull TextView listItemThree, @NonNull TextView listItemTwo,
      @NonNull ScrollView placementTipsScrollview,
      @NonNull ConstraintLayout scrollviewConstraint) {
    this.rootView = rootView;
    this.alarmHubPlacementTips1 = alarmHubPlacementTips1;
    this.alarmHubPlacementTips2 = alarmHubPlacementTips2;
    this.alarmHubPlacementTips3 = alarmHubPlacementTips3;
    this.alarmHubPlacementTipsIntro = alarmHubPlacementTipsIntro;
    this.headerActionBar = headerActionBar;
    this.hubContinueButton = hubContinueButton;
    this.hubPlacementTipsTitle = hubPlacementTipsTitle;
    this.listItemOne = listItemOne;
    this.listItemThree = listItemThree;
    this.listItemTwo = listItemTwo;
    this.placementTipsScrollview = placementTipsScrollview;
    this.scrollviewConstraint = scrollviewConstraint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and no attach, so layout attributes on the root element of the layout file
   * have no parent to be resolved against.
   */
  @NonNull
  public static FragmentAlarmHubPlacementTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAlarmHubPlacementTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached and adds the view by hand afterwards. If attachToParent is true,
    // parent must not be null, because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_alarm_hub_placement_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAlarmHubPlacementTipsBinding bind(@NonNull View rootView) {
    // Tracks the id of the current lookup, so after any break it still holds the id that came back
    // null.
    int id;
    missingId: {
      id = R.id.alarm_hub_placement_tips_1;
      TextView alarmHubPlacementTips1 = ViewBindings.findChildViewById(rootView, id);
      if (alarmHubPlacementTips1 == null) {
        break missingId;
      }

      id = R.id.alarm_hub_placement_tips_2;
      TextView alarmHubPlacementTips2 = ViewBindings.findChildViewById(rootView, id);
      if (alarmHubPlacementTips2 == null) {
        break missingId;
      }

      id = R.id.alarm_hub_placement_tips_3;
      TextView alarmHubPlacementTips3 = ViewBindings.findChildViewById(rootView, id);
      if (alarmHubPlacementTips3 == null) {
        break missingId;
      }

      id = R.id.alarm_hub_placement_tips_intro;
      TextView alarmHubPlacementTipsIntro = ViewBindings.findChildViewById(rootView, id);
      if (alarmHubPlacementTipsIntro == null) {
        break missingId;
      }

      id = R.id.header_action_bar;
      // Found as a plain View and only checked for presence here. ActionbarLightBinding.bind then
      // resolves the header's own children from it.
      View headerActionBar = ViewBindings.findChildViewById(rootView, id);
      if (headerActionBar == null) {
        break missingId;
      }
      ActionbarLightBinding binding_headerActionBar = ActionbarLightBinding.bind(headerActionBar);

      id = R.id.hub_continue_button;
      Button hubContinueButton = ViewBindings.findChildViewById(rootView, id);
      if (hubContinueButton == null) {
        break missingId;
      }

      id = R.id.hub_placement_tips_title;
      TextView hubPlacementTipsTitle = ViewBindings.findChildViewById(rootView, id);
      if (hubPlacementTipsTitle == null) {
        break missingId;
      }

      id = R.id.list_item_one;
      TextView listItemOne = ViewBindings.findChildViewById(rootView, id);
      if (listItemOne == null) {
        break missingId;
      }

      // list_item_three is looked up before list_item_two, so if both are missing the exception
      // names list_item_three.
      id = R.id.list_item_three;
      TextView listItemThree = ViewBindings.findChildViewById(rootView, id);
      if (listItemThree == null) {
        break missingId;
      }

      id = R.id.list_item_two;
      TextView listItemTwo = ViewBindings.findChildViewById(rootView, id);
      if (listItemTwo == null) {
        break missingId;
      }

      id = R.id.placement_tips_scrollview;
      ScrollView placementTipsScrollview = ViewBindings.findChildViewById(rootView, id);
      if (placementTipsScrollview == null) {
        break missingId;
      }

      id = R.id.scrollview_constraint;
      ConstraintLayout scrollviewConstraint = ViewBindings.findChildViewById(rootView, id);
      if (scrollviewConstraint == null) {
        break missingId;
      }

      // rootView is cast here, so bind requires the layout's top view to be a ConstraintLayout.
      // Otherwise this cast throws ClassCastException, even after all twelve lookups have
      // succeeded.
      return new FragmentAlarmHubPlacementTipsBinding((ConstraintLayout) rootView,
          alarmHubPlacementTips1, alarmHubPlacementTips2, alarmHubPlacementTips3,
          alarmHubPlacementTipsIntro, binding_headerActionBar, hubContinueButton,
          hubPlacementTipsTitle, listItemOne, listItemThree, listItemTwo, placementTipsScrollview,
          scrollviewConstraint);
    }
    // Example: if only scrollview_constraint is absent, eleven lookups succeed, id holds
    // R.id.scrollview_constraint, and the exception message ends with a name of the form
    // package:id/scrollview_constraint.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
