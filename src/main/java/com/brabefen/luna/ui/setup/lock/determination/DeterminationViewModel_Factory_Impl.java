/*
 * Adapts DeterminationViewModel_Factory to the DeterminationViewModel.Factory interface, where
 * create(questionnaireId) forwards to the delegate's get. Both static methods wrap one new adapter
 * in an InstanceFactory, so the returned provider hands out that same adapter each time. They
 * differ only in whether they return the javax.inject or the dagger.internal Provider type.
 */
package com.brabefen.luna.ui.setup.lock.determination;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class DeterminationViewModel_Factory_Impl implements DeterminationViewModel.Factory {
  public final DeterminationViewModel_Factory delegateFactory;

  public DeterminationViewModel_Factory_Impl(DeterminationViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public DeterminationViewModel create(String questionnaireId) {
    return delegateFactory.get(questionnaireId);
  }

  public static javax.inject.Provider<DeterminationViewModel.Factory> create(
      DeterminationViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new DeterminationViewModel_Factory_Impl(delegateFactory));
  }

  public static Provider<DeterminationViewModel.Factory> createFactoryProvider(
      DeterminationViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new DeterminationViewModel_Factory_Impl(delegateFactory));
  }
}
