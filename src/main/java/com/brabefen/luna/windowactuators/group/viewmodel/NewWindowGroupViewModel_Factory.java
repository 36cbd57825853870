/*
 * Creates NewWindowGroupViewModel instances from a per-call system id plus three providers: an
 * IODispatcher-qualified coroutine dispatcher, the actuator repository and
 * NewWindowGroupRepository. It does not implement Factory, since the system id comes from the
 * NewWindowGroupViewModelFactory_Impl adapter rather than from the graph; get fetches from every
 * provider on each call and forwards the values to newInstance.
 */
package com.brabefen.luna.windowactuators.group.viewmodel;

import com.brabefen.luna.windowactuators.group.repository.NewWindowGroupRepository;
import com.brabefen.luna.windowactuators.repository.WindowActuatorActuatorRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
public final class NewWindowGroupViewModel_Factory {
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public final Provider<WindowActuatorActuatorRepository> actuatorRepositoryProvider;

  /**
   * Despite its name, this supplies NewWindowGroupRepository, not WindowActuatorGroupRepository.
   */
  public final Provider<NewWindowGroupRepository> groupRepositoryProvider;

  public NewWindowGroupViewModel_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<WindowActuatorActuatorRepository> actuatorRepositoryProvider,
      Provider<NewWindowGroupRepository> groupRepositoryProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.actuatorRepositoryProvider = actuatorRepositoryProvider;
    this.groupRepositoryProvider = groupRepositoryProvider;
  }

  public NewWindowGroupViewModel get(String systemId) {
    // The constructor takes systemId second, between the dispatcher and the two repositories, and
    // the actuator repository comes before the group one.
    return newInstance(dispatcherProvider.get(), systemId, actuatorRepositoryProvider.get(), groupRepositoryProvider.get());
  }

  public static NewWindowGroupViewModel_Factory create(
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<WindowActuatorActuatorRepository> actuatorRepositoryProvider,
      Provider<NewWindowGroupRepository> groupRepositoryProvider) {
    return new NewWindowGroupViewModel_Factory(dispatcherProvider, actuatorRepositoryProvider, groupRepositoryProvider);
  }

  public static NewWindowGroupViewModel newInstance(CoroutineDispatcher dispatcher, String systemId,
      WindowActuatorActuatorRepository actuatorRepository,
      NewWindowGroupRepository groupRepository) {
    // Direct construction from ready values, with no providers involved.
    return new NewWindowGroupViewModel(dispatcher, systemId, actuatorRepository, groupRepository);
  }
}
