/*
 * Base class that wires ActivityFeedFragment into Hilt. It wraps the fragment's context so that
 * component lookups reach the fragment component, builds the component manager lazily, and injects
 * the subclass once on attach. Both onAttach overloads create the context wrapper and then call
 * inject, which casts the component to ActivityFeedFragment_GeneratedInjector.
 * getDefaultViewModelProviderFactory routes view model creation through Hilt's fragment factory.
 */
package com.brabefen.luna.ui.main.house.activityFeed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;

import com.brabefen.luna.ui.BaseFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_ActivityFeedFragment extends BaseFragment implements
    GeneratedComponentManagerHolder {
  public ContextWrapper contextWrapper;

  /**
   * True when the fragment context fix flag is off; getContext then returns the old wrapper even
   * after the fragment's own context has become null.
   */
  public boolean contextFixDisabled;

  /**
   * Marked volatile so the unlocked read in componentManager() sees a fully built manager.
   */
  public volatile FragmentComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  /**
   * Stops a second onAttach call from injecting the fields again.
   */
  public boolean injected = false;

  /**
   *  Lazily creates the component-aware context wrapper.
   */
  private void initContextWrapper() {
    // Only the first call builds the wrapper; later attaches reuse it, and onAttach(Activity)
    // checks that it still belongs to the same activity.
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  public FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public Context getContext() {
    // With the fix enabled, a detached fragment reports null, as a plain fragment would; with it
    // disabled, the wrapper from the earlier attach is still returned.
    if (super.getContext() == null && !contextFixDisabled) {
      return null;
    }
    initContextWrapper();
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  public void inject() {
    if (!injected) {
      // The flag is set before injection runs, so if injection throws, a later attach does not try
      // again.
      injected = true;
      ((ActivityFeedFragment_GeneratedInjector) generatedComponent()).injectActivityFeedFragment(UnsafeCasts.<ActivityFeedFragment>unsafeCast(this));
    }
  }

  @Override
  @CallSuper
  public void onAttach(Context context) {
    super.onAttach(context);
    initContextWrapper();
    // The wrapper is created before inject, so getContext already returns it while the fields are
    // being filled.
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Cloning the inflater with a component-aware wrapper gives views inflated by this fragment
    // access to the fragment component.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final FragmentComponentManager componentManager() {
    // Double-checked locking: once the manager is set, the unlocked read skips the lock, and the
    // second check inside the lock stops two threads from each creating one.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  @Override
  @CallSuper
  @MainThread
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = contextWrapper;
    // A second attach to a different activity fails here, because the stored wrapper would still
    // point at the old one; the first attach passes because the wrapper is null.
    Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContextWrapper();
    inject();
  }
}
