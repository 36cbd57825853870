/*
 * Creates NewSmartAlertViewModel through its no-argument constructor; with no dependencies, one
 * shared factory instance serves every caller.
 */
package com.brabefen.luna.ui.smartAlerts.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class NewSmartAlertViewModel_Factory implements Factory<NewSmartAlertViewModel> {
  @Override
  public NewSmartAlertViewModel get() {
    return newInstance();
  }

  public static NewSmartAlertViewModel_Factory create() {
    return InstanceHolder.getInstance();
  }

  public static NewSmartAlertViewModel newInstance() {
    return new NewSmartAlertViewModel();
  }

  /**
   * The nested holder defers creating the single INSTANCE until create() first touches it, and
   * class initialisation makes that creation happen once.
   */
  public static final class InstanceHolder {
    public static final NewSmartAlertViewModel_Factory INSTANCE = new NewSmartAlertViewModel_Factory();

    public static NewSmartAlertViewModel_Factory getInstance() {
      return INSTANCE;
    }
  }
}
