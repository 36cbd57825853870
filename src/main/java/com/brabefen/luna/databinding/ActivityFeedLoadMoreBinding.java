/*
 * Binds layout activity_feed_load_more, exposing a FrameLayout root, four LinearLayout panels and
 * a TextView as final fields. The panels are separate views found by id, and this class never
 * changes their visibility; the layout and the callers decide which one shows. bind looks up the
 * five ids in order and throws a NullPointerException naming the first one missing, while inflate
 * only creates the tree and hands it to bind.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class ActivityFeedLoadMoreBinding implements ViewBinding {
  /**
   * Typed as FrameLayout, so getRoot needs no cast at call sites.
   */
  @NonNull
  public final FrameLayout rootView;

  /**
   * Each of the four panels is found on its own; their starting visibility comes from the layout,
   * not from this class.
   */
  @NonNull
  public final LinearLayout loadMoreLoadCompleteView;

  @NonNull
  public final LinearLayout loadMoreLoadEndView;

  @NonNull
  public final LinearLayout loadMoreLoadFailView;

  @NonNull
  public final LinearLayout loadMoreLoadingView;

  /**
   * Looked up across the whole tree under the root, so this view may sit inside any of the panels.
   */
  @NonNull
  public final TextView loadingText;

  public ActivityFeedLoadMoreBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout loadMoreLoadCompleteView, @NonNull LinearLayout loadMoreLoadEndView,
      @NonNull LinearLayout loadMoreLoadFailView, @NonNull LinearLayout loadMoreLoadingView,
      @NonNull TextView loadingText) {
    this.rootView = rootView;
    this.loadMoreLoadCompleteView = loadMoreLoadCompleteView;
    this.loadMoreLoadEndView = loadMoreLoadEndView;
    this.loadMoreLoadFailView = loadMoreLoadFailView;
    this.loadMoreLoadingView = loadMoreLoadingView;
    this.loadingText = loadingText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedLoadMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach: the root is returned detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedLoadMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent lets the inflater build layout params for the root, while the attach is left
    // to the next step, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_feed_load_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedLoadMoreBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.load_more_load_complete_view;
      // findChildViewById searches rootView's children and their subtrees, never rootView itself.
      LinearLayout loadMoreLoadCompleteView = ViewBindings.findChildViewById(rootView, id);
      if (loadMoreLoadCompleteView == null) {
        break missingId;
      }

      id = R.id.load_more_load_end_view;
      LinearLayout loadMoreLoadEndView = ViewBindings.findChildViewById(rootView, id);
      if (loadMoreLoadEndView == null) {
        break missingId;
      }

      id = R.id.load_more_load_fail_view;
      LinearLayout loadMoreLoadFailView = ViewBindings.findChildViewById(rootView, id);
      if (loadMoreLoadFailView == null) {
        break missingId;
      }

      id = R.id.load_more_loading_view;
      LinearLayout loadMoreLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadMoreLoadingView == null) {
        break missingId;
      }

      id = R.id.loading_text;
      TextView loadingText = ViewBindings.findChildViewById(rootView, id);
      if (loadingText == null) {
        break missingId;
      }

      // This is reached only if all five lookups returned non-null. A root that is not a
      // FrameLayout fails here with ClassCastException.
      return new ActivityFeedLoadMoreBinding((FrameLayout) rootView, loadMoreLoadCompleteView,
          loadMoreLoadEndView, loadMoreLoadFailView, loadMoreLoadingView, loadingText);
    }
    // The resource name looks like "com.brabefen.luna:id/loading_text", and it is appended to
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    // If load_more_load_end_view and loading_text are both missing, only the first is reported,
    // since lookups stop at the first miss.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
