/*
 * Ties a fragment to Hilt's fragment component. On attach it wraps the host context, checks that
 * the host activity has not changed, and injects the fragment's dependencies once. getContext and
 * onGetLayoutInflater both hand out Hilt context wrappers, so code and inflated views resolve
 * through the component. The component manager is built lazily on first use and backs
 * generatedComponent(), which inject() casts to the injector interface; the view model factory is
 * wrapped so Hilt view models can be created.
 */
package com.brabefen.luna.ui.smartAlerts.fragment;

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

public abstract class HiltInjectedFragment extends BaseFragment
  implements GeneratedComponentManagerHolder {
  public ContextWrapper contextWrapper;

  public boolean contextFixDisabled;

  /**
   * Volatile so the double-checked locking in componentManager() never lets another thread see a
   * half-built manager.
   */
  public volatile FragmentComponentManager componentManagerInstance;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  /**
   * Builds the wrapper and reads the context-fix flag only once, and later calls keep the first
   * wrapper. It needs super.getContext() to be set already, which is why both onAttach overloads
   * call super first.
   */
  private void ensureContextWrapper() {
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
    // With the fix flag off, which it is until a wrapper has been made, a missing host context
    // yields null. With the flag on, the stored wrapper is returned even after detach.
    if (super.getContext() == null && !contextFixDisabled) {
      return null;
    }

    ensureContextWrapper();
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories
      .getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * The injected flag makes repeated calls from either onAttach overload a no-op.
   */
  public void inject() {
    if (!injected) {
      injected = true;
      ((ChooseEventFragment_GeneratedInjector) generatedComponent())
        .injectChooseEventFragment(UnsafeCasts.<ChooseEventFragment>unsafeCast(this));
    }
  }

  @CallSuper
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    ensureContextWrapper();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  // Lazily creates the component manager using double-checked locking.
  @Override
  public final FragmentComponentManager componentManager() {
    if (componentManagerInstance == null) {
      synchronized (componentManagerLock) {
        if (componentManagerInstance == null) {
          componentManagerInstance = createComponentManager();
        }
      }
    }
    return componentManagerInstance;
  }

  @CallSuper
  @MainThread
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // A second attach to a different activity fails here, because the stored wrapper would still
    // point at the old activity.
    Preconditions.checkState(contextWrapper == null ||
      FragmentComponentManager.findActivity(contextWrapper) == activity,
      "onAttach called multiple times with different Context! "
        + "Hilt Fragments should not be retained.");
    ensureContextWrapper();
    inject();
  }
}
