/*
 * Holds the two shared composable wrappers for the update-success screen. lambda-1 wraps
 * SuccessTitleLambda and lambda-2 wraps SuccessContentLambda, each built once under its own fixed
 * key.
 */
package com.brabefen.luna.alarms.ota

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

public object OTAUpdateSuccessScreenSingletons {
  internal val `lambda-1`: Function2<Composer, Int, Unit> = composableLambdaInstance(
    key = 1427126008,
    tracked = false,
    block = SuccessTitleLambda
  ) as Function2<Composer, Int, Unit>

  /**
   * The PaddingValues parameter of SuccessContentLambda comes first in this Function3 form, ahead
   * of the Composer and Int.
   */
  internal val `lambda-2`: Function3<PaddingValues, Composer, Int, Unit> = composableLambdaInstance(
    key = -976162191,
    tracked = false,
    block = SuccessContentLambda
  ) as Function3<PaddingValues, Composer, Int, Unit>
}
