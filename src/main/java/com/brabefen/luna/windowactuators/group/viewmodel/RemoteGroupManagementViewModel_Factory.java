/*
 * Builds RemoteGroupManagementViewModel instances by joining an actuator name and group id passed
 * per call with four providers: an IODispatcher-qualified coroutine dispatcher and the group,
 * settings and system repositories. It does not implement Factory, because the two strings come
 * from the RemoteGroupManagementViewModelFactory_Impl adapter; each get queries every provider
 * anew and passes all values to newInstance.
 */
package com.brabefen.luna.windowactuators.group.viewmodel;

import com.brabefen.luna.windowactuators.repository.WindowActuatorGroupRepository;
import com.brabefen.luna.windowactuators.repository.WindowActuatorSettingsRepository;
import com.brabefen.luna.windowactuators.repository.WindowActuatorSystemRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
public final class RemoteGroupManagementViewModel_Factory {
  /**
   * Carries the IODispatcher qualifier recorded on the class.
   */
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public final Provider<WindowActuatorGroupRepository> groupRepositoryProvider;

  public final Provider<WindowActuatorSettingsRepository> settingsRepositoryProvider;

  public final Provider<WindowActuatorSystemRepository> systemRepositoryProvider;

  public RemoteGroupManagementViewModel_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<WindowActuatorGroupRepository> groupRepositoryProvider,
      Provider<WindowActuatorSettingsRepository> settingsRepositoryProvider,
      Provider<WindowActuatorSystemRepository> systemRepositoryProvider) {
    // All four providers are stored as given; nothing here checks them for null.
    this.dispatcherProvider = dispatcherProvider;
    this.groupRepositoryProvider = groupRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.systemRepositoryProvider = systemRepositoryProvider;
  }

  public RemoteGroupManagementViewModel get(String actuatorName, String groupId) {
    // Unlike the other view model factories here, the two strings go last: dispatcher, group,
    // settings and system repositories, then actuatorName and groupId; both are Strings, so
    // swapping them would still compile.
    return newInstance(dispatcherProvider.get(), groupRepositoryProvider.get(), settingsRepositoryProvider.get(), systemRepositoryProvider.get(), actuatorName, groupId);
  }

  public static RemoteGroupManagementViewModel_Factory create(
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<WindowActuatorGroupRepository> groupRepositoryProvider,
      Provider<WindowActuatorSettingsRepository> settingsRepositoryProvider,
      Provider<WindowActuatorSystemRepository> systemRepositoryProvider) {
    return new RemoteGroupManagementViewModel_Factory(dispatcherProvider, groupRepositoryProvider, settingsRepositoryProvider, systemRepositoryProvider);
  }

  /**
   * Keeps the same parameter order as the constructor and builds the view model from ready values
   * without any providers.
   */
  public static RemoteGroupManagementViewModel newInstance(CoroutineDispatcher dispatcher,
      WindowActuatorGroupRepository groupRepository,
      WindowActuatorSettingsRepository settingsRepository,
      WindowActuatorSystemRepository systemRepository, String actuatorName, String groupId) {
    return new RemoteGroupManagementViewModel(dispatcher, groupRepository, settingsRepository, systemRepository, actuatorName, groupId);
  }
}
