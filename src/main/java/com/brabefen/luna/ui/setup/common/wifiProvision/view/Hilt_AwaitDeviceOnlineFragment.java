/*
 * Hooks AwaitDeviceOnlineFragment into Hilt. When the fragment attaches, it wraps the fragment's
 * context and then injects the fragment once through the fragment component. A component manager,
 * created lazily and guarded for use across threads, backs generatedComponent. The wrapped context
 * is also returned by getContext and used for layout inflation, while the default ViewModel
 * factory is wrapped by Hilt's fragment factory.
 */
package com.brabefen.luna.ui.setup.common.wifiProvision.view;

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

public abstract class Hilt_AwaitDeviceOnlineFragment extends BaseFragment implements GeneratedComponentManagerHolder {
  /**
   * Declared volatile so that the double-checked locking in componentManager publishes a fully
   * built manager to other threads.
   */
  public volatile FragmentComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  /**
   * Guards inject so that repeated onAttach calls inject only once.
   */
  public boolean injected = false;

  public ContextWrapper contextWrapper;

  public boolean contextFixDisabled;

  // Lazily wraps the base context once the fragment has one.
  private void initializeContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  /**
   * Create component manager.
   */
  public FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public final FragmentComponentManager componentManager() {
    // The unlocked check is a fast path; the second check inside the lock stops two threads from
    // each creating a manager.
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
    // A second attach is allowed only to the same activity the existing wrapper was built from;
    // otherwise checkState throws.
    Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeContextWrapper();
    inject();
  }

  @Override
  @CallSuper
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeContextWrapper();
    inject();
  }

  @Override
  public Context getContext() {
    // Returns null while the fragment has no base context, unless the context fix is disabled, in
    // which case it falls through and returns the wrapper.
    if (super.getContext() == null && !contextFixDisabled) {
      return null;
    }
    initializeContextWrapper();
    return contextWrapper;
  }

  public void inject() {
    if (!injected) {
      injected = true;
      ((AwaitDeviceOnlineFragment_GeneratedInjector) generatedComponent()).injectAwaitDeviceOnlineFragment((AwaitDeviceOnlineFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // The cloned inflater uses a context wrapped around this fragment, so views it inflates see
    // that wrapper instead of the plain activity context.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's fragment factory is layered over the default factory supplied by the superclass.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
