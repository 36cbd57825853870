/*
 * Adapts the generated WindowAccessScheduleViewModel_Factory to the
 * WindowAccessScheduleViewModelFactory interface. Callers supply only the profile user id and the
 * system id, and the delegate fills in the injected dependencies.
 */
package com.brabefen.luna.ui.settings.accessManagement.windowaccessschedule.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class WindowAccessScheduleViewModelFactory_Impl implements WindowAccessScheduleViewModelFactory {
  public final WindowAccessScheduleViewModel_Factory delegateFactory;

  public WindowAccessScheduleViewModelFactory_Impl(WindowAccessScheduleViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public WindowAccessScheduleViewModel create(String profileUserId, String systemId) {
    // Each call produces a new view model, and nothing is cached here.
    return delegateFactory.get(profileUserId, systemId);
  }

  /**
   * Wraps a single adapter in an InstanceFactory, so every get() returns that same adapter. The
   * create method below does the same but returns the javax.inject Provider type.
   */
  public static Provider<WindowAccessScheduleViewModelFactory> createFactoryProvider(
      WindowAccessScheduleViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new WindowAccessScheduleViewModelFactory_Impl(delegateFactory));
  }

  public static javax.inject.Provider<WindowAccessScheduleViewModelFactory> create(
      WindowAccessScheduleViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new WindowAccessScheduleViewModelFactory_Impl(delegateFactory));
  }
}
