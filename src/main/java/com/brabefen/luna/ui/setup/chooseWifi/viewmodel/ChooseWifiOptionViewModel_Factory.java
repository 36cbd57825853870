/*
 * Builds ChooseWifiOptionViewModel instances for Dagger by holding one Provider for each
 * constructor argument. get() asks every provider for a value and passes the seven results to
 * newInstance, which calls the view model constructor directly. create() is a static shortcut to
 * this factory's own constructor. The only state is the seven final provider fields, which are set
 * once and never changed, so one factory can be reused for many view models. The
 * CoroutineDispatcher argument is the one marked by the IODispatcher qualifier named in the
 * annotations.
 */
package com.brabefen.luna.ui.setup.chooseWifi.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.brabefen.luna.database.device_properties.DevicePropertiesDatabase;
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper;
import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.repository.bridge.BridgeRepository;
import com.brabefen.luna.windowactuators.repository.WindowActuatorHubRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class ChooseWifiOptionViewModel_Factory implements Factory<ChooseWifiOptionViewModel> {
  // Supplies the SavedStateHandle given to each new view model; it is read once per get() call.
  public final Provider<SavedStateHandle> savedStateHandleProvider;

  public final Provider<LockRepository> lockRepositoryProvider;

  public final Provider<WindowActuatorHubRepository> windowActuatorHubRepositoryProvider;

  public final Provider<BridgeRepository> bridgeRepositoryProvider;

  public final Provider<DevicePropertiesDatabase> devicePropertiesDatabaseProvider;

  public final Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider;

  // Supplies the dispatcher bound under the IODispatcher qualifier, not just any
  // CoroutineDispatcher.
  public final Provider<CoroutineDispatcher> ioDispatcherProvider;

  // Only stores the providers without calling them, so no dependency is built until get() runs.
  public ChooseWifiOptionViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<WindowActuatorHubRepository> windowActuatorHubRepositoryProvider,
      Provider<BridgeRepository> bridgeRepositoryProvider,
      Provider<DevicePropertiesDatabase> devicePropertiesDatabaseProvider,
      Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.windowActuatorHubRepositoryProvider = windowActuatorHubRepositoryProvider;
    this.bridgeRepositoryProvider = bridgeRepositoryProvider;
    this.devicePropertiesDatabaseProvider = devicePropertiesDatabaseProvider;
    this.apiClientWrapperProvider = apiClientWrapperProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public ChooseWifiOptionViewModel get() {
    // Each call queries all seven providers in constructor order and builds a new view model.
    // Nothing is cached here, so whether the arguments are fresh or shared objects depends on how
    // each provider is scoped.
    return newInstance(savedStateHandleProvider.get(), lockRepositoryProvider.get(), windowActuatorHubRepositoryProvider.get(), bridgeRepositoryProvider.get(), devicePropertiesDatabaseProvider.get(), apiClientWrapperProvider.get(), ioDispatcherProvider.get());
  }

  // Static entry point used by the component wiring; it does the same as calling the constructor.
  public static ChooseWifiOptionViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<WindowActuatorHubRepository> windowActuatorHubRepositoryProvider,
      Provider<BridgeRepository> bridgeRepositoryProvider,
      Provider<DevicePropertiesDatabase> devicePropertiesDatabaseProvider,
      Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new ChooseWifiOptionViewModel_Factory(savedStateHandleProvider, lockRepositoryProvider, windowActuatorHubRepositoryProvider, bridgeRepositoryProvider, devicePropertiesDatabaseProvider, apiClientWrapperProvider, ioDispatcherProvider);
  }

  // Builds the view model from ready values and bypasses the providers. The argument order must
  // match the ChooseWifiOptionViewModel constructor.
  public static ChooseWifiOptionViewModel newInstance(SavedStateHandle savedStateHandle,
      LockRepository lockRepository, WindowActuatorHubRepository windowActuatorHubRepository,
      BridgeRepository bridgeRepository, DevicePropertiesDatabase devicePropertiesDatabase,
      BrabeFenAPIClientWrapper apiClientWrapper, CoroutineDispatcher ioDispatcher) {
    return new ChooseWifiOptionViewModel(savedStateHandle, lockRepository, windowActuatorHubRepository, bridgeRepository, devicePropertiesDatabase, apiClientWrapper, ioDispatcher);
  }
}
