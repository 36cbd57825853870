/*
 * Sets up Hilt injection for CreateNewContactFragment, which extends this abstract base. On attach
 * it wraps the host context once, then runs inject() once through a fragment component manager
 * created on first use. getContext() and onGetLayoutInflater() hand out wrapped contexts, so
 * lookups and inflated views go through the fragment's component. ViewModel creation is routed
 * through Hilt's fragment factory.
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

public abstract class CreateNewContactFragmentBase extends BaseFragment
    implements GeneratedComponentManagerHolder {
  /**
   * Built once by ensureContextWrapper() and kept afterwards; onAttach(Activity) compares its
   * activity with the new host to reject a second, different activity.
   */
  public ContextWrapper contextWrapper;

  /**
   * Read by getContext() to choose between returning null and returning the cached wrapper once
   * the fragment has no host context.
   */
  public boolean contextFixDisabled;

  private void ensureContextWrapper() {
    // Only the first call builds the wrapper and reads the flag; later calls leave both unchanged.
    if (contextWrapper == null) {
      contextWrapper =
          FragmentComponentManager.createContextWrapper(super.getContext(), /* fragment= */ this);
      contextFixDisabled =
          FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // Before the first attach the flag is still false, so a null host context gives null; after a
    // detach the flag's stored value decides.
    if (super.getContext() == null && !contextFixDisabled) {
      return null;
    }
    ensureContextWrapper();
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the superclass factory so ViewModels requested from this fragment can be built through
    // Hilt, with other types left to the wrapped factory.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * Volatile so a manager published under the lock is seen fully built by threads that read it
   * without locking.
   */
  public volatile FragmentComponentManager fragmentComponentManager;

  public final Object componentManagerLock = new Object();

  @Override
  public final FragmentComponentManager componentManager() {
    // Lazily created with double-checked locking.
    if (fragmentComponentManager == null) {
      // The second null check inside the lock stops two threads that both passed the outer check
      // from each creating a manager.
      synchronized (componentManagerLock) {
        if (fragmentComponentManager == null) {
          fragmentComponentManager = createComponentManager();
        }
      }
    }
    return fragmentComponentManager;
  }

  /**
   * Not final, so a subclass may supply its own manager; componentManager() calls it at most once
   * per instance.
   */
  public FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  /**
   * Makes inject() do its work once per instance, whichever attach path reaches it first.
   */
  public boolean injected = false;

  @CallSuper
  @MainThread
  @Override
  public void onAttach(final Activity activity) {
    super.onAttach(activity);
    final ContextWrapper wrapper = contextWrapper;
    // Passes on the first attach, when no wrapper exists, or on reattach to the same activity; a
    // different activity fails, because the cached wrapper would still lead to the old one.
    Preconditions.checkState(
        wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments"
            + " should not be retained.");

    // The wrapper is in place before injection, so getContext() returns it from here on.
    ensureContextWrapper();
    inject();
  }

  @CallSuper
  @Override
  public void onAttach(Context context) {
    // The fragment superclass's onAttach(Context) may itself call onAttach(Activity); the null
    // check in ensureContextWrapper() and the injected flag keep that second pass from repeating
    // work.
    super.onAttach(context);

    ensureContextWrapper();
    inject();
  }

  public void inject() {
    if (!injected) {
      // Set before injecting, so a nested call made during injection returns at once.
      injected = true;
      // A component that does not implement this injector interface throws ClassCastException
      // here.
      CreateNewContactFragment_GeneratedInjector injector = (CreateNewContactFragment_GeneratedInjector) generatedComponent();
      CreateNewContactFragment unsafeCasted = UnsafeCasts.unsafeCast(this);
      injector.injectCreateNewContactFragment(unsafeCasted);
    }
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // The cloned inflater carries a wrapper tied to this fragment, so views inflated from it see
    // the fragment's component rather than only the host context.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }
}
