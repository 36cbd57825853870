/*
 * Implements the view model factory interface by passing the two runtime strings, userID and
 * houseId, to AnnouncementAlertViewModel_Factory, which adds the injected repository and
 * dispatcher. Both static methods wrap one instance in an InstanceFactory, so the dependency graph
 * hands out that same factory object each time. One returns Dagger's internal Provider type and
 * the other the javax.inject one.
 */
package com.brabefen.luna.ui.main.announcement;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class AnnouncementAlertViewModelFactory_Impl implements AnnouncementAlertViewModelFactory {
  public final AnnouncementAlertViewModel_Factory delegateFactory;

  public AnnouncementAlertViewModelFactory_Impl(AnnouncementAlertViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public AnnouncementAlertViewModel create(String userID, String houseId) {
    return delegateFactory.get(userID, houseId);
  }

  public static Provider<AnnouncementAlertViewModelFactory> createFactoryProvider(
      AnnouncementAlertViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new AnnouncementAlertViewModelFactory_Impl(delegateFactory));
  }

  public static javax.inject.Provider<AnnouncementAlertViewModelFactory> create(
      AnnouncementAlertViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new AnnouncementAlertViewModelFactory_Impl(delegateFactory));
  }
}
