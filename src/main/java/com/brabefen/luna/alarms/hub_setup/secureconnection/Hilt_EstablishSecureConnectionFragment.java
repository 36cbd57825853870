/*
 * Gives the fragment a dependency-injection context. On attach, it wraps the host context in a
 * component-aware ContextWrapper, lazily builds a FragmentComponentManager, and injects the
 * fragment once by casting its component to EstablishSecureConnectionFragment_GeneratedInjector.
 * getContext and onGetLayoutInflater hand out wrapped contexts, so lookups and inflated views see
 * the fragment's component. The default ViewModel factory is routed through Hilt's fragment
 * factory. Both onAttach overloads call initContext before inject, so the wrapper exists before
 * injection runs.
 */
package com.brabefen.luna.alarms.hub_setup.secureconnection;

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

public abstract class Hilt_EstablishSecureConnectionFragment extends BaseFragment implements GeneratedComponentManagerHolder {
  /**
   * Null until the first attach; once set, it is kept for the fragment's lifetime, which is why
   * onAttach(Activity) checks that the activity still matches.
   */
  public ContextWrapper componentContext;

  /**
   * Read from the host context when the wrapper is built; while false, getContext returns null for
   * a detached fragment.
   */
  public boolean contextFixDisabled;

  /**
   * Volatile so the unlocked first check in componentManager() sees a fully built manager.
   */
  public volatile FragmentComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  /**
   * The framework may call both onAttach overloads, so this flag keeps injection to a single run.
   */
  public boolean injected = false;

  private void initContext() {
    // Only the first call builds the wrapper; later calls keep it even if super.getContext() has
    // changed.
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), /* fragment= */ this);
      contextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // With the fix flag disabled, a detached fragment still falls through and returns the wrapper
    // cached from an earlier attach.
    if (super.getContext() == null && !contextFixDisabled) {
      return null;
    }
    initContext();
    return componentContext;
  }

  /**
   * Creates the component manager. Override this to generate a custom component manager.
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
    // Double-checked locking: the outer check skips the lock on later calls, and the inner one
    // ensures two racing threads create only one manager.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Injects the fragment through its generated injector, at most once.
   */
  public void inject() {
    if (!injected) {
      // The flag is set before the injector call, so a reentrant inject during injection does
      // nothing.
      injected = true;
      ((EstablishSecureConnectionFragment_GeneratedInjector) generatedComponent()).injectEstablishSecureConnectionFragment(UnsafeCasts.<EstablishSecureConnectionFragment>unsafeCast(this));
    }
  }

  @CallSuper
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initContext();
    inject();
  }

  @CallSuper
  @MainThread
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Throws IllegalStateException if the cached wrapper belongs to another activity, for example
    // a retained fragment re-attached after the activity was recreated.
    Preconditions.checkState(
        componentContext == null
        || FragmentComponentManager.findActivity(componentContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments "
        + "should not be retained.");
    initContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // The cloned inflater carries the component-aware wrapper, so views inflated by this fragment
    // get a context tied to its component.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, /* fragment= */ this));
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(
        this, super.getDefaultViewModelProviderFactory());
  }
}
