/*
 * Carries an Int code. It extends Throwable directly, so catch blocks for Exception do not catch
 * it.
 */
package com.brabefen.luna.ui.firstRun.thirdparty.model

class ValidateV2Exception(
    val code: Int
) : Throwable()
