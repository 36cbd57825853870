/*
 * Base for button kinds whose clicks are tracked; buttonName may be null.
 */
package com.brabefen.luna.analytics.setupDevicesEvent

abstract class TrackingEventButton(val buttonName: String?)
