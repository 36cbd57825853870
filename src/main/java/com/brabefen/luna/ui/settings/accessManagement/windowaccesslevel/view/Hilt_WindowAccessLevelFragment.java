/*
 * Base fragment that connects a recycler-list fragment to the Hilt fragment component. On attach,
 * it wraps the host context and then injects once through the fragment injector interface. The
 * same wrapper is what getContext returns and what the layout inflater is cloned with. The
 * component manager is created lazily and shared by generatedComponent and inject.
 */
package com.brabefen.luna.ui.settings.accessManagement.windowaccesslevel.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;

import com.brabefen.luna.orchestra.util.recycler.BaseRecyclerFragment;
import com.brabefen.luna.orchestra.util.recycler.UserActionObserver;
import com.brabefen.luna.orchestra.util.recycler.model.ListItemModel;
import com.brabefen.luna.orchestra.util.recycler.util.IRecyclerDataObservable;
import com.brabefen.luna.orchestra.util.recycler.viewholder.BaseListItemModelViewHolder;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_WindowAccessLevelFragment<K,V,VH extends BaseListItemModelViewHolder<K, V>,VM extends IRecyclerDataObservable<BaseRecyclerFragment.ListContainer<ListItemModel<? extends K, ? extends V>>> & UserActionObserver<K, V>> extends BaseRecyclerFragment<K, V, VH, VM> implements GeneratedComponentManagerHolder {
  /**
   * Created on the first attach and reused afterwards; it stays null until then.
   */
  public ContextWrapper contextWrapper;

  /**
   * Keeps injection to at most once per instance, even though both onAttach overloads call inject.
   */
  public boolean componentInjected;

  /**
   * Volatile, so the double-checked creation in componentManager publishes a fully built manager
   * to other threads.
   */
  public volatile FragmentComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  /**
   * Creates and injects a view model and other dependencies for this fragment.
   *
   * Hilt calls this method on your behalf to inject your fragment. Do not call this method
   * manually.
   */
  public void inject() {
    if (!componentInjected) {
      componentInjected = true;
      ((WindowAccessLevelFragment_GeneratedInjector) generatedComponent()).injectWindowAccessLevelFragment(UnsafeCasts.<WindowAccessLevelFragment>unsafeCast(this));
    }
  }

  @CallSuper
  @MainThread
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Rejects attaching to a different activity than the one the existing wrapper was built from.
    Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContextWrapper();
    inject();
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
    // Cloning with a wrapped context gives the views inflated by this fragment a context tied to
    // it.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public Context getContext() {
    // With no host context, null is returned while the fix is enabled. The fix stays enabled by
    // default until ensureContextWrapper first reads the flag. With the fix disabled, a wrapper
    // kept from an earlier attach is returned instead.
    if (super.getContext() == null && !contextFixDisabled) {
      return null;
    }
    ensureContextWrapper();
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Passes the superclass factory along as the delegate for the Hilt fragment factory.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  private void ensureContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      // The flag is read only once, together with the wrapper, so it keeps its first value for the
      // fragment's lifetime.
      contextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  public boolean contextFixDisabled;

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  /**
   * componentManager calls this only while no manager has been set.
   */
  public FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public final FragmentComponentManager componentManager() {
    // Double-checked locking. The unlocked read skips the lock once the field is set, and the
    // second check inside the lock stops two threads from each creating a manager.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }
}
