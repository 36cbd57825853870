/*
 * Supplies BridgeScanningViewModel instances for Dagger. The view model takes no dependencies, so
 * the factory is stateless, and create always returns the one instance kept in InstanceHolder.
 */
package com.brabefen.luna.ui.setup.bridgeV2.reskinned.scanning;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BridgeScanningViewModel_Factory implements Factory<BridgeScanningViewModel> {
  @Override
  public BridgeScanningViewModel get() {
    // Each call builds a new view model; only the factory is shared, not the objects it returns.
    return newInstance();
  }

  public static BridgeScanningViewModel_Factory create() {
    return InstanceHolder.instance();
  }

  public static BridgeScanningViewModel newInstance() {
    return new BridgeScanningViewModel();
  }

  public static final class InstanceHolder {
    public static final BridgeScanningViewModel_Factory INSTANCE = new BridgeScanningViewModel_Factory();

    public static BridgeScanningViewModel_Factory instance() {
      return INSTANCE;
    }
  }
}
