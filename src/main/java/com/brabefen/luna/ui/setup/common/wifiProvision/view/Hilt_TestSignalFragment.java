/*
 * Enables Hilt injection for a BaseFragment. On attach it stores a FragmentComponentManager
 * context wrapper and then injects through the TestSignalFragment injector, which is cast from the
 * component of a lazily built manager. getContext returns the stored wrapper, the layout inflater
 * is cloned around a fresh one, and a Hilt factory sits over the superclass view-model factory.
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
public abstract class Hilt_TestSignalFragment extends BaseFragment implements GeneratedComponentManagerHolder {
  /** The ContextWrapper for this Fragment. */
  public ContextWrapper contextWrapper;

  /** Whether the FragmentGetContextFix is disabled. */
  public boolean contextFixDisabled;

  /**
   * Read without the lock in componentManager, so it must be volatile to be seen fully built.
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
   * Idempotent: once a wrapper exists, neither it nor the fix flag is recomputed.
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
   * Null only when the superclass context is null and the flag is false. Because the flag is false
   * until the first attach, calls made before attach always get null.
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
    return DefaultViewModelFactories.getFragmentFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * Injects once per instance. The flag goes up before the injector call, so repeats from either
   * onAttach overload are skipped.
   */
  public void inject() {
    if (!injected) {
      injected = true;
      ((TestSignalFragment_GeneratedInjector) generatedComponent()).injectTestSignalFragment(UnsafeCasts.<TestSignalFragment>unsafeCast(this));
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
    // The returned inflater uses a wrapper tied to this fragment, not the parent's context.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  // Generated Component holder

  @Override
  public final FragmentComponentManager componentManager() {
    // Double-checked creation of the single manager. The lock is taken only while the field is
    // still null.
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
    // Fails with IllegalStateException if the fragment is attached to an activity other than the
    // one behind its kept wrapper.
    Preconditions.checkState(
        contextWrapper == null
            || FragmentComponentManager.findActivity(contextWrapper) == activity,
        "onAttach called multiple times with different Context! "
            + "Hilt Fragments should not be retained.");
    ensureContextWrapper();
    inject();
  }
}
