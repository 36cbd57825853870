/*
 * Adapts EnrollmentBaseViewModel_Factory to the EnrollmentBaseViewModelFactory interface, taking a
 * source, a string value and a flag at creation time. create passes them unchanged to the
 * delegate, which adds its injected dependencies. Both static methods wrap one new adapter in a
 * provider that returns that instance on each request.
 */
package com.brabefen.luna.ui.settings.enrollment.viewmodel;

import com.brabefen.luna.ui.settings.enrollment.view.ModuleEnrollmentActivity;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class EnrollmentBaseViewModelFactory_Impl implements EnrollmentBaseViewModelFactory {
  public final EnrollmentBaseViewModel_Factory delegateFactory;

  public EnrollmentBaseViewModelFactory_Impl(EnrollmentBaseViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public EnrollmentBaseViewModel create(ModuleEnrollmentActivity.Companion.Source source, String value,
      boolean flag) {
    // Forwards the arguments in the same order: source, value, flag.
    return delegateFactory.get(source, value, flag);
  }

  public static javax.inject.Provider<EnrollmentBaseViewModelFactory> create(
      EnrollmentBaseViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new EnrollmentBaseViewModelFactory_Impl(delegateFactory));
  }

  public static Provider<EnrollmentBaseViewModelFactory> createFactoryProvider(
      EnrollmentBaseViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new EnrollmentBaseViewModelFactory_Impl(delegateFactory));
  }
}
