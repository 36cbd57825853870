/*
 * Base class for the unregister fragment that injects its dependencies when the fragment attaches
 * and supplies Hilt-bound Context, LayoutInflater and ViewModel factory objects. Each onAttach
 * overload creates the context wrapper once and then runs inject(). inject() pulls the component
 * from a FragmentComponentManager that is created lazily under a lock, and injects
 * Unregister400BioFingerprintFragment through it. getDefaultViewModelProviderFactory() wraps the
 * superclass factory with Hilt's fragment factory.
 */
package com.brabefen.luna.ui.settings.accessManagement.register400BioFingerprint;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import com.brabefen.luna.ui.BaseFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_Unregister400BioFingerprintFragment extends BaseFragment implements GeneratedComponentManagerHolder {
  /**
   * Volatile so the lock-free check in componentManager() never sees a half-constructed manager
   * written by another thread.
   */
  public volatile FragmentComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  // FragmentContextWrapper which tracks the base Context.
  public ContextWrapper contextWrapper;

  /**
   * Read once from the host context when the wrapper is made. Its default of false means
   * getContext() yields null before the first attach.
   */
  public boolean contextFixDisabled;

  /**
   * Guards inject() so a second attach through either overload does not inject the fields again.
   */
  public boolean injected = false;

  /**
   * Only the first call builds the wrapper and reads the flag. Later calls keep both, even if
   * super.getContext() now returns a different context.
   */
  private void ensureContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), /* fragment = */ this);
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
  public final FragmentComponentManager componentManager() {
    // The inner null test under the lock stops two threads that both missed the outer test from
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

  /* Activity backward-compatible start */
  @CallSuper
  @Override
  @MainThread
  public void onAttach(@NonNull Activity activity) {
    super.onAttach(activity);

    // Fail if the base Context has changed.
    final ContextWrapper wrapper = contextWrapper;
    // A wrapper that already exists must belong to the activity now attaching; otherwise the check
    // fails, because the wrapper and injected fields are tied to the first host.
    Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");

      ensureContextWrapper();

    inject();
  }

  /* Activity backward-compatible end */

  @CallSuper
  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    ensureContextWrapper();
    inject();
  }

  public void inject() {
    if (!injected) {
      injected = true;
      ((Unregister400BioFingerprintFragment_GeneratedInjector) generatedComponent()).injectUnregister400BioFingerprintFragment(UnsafeCasts.<Unregister400BioFingerprintFragment>unsafeCast(this));
    }
  }

  @Override
  public Context getContext() {
    // Returns null for a detached fragment unless the fix is disabled, in which case the wrapper
    // from attach time is still handed out.
    if (super.getContext() == null && !contextFixDisabled) {
      return null;
    }
    ensureContextWrapper();
    return contextWrapper;
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    // Clone super's inflater with a context wrapper bound to this Fragment.
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, /* fragment = */ this));
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(
        this, super.getDefaultViewModelProviderFactory());
  }
}
