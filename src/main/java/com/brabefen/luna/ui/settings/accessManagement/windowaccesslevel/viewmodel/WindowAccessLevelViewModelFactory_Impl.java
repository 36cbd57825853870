/*
 * Implements the WindowAccessLevelViewModelFactory interface by forwarding the two runtime strings
 * to a WindowAccessLevelViewModel_Factory, which supplies the injected repositories and
 * dispatcher. The static methods wrap one such object in an instance provider, so Dagger hands out
 * that same factory object every time.
 */
package com.brabefen.luna.ui.settings.accessManagement.windowaccesslevel.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class WindowAccessLevelViewModelFactory_Impl implements WindowAccessLevelViewModelFactory {
  public final WindowAccessLevelViewModel_Factory delegateFactory;

  public WindowAccessLevelViewModelFactory_Impl(WindowAccessLevelViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public WindowAccessLevelViewModel create(String systemId, String userId) {
    // Arguments pass through in order: systemId becomes get's windowSystemId, and userId becomes
    // its zoneId.
    return delegateFactory.get(systemId, userId);
  }

  public static javax.inject.Provider<WindowAccessLevelViewModelFactory> create(
      WindowAccessLevelViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new WindowAccessLevelViewModelFactory_Impl(delegateFactory));
  }

  public static Provider<WindowAccessLevelViewModelFactory> createFactoryProvider(
      WindowAccessLevelViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new WindowAccessLevelViewModelFactory_Impl(delegateFactory));
  }
}
