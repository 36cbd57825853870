/*
 * One callback type that takes both valid and invalid notifications.
 */
package com.brabefen.luna.ui.widgets

interface TextValidityCallback: ValidCallback, InvalidCallback
