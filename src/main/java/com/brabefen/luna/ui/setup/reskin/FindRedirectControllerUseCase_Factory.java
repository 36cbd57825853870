/*
 * Builds FindRedirectControllerUseCase from seven repositories: locks, keypads, keypad
 * capabilities, bridges, doorbells, window actuator systems and door position sensors. The factory
 * stores one provider per repository. get() resolves all seven in that order and passes them to
 * newInstance, which calls the use case constructor with the same argument order.
 * ActivityRedirectControllerViewModel_Factory holds a provider of this use case, so each view
 * model it builds can receive a use case created here.
 */
package com.brabefen.luna.ui.setup.reskin;

import com.brabefen.luna.doorpositionsensors.repository.DoorPositionSensorRepository;
import com.brabefen.luna.repository.DoorbellRepository;
import com.brabefen.luna.repository.KeypadCapabilitiesRepository;
import com.brabefen.luna.repository.KeypadRepository;
import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.repository.bridge.BridgeRepository;
import com.brabefen.luna.windowactuators.repository.WindowActuatorSystemRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class FindRedirectControllerUseCase_Factory implements Factory<FindRedirectControllerUseCase> {
  /**
   * The providers are kept unresolved, so no repository is looked up until get() runs.
   */
  public final Provider<LockRepository> lockRepositoryProvider;

  public final Provider<KeypadRepository> keypadRepositoryProvider;

  public final Provider<KeypadCapabilitiesRepository> keypadCapabilitiesRepositoryProvider;

  public final Provider<BridgeRepository> bridgeRepositoryProvider;

  public final Provider<DoorbellRepository> doorbellRepositoryProvider;

  public final Provider<WindowActuatorSystemRepository> windowActuatorSystemRepositoryProvider;

  public final Provider<DoorPositionSensorRepository> doorPositionSensorRepositoryProvider;

  /**
   * The parameter order matches create() and newInstance(). All seven types differ, so a swapped
   * pair of arguments fails to compile instead of silently mixing repositories.
   */
  public FindRedirectControllerUseCase_Factory(Provider<LockRepository> lockRepositoryProvider,
      Provider<KeypadRepository> keypadRepositoryProvider,
      Provider<KeypadCapabilitiesRepository> keypadCapabilitiesRepositoryProvider,
      Provider<BridgeRepository> bridgeRepositoryProvider,
      Provider<DoorbellRepository> doorbellRepositoryProvider,
      Provider<WindowActuatorSystemRepository> windowActuatorSystemRepositoryProvider,
      Provider<DoorPositionSensorRepository> doorPositionSensorRepositoryProvider) {
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.keypadRepositoryProvider = keypadRepositoryProvider;
    this.keypadCapabilitiesRepositoryProvider = keypadCapabilitiesRepositoryProvider;
    this.bridgeRepositoryProvider = bridgeRepositoryProvider;
    this.doorbellRepositoryProvider = doorbellRepositoryProvider;
    this.windowActuatorSystemRepositoryProvider = windowActuatorSystemRepositoryProvider;
    this.doorPositionSensorRepositoryProvider = doorPositionSensorRepositoryProvider;
  }

  @Override
  public FindRedirectControllerUseCase get() {
    // Each call resolves every provider anew. Whether the repositories are shared between use
    // cases depends on the scopes of their bindings, not on this factory.
    return newInstance(lockRepositoryProvider.get(), keypadRepositoryProvider.get(), keypadCapabilitiesRepositoryProvider.get(), bridgeRepositoryProvider.get(), doorbellRepositoryProvider.get(), windowActuatorSystemRepositoryProvider.get(), doorPositionSensorRepositoryProvider.get());
  }

  /**
   * This static entry point only stores the providers and resolves none of them.
   */
  public static FindRedirectControllerUseCase_Factory create(
      Provider<LockRepository> lockRepositoryProvider,
      Provider<KeypadRepository> keypadRepositoryProvider,
      Provider<KeypadCapabilitiesRepository> keypadCapabilitiesRepositoryProvider,
      Provider<BridgeRepository> bridgeRepositoryProvider,
      Provider<DoorbellRepository> doorbellRepositoryProvider,
      Provider<WindowActuatorSystemRepository> windowActuatorSystemRepositoryProvider,
      Provider<DoorPositionSensorRepository> doorPositionSensorRepositoryProvider) {
    return new FindRedirectControllerUseCase_Factory(lockRepositoryProvider, keypadRepositoryProvider, keypadCapabilitiesRepositoryProvider, bridgeRepositoryProvider, doorbellRepositoryProvider, windowActuatorSystemRepositoryProvider, doorPositionSensorRepositoryProvider);
  }

  /**
   * Takes already-resolved repositories, so a use case can be built without any providers when the
   * caller already holds the instances.
   */
  public static FindRedirectControllerUseCase newInstance(LockRepository lockRepository,
      KeypadRepository keypadRepository, KeypadCapabilitiesRepository keypadCapabilitiesRepository,
      BridgeRepository bridgeRepository, DoorbellRepository doorbellRepository,
      WindowActuatorSystemRepository windowActuatorSystemRepository,
      DoorPositionSensorRepository doorPositionSensorRepository) {
    return new FindRedirectControllerUseCase(lockRepository, keypadRepository, keypadCapabilitiesRepository, bridgeRepository, doorbellRepository, windowActuatorSystemRepository, doorPositionSensorRepository);
  }
}
