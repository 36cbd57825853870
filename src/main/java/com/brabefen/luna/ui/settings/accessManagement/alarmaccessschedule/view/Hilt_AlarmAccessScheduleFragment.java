/*
 * Makes AlarmAccessScheduleFragment injectable by Hilt on top of the generic recycler fragment
 * base. The first attach creates a context wrapper and reads the get-context flag. inject then
 * asks the lazily built, lock-guarded component to inject the fragment once. getContext,
 * onGetLayoutInflater and getDefaultViewModelProviderFactory all route through the fragment
 * component, so views and view models created here can receive injected dependencies.
 */
package com.brabefen.luna.ui.settings.accessManagement.alarmaccessschedule.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

/**
 * The type parameters are passed unchanged to BaseRecyclerFragment, and this class adds no
 * constraint of its own.
 */
public abstract class Hilt_AlarmAccessScheduleFragment<K, V, VH extends BaseListItemModelViewHolder<K, V>, VM extends IRecyclerDataObservable<BaseRecyclerFragment.ListContainer<ListItemModel<? extends K, ? extends V>>> & UserActionObserver<K, V>> extends BaseRecyclerFragment<K, V, VH, VM> implements GeneratedComponentManagerHolder {
  public ContextWrapper contextWrapper;

  public boolean disableGetContextFix;

  public volatile FragmentComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  /**
   * Does work only while contextWrapper is null, so the first call fixes both the wrapper and the
   * flag.
   */
  private void initialize() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  @CallSuper
  @MainThread
  public void onAttach(@NonNull Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedActivity = contextWrapper;
    // Compared with the wrapper from any earlier attach before initialize runs. Reattaching to
    // another activity throws rather than keeping a wrapper tied to the old one.
    Preconditions.checkState(wrappedActivity == null || FragmentComponentManager.findActivity(wrappedActivity) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initialize();
    inject();
  }

  @Override
  @CallSuper
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    initialize();
    inject();
  }

  @Override
  @Nullable
  public Context getContext() {
    // The condition groups as (!disableGetContextFix && super.getContext() == null). Null comes
    // back only when there is no host context and the fix is enabled. Otherwise the stored wrapper
    // is returned, even after detach once the flag is set.
    return !disableGetContextFix && super.getContext() == null ? null : getContextAfterInitialize();
  }

  @NonNull
  private Context getContextAfterInitialize() {
    initialize();
    return contextWrapper;
  }

  @Override
  @NonNull
  public LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
    LayoutInflater localInflater = super.onGetLayoutInflater(savedInstanceState);
    return localInflater.cloneInContext(FragmentComponentManager.createContextWrapper(localInflater, this));
  }

  @Override
  @NonNull
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public final FragmentComponentManager componentManager() {
    // Double-checked locking on the volatile field creates a single manager even if two threads
    // ask at once.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public void inject() {
    // The flag makes injection happen once across both onAttach overloads and later reattaches.
    // The cast requires this to be an AlarmAccessScheduleFragment.
    if (!injected) {
      injected = true;
      ((AlarmAccessScheduleFragment_GeneratedInjector) generatedComponent()).injectAlarmAccessScheduleFragment(((AlarmAccessScheduleFragment) UnsafeCasts.unsafeCast(this)));
    }
  }

  @Override
  @NonNull
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
