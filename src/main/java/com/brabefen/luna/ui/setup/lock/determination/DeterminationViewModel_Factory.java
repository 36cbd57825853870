/*
 * Holds the injected dependencies of DeterminationViewModel and builds the view model together
 * with a questionnaire id supplied at call time. Because get takes that id, this class does not
 * implement Factory. DeterminationViewModel_Factory_Impl wraps it to satisfy
 * DeterminationViewModel.Factory, and the static create and newInstance mirror the usual factory
 * shape.
 */
package com.brabefen.luna.ui.setup.lock.determination;

import com.brabefen.luna.repository.capabilities.SetupResourcesRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
public final class DeterminationViewModel_Factory {
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public final Provider<SetupResourcesRepository> repositoryProvider;

  public DeterminationViewModel_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<SetupResourcesRepository> repositoryProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.repositoryProvider = repositoryProvider;
  }

  public DeterminationViewModel get(String questionnaireId) {
    // The id is passed through unchanged. The dispatcher and repository are fetched from their
    // providers on every call, so each view model gets whatever those providers return at that
    // moment.
    return newInstance(questionnaireId, dispatcherProvider.get(), repositoryProvider.get());
  }

  public static DeterminationViewModel_Factory create(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<SetupResourcesRepository> repositoryProvider) {
    return new DeterminationViewModel_Factory(dispatcherProvider, repositoryProvider);
  }

  public static DeterminationViewModel newInstance(String questionnaireId,
      CoroutineDispatcher dispatcher, SetupResourcesRepository repository) {
    return new DeterminationViewModel(questionnaireId, dispatcher, repository);
  }
}
