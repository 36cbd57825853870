/*
 * Builds XmWifiSetupViewModel from two caller-supplied strings plus four injected dependencies.
 * get reads each provider once per call and passes everything to newInstance in constructor order:
 * serial number, UUID, dispatcher, repository, lock repository, mediator. The qualifier metadata
 * names IODispatcher, so the dispatcher provider is bound under that qualifier.
 */
package com.brabefen.luna.ui.setup.xmWifiSetup;

import com.brabefen.luna.network.dataStream.RxDataStreamMediator;
import com.brabefen.luna.repository.LockRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
public final class XmWifiSetupViewModel_Factory {
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public final Provider<XmWifiSetupRepository> repositoryProvider;

  public final Provider<LockRepository> lockRepositoryProvider;

  public final Provider<RxDataStreamMediator> mediatorProvider;

  public XmWifiSetupViewModel_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<XmWifiSetupRepository> repositoryProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<RxDataStreamMediator> mediatorProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.repositoryProvider = repositoryProvider;
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.mediatorProvider = mediatorProvider;
  }

  public XmWifiSetupViewModel get(String lockSerialNumber, String lockUuid) {
    // Providers are read here rather than in the constructor, so each view model gets what its
    // providers yield at creation time, for example a new XmWifiSetupRepository whenever that
    // binding is unscoped.
    return newInstance(lockSerialNumber, lockUuid, dispatcherProvider.get(), repositoryProvider.get(), lockRepositoryProvider.get(), mediatorProvider.get());
  }

  /**
   * Only stores the providers; nothing is fetched from them until get is called.
   */
  public static XmWifiSetupViewModel_Factory create(
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<XmWifiSetupRepository> repositoryProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<RxDataStreamMediator> mediatorProvider) {
    return new XmWifiSetupViewModel_Factory(dispatcherProvider, repositoryProvider, lockRepositoryProvider, mediatorProvider);
  }

  public static XmWifiSetupViewModel newInstance(String lockSerialNumber, String lockUuid,
      CoroutineDispatcher dispatcher, XmWifiSetupRepository repository,
      LockRepository lockRepository, RxDataStreamMediator mediator) {
    return new XmWifiSetupViewModel(lockSerialNumber, lockUuid, dispatcher, repository, lockRepository, mediator);
  }
}
