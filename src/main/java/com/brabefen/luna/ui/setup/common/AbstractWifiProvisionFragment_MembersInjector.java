/*
 * Fills the four injected fields of an AbstractWifiProvisionFragment: the data stream mediator and
 * the bridge, doorbell and lock repositories. injectMembers takes one value from each provider and
 * hands it to the matching static inject method. That method writes the field directly, so those
 * fields must stay visible to this package. The providers are held in final fields and are read
 * again on every injectMembers call.
 */
package com.brabefen.luna.ui.setup.common;

import com.brabefen.luna.network.dataStream.RxDataStreamMediator;
import com.brabefen.luna.repository.DoorbellRepository;
import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.repository.bridge.BridgeRepository;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class AbstractWifiProvisionFragment_MembersInjector implements MembersInjector<AbstractWifiProvisionFragment> {
  public final Provider<RxDataStreamMediator> dataStreamProvider;

  public final Provider<BridgeRepository> bridgeRepositoryProvider;

  public final Provider<DoorbellRepository> doorbellRepositoryProvider;

  public final Provider<LockRepository> lockRepositoryProvider;

  // Keeps the providers without calling them; values are fetched only during injection.
  public AbstractWifiProvisionFragment_MembersInjector(
      Provider<RxDataStreamMediator> dataStreamProvider,
      Provider<BridgeRepository> bridgeRepositoryProvider,
      Provider<DoorbellRepository> doorbellRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider) {
    this.dataStreamProvider = dataStreamProvider;
    this.bridgeRepositoryProvider = bridgeRepositoryProvider;
    this.doorbellRepositoryProvider = doorbellRepositoryProvider;
    this.lockRepositoryProvider = lockRepositoryProvider;
  }

  // Static shortcut to the constructor that returns the MembersInjector interface type.
  public static MembersInjector<AbstractWifiProvisionFragment> create(
      Provider<RxDataStreamMediator> dataStreamProvider,
      Provider<BridgeRepository> bridgeRepositoryProvider,
      Provider<DoorbellRepository> doorbellRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider) {
    return new AbstractWifiProvisionFragment_MembersInjector(dataStreamProvider, bridgeRepositoryProvider, doorbellRepositoryProvider, lockRepositoryProvider);
  }

  @Override
  public void injectMembers(AbstractWifiProvisionFragment instance) {
    // Fields are set in a fixed order, with one provider call each. If a provider throws, the
    // fields after it are left unset.
    injectDataStreamMediator(instance, dataStreamProvider.get());
    injectBridgeRepository(instance, bridgeRepositoryProvider.get());
    injectDoorbellRepository(instance, doorbellRepositoryProvider.get());
    injectLockRepository(instance, lockRepositoryProvider.get());
  }

  // The annotation names the exact field this method writes.
  @InjectedFieldSignature("com.brabefen.luna.ui.setup.common.AbstractWifiProvisionFragment.dataStreamMediator")
  public static void injectDataStreamMediator(AbstractWifiProvisionFragment instance,
      RxDataStreamMediator dataStream) {
    // Plain assignment with no check, so whatever the provider returned, null included, is stored
    // as is.
    instance.dataStreamMediator = dataStream;
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.setup.common.AbstractWifiProvisionFragment.bridgeRepository")
  public static void injectBridgeRepository(AbstractWifiProvisionFragment instance,
      BridgeRepository bridgeRepository) {
    instance.bridgeRepository = bridgeRepository;
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.setup.common.AbstractWifiProvisionFragment.doorbellRepository")
  public static void injectDoorbellRepository(AbstractWifiProvisionFragment instance,
      DoorbellRepository doorbellRepository) {
    instance.doorbellRepository = doorbellRepository;
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.setup.common.AbstractWifiProvisionFragment.lockRepository")
  public static void injectLockRepository(AbstractWifiProvisionFragment instance,
      LockRepository lockRepository) {
    instance.lockRepository = lockRepository;
  }
}
