/*
 * Implements the assisted factory interface by forwarding each create call, with the partner and
 * id chosen at runtime, to WorksWithPartnerViewModel_Factory, which adds the injected
 * dependencies.
 */
package com.brabefen.luna.ui.setup.brabeFenAccessV2;

import com.brabefen.luna.model.brabeFenAccess.BrabeFenAccessPartner;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class WorksWithPartnerViewModelFactory_Impl implements WorksWithPartnerViewModelFactory {
  private final WorksWithPartnerViewModel_Factory delegateFactory;

  WorksWithPartnerViewModelFactory_Impl(WorksWithPartnerViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public WorksWithPartnerViewModel create(BrabeFenAccessPartner partner, String id) {
    return delegateFactory.get(partner, id);
  }

  // Both static methods wrap one new instance in an InstanceFactory, so the returned provider
  // hands back that same factory object on every get. They differ only in the Provider type
  // returned: javax.inject versus Dagger's own.
  public static javax.inject.Provider<WorksWithPartnerViewModelFactory> create(
      WorksWithPartnerViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new WorksWithPartnerViewModelFactory_Impl(delegateFactory));
  }

  public static Provider<WorksWithPartnerViewModelFactory> createFactoryProvider(
      WorksWithPartnerViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new WorksWithPartnerViewModelFactory_Impl(delegateFactory));
  }
}
