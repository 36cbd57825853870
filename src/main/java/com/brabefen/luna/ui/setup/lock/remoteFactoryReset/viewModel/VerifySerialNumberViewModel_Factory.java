/*
 * Creates VerifySerialNumberViewModel instances from a caller-supplied RemoteFactoryResetStates
 * alone, with no injected providers.
 */
package com.brabefen.luna.ui.setup.lock.remoteFactoryReset.viewModel;

import com.brabefen.luna.ui.setup.lock.remoteFactoryReset.model.RemoteFactoryResetStates;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class VerifySerialNumberViewModel_Factory {
  // The state is passed straight through to the constructor, here under the parameter name
  // callSource.
  public VerifySerialNumberViewModel get(RemoteFactoryResetStates callSource) {
    return newInstance(callSource);
  }

  public static VerifySerialNumberViewModel_Factory create() {
    return new VerifySerialNumberViewModel_Factory();
  }

  public static VerifySerialNumberViewModel newInstance(RemoteFactoryResetStates callSource) {
    return new VerifySerialNumberViewModel(callSource);
  }
}
