/*
 * Adds a second layer for SetupResultByAmazonFragment on top of BaseByAmazonFragment, with its own
 * context wrapper and injection flag. Its inject() override replaces the parent's, so the parent's
 * onAttach ends up calling this one. The component is cast to
 * SetupResultByAmazonFragment_GeneratedInjector instead.
 */
package com.brabefen.luna.ui.setup.brabeFenAccessV2.amazon;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_SetupResultByAmazonFragment extends BaseByAmazonFragment {
  public ContextWrapper resultContextWrapper;

  public boolean resultContextFixDisabled;

  public boolean resultInjected = false;

  /**
   * super.getContext() here is Hilt_BaseByAmazonFragment.getContext, so the wrapper built below
   * wraps the parent's wrapper.
   */
  private void initContextWrapper() {
    if (resultContextWrapper == null) {
      resultContextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), /*fragment=*/ this);
      resultContextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    if (super.getContext() == null && !resultContextFixDisabled) {
      return null;
    }
    initContextWrapper();
    return resultContextWrapper;
  }

  /**
   * Guarded by resultInjected rather than the parent's injected flag; the first call injects and
   * later calls do nothing.
   */
  @Override
  public void inject() {
    if (!resultInjected) {
      resultInjected = true;
      ((SetupResultByAmazonFragment_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectSetupResultByAmazonFragment(UnsafeCasts.<SetupResultByAmazonFragment>unsafeCast(this));
    }
  }

  /**
   * super.onAttach already calls inject(), which dispatches to this class, so injection runs
   * before this class's wrapper is built and the call below does nothing.
   */
  @CallSuper
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initContextWrapper();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, /*fragment=*/ this));
  }

  @CallSuper
  @MainThread
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = resultContextWrapper;
    // Throws if this class's wrapper was built for a different activity than the one now
    // attaching.
    Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContextWrapper();
    inject();
  }
}
