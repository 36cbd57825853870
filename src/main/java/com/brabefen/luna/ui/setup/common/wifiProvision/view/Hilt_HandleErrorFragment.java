/*
 * Adds Hilt field injection to a BaseFragment. On attach it wraps the host context in a
 * FragmentComponentManager wrapper, then injects through that manager's lazily built component,
 * cast to the HandleErrorFragment injector. getContext and layout inflation return that wrapper,
 * and view models are created through a Hilt factory layered over the superclass factory.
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

/**
 * A generated base class to be used as a superclass for fragments to enable Hilt injection in them.
 */
public abstract class Hilt_HandleErrorFragment extends BaseFragment implements GeneratedComponentManagerHolder {
  /** The ContextWrapper for this Fragment. */
  public ContextWrapper contextWrapper;

  /** Whether the FragmentGetContextFix is disabled. */
  public boolean contextFixDisabled;

  /**
   * Written once under componentManagerLock and read without it, which is why it is volatile.
   */
  public volatile FragmentComponentManager componentManagerInstance;

  public final Object componentManagerLock = new Object();

  /** Whether this Fragment is injected. */
  public boolean injected = false;

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  /**
   * Sets the wrapper and the flag together, and only while no wrapper exists, so a later attach
   * keeps the first values.
   */
  private void ensureContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(
        super.getContext(), this);
      contextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(
        super.getContext());
    }
  }

  public FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  /**
   * Returns null while the superclass has no context, unless the fix flag is true. That flag is
   * only read in ensureContextWrapper, so it stays false until the first attach.
   */
  @Override
  public Context getContext() {
    if (super.getContext() == null && !contextFixDisabled) {
      return null;
    }
    ensureContextWrapper();
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's fragment factory is given the superclass factory to delegate to.
    return DefaultViewModelFactories.getFragmentFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * Both onAttach overloads call this method. Because the flag is set first, the fields are
   * injected only once.
   */
  public void inject() {
    if (!injected) {
      injected = true;
      ((HandleErrorFragment_GeneratedInjector) generatedComponent()).injectHandleErrorFragment(UnsafeCasts.<HandleErrorFragment>unsafeCast(this));
    }
  }

  @Override
  @CallSuper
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

  // Generated Component holder

  @Override
  public final FragmentComponentManager componentManager() {
    // Double-checked locking: the manager is created once per fragment, and no lock is taken after
    // it exists.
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
    ContextWrapper contextWrapper = this.contextWrapper;
    // If a wrapper is already kept, the activity it leads to must be the activity now attaching.
    // Otherwise this throws, so a fragment re-attached elsewhere cannot keep the old wrapper.
    Preconditions.checkState(
        contextWrapper == null
            || FragmentComponentManager.findActivity(contextWrapper) == activity,
        "onAttach called multiple times with different Context! "
            + "Hilt Fragments should not be retained.");
    ensureContextWrapper();
    inject();
  }
}
