/*
 * Sets up Hilt injection for SelectContactFragment, which extends this abstract base. On attach it
 * wraps the host context once and runs inject() once through a fragment component manager created
 * on first use. getContext() and onGetLayoutInflater() return wrapped contexts, so lookups and
 * inflated views go through the fragment's component. ViewModel creation goes through Hilt's
 * fragment factory.
 */
package com.brabefen.luna.ui.settings;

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

public abstract class SelectContactFragmentBase extends BaseFragment
    implements GeneratedComponentManagerHolder {
  /**
   * Created once by ensureContextWrapper(); onAttach(Activity) checks its activity against a new
   * host to reject a different one.
   */
  public ContextWrapper contextWrapper;

  /**
   * Decides in getContext() whether a fragment with no host context gets null or the cached
   * wrapper.
   */
  public boolean contextFixDisabled;

  private void ensureContextWrapper() {
    // Only the first call builds the wrapper and stores the flag; later calls leave both as they
    // are.
    if (contextWrapper == null) {
      contextWrapper =
          FragmentComponentManager.createContextWrapper(super.getContext(), /* fragment= */ this);
      contextFixDisabled =
          FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // Until the first attach the flag is false, so a missing host context returns null; after a
    // detach the stored flag decides.
    if (super.getContext() == null && !contextFixDisabled) {
      return null;
    }
    ensureContextWrapper();
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Lets Hilt build ViewModels requested from this fragment, leaving other types to the
    // superclass factory.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * Volatile so threads reading without the lock see a fully constructed manager.
   */
  public volatile FragmentComponentManager fragmentComponentManager;

  public final Object componentManagerLock = new Object();

  @Override
  public final FragmentComponentManager componentManager() {
    // Lazily created with double-checked locking.
    if (fragmentComponentManager == null) {
      // Rechecking inside the lock keeps two racing threads from each creating a manager.
      synchronized (componentManagerLock) {
        if (fragmentComponentManager == null) {
          fragmentComponentManager = createComponentManager();
        }
      }
    }
    return fragmentComponentManager;
  }

  /**
   * Overridable; componentManager() calls it at most once per instance.
   */
  public FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  /**
   * Ensures injection happens once, whichever onAttach overload arrives first.
   */
  public boolean injected = false;

  @CallSuper
  @MainThread
  @Override
  public void onAttach(final Activity activity) {
    super.onAttach(activity);
    final ContextWrapper wrapper = contextWrapper;
    // Accepts a first attach with no wrapper or a reattach to the same activity; a different
    // activity fails because the cached wrapper still leads to the old one.
    Preconditions.checkState(
        wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments"
            + " should not be retained.");

    // The wrapper exists before injection, so getContext() returns it from this point.
    ensureContextWrapper();
    inject();
  }

  @CallSuper
  @Override
  public void onAttach(Context context) {
    // The superclass onAttach(Context) may call onAttach(Activity) too; the null check and the
    // injected flag keep that second pass from repeating work.
    super.onAttach(context);

    ensureContextWrapper();
    inject();
  }

  public void inject() {
    if (!injected) {
      // Set before injecting so a nested call returns at once; the cast below throws
      // ClassCastException if the component lacks this injector interface.
      injected = true;
      ((SelectContactFragment_GeneratedInjector) generatedComponent())
          .injectSelectContactFragment((SelectContactFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Views inflated from this fragment get a context tied to its component instead of only the
    // host context.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }
}
