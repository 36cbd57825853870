/*
 * Assembles EditWindowGroupViewModel instances by combining four injected providers, a coroutine
 * dispatcher and three repositories, with a system id and a group id supplied per call. It does
 * not implement Factory, because the two strings are not in the graph;
 * EditWindowGroupViewModelFactory_Impl calls get with them instead. Each get asks every provider
 * afresh, then hands all values to newInstance, which calls the constructor.
 */
package com.brabefen.luna.windowactuators.group.viewmodel;

import com.brabefen.luna.windowactuators.group.repository.NewWindowGroupRepository;
import com.brabefen.luna.windowactuators.repository.WindowActuatorActuatorRepository;
import com.brabefen.luna.windowactuators.repository.WindowActuatorGroupRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
public final class EditWindowGroupViewModel_Factory {
  /**
   * Qualified by IODispatcher, as the class-level qualifier metadata records; the dispatcher is
   * the first constructor argument.
   */
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public final Provider<WindowActuatorGroupRepository> groupRepositoryProvider;

  public final Provider<NewWindowGroupRepository> newGroupRepositoryProvider;

  public final Provider<WindowActuatorActuatorRepository> actuatorRepositoryProvider;

  public EditWindowGroupViewModel_Factory(
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<WindowActuatorGroupRepository> groupRepositoryProvider,
      Provider<NewWindowGroupRepository> newGroupRepositoryProvider,
      Provider<WindowActuatorActuatorRepository> actuatorRepositoryProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.groupRepositoryProvider = groupRepositoryProvider;
    this.newGroupRepositoryProvider = newGroupRepositoryProvider;
    this.actuatorRepositoryProvider = actuatorRepositoryProvider;
  }

  public EditWindowGroupViewModel get(String systemId, String groupId) {
    // Constructor order differs from field order: dispatcher, systemId, groupId, then the group,
    // new-group and actuator repositories; both ids are Strings, so swapping them would still
    // compile but pass the wrong ids.
    return newInstance(dispatcherProvider.get(), systemId, groupId, groupRepositoryProvider.get(), newGroupRepositoryProvider.get(), actuatorRepositoryProvider.get());
  }

  public static EditWindowGroupViewModel_Factory create(
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<WindowActuatorGroupRepository> groupRepositoryProvider,
      Provider<NewWindowGroupRepository> newGroupRepositoryProvider,
      Provider<WindowActuatorActuatorRepository> actuatorRepositoryProvider) {
    return new EditWindowGroupViewModel_Factory(dispatcherProvider, groupRepositoryProvider, newGroupRepositoryProvider, actuatorRepositoryProvider);
  }

  /**
   * Lets code build the view model directly from ready values, without going through any
   * providers.
   */
  public static EditWindowGroupViewModel newInstance(CoroutineDispatcher dispatcher,
      String systemId, String groupId, WindowActuatorGroupRepository groupRepository,
      NewWindowGroupRepository newGroupRepository,
      WindowActuatorActuatorRepository actuatorRepository) {
    return new EditWindowGroupViewModel(dispatcher, systemId, groupId, groupRepository, newGroupRepository, actuatorRepository);
  }
}
