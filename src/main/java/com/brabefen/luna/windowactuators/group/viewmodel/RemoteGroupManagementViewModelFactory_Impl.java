/*
 * Adapts RemoteGroupManagementViewModel_Factory to the RemoteGroupManagementViewModelFactory
 * interface, so callers pass an actuator name and a group id at creation and the delegate adds the
 * dispatcher and three repositories.
 */
package com.brabefen.luna.windowactuators.group.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class RemoteGroupManagementViewModelFactory_Impl implements RemoteGroupManagementViewModelFactory {
  public final RemoteGroupManagementViewModel_Factory delegateFactory;

  public RemoteGroupManagementViewModelFactory_Impl(
      RemoteGroupManagementViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public RemoteGroupManagementViewModel create(String param1, String param2) {
    // param1 becomes actuatorName and param2 becomes groupId in the delegate's get.
    return delegateFactory.get(param1, param2);
  }

  public static Provider<RemoteGroupManagementViewModelFactory> createFactoryProvider(
      RemoteGroupManagementViewModel_Factory delegateFactory) {
    // Both static methods wrap a single adapter in an InstanceFactory; every get on the returned
    // Provider yields that adapter.
    return InstanceFactory.create(new RemoteGroupManagementViewModelFactory_Impl(delegateFactory));
  }

  public static javax.inject.Provider<RemoteGroupManagementViewModelFactory> create(
      RemoteGroupManagementViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new RemoteGroupManagementViewModelFactory_Impl(delegateFactory));
  }
}
