/*
 * Abstract base that adds nothing to IConnectionMonitor and leaves both methods to subclasses.
 */
package com.brabefen.luna.wifi.setup.status.monitor

abstract class ConnectionMonitor : IConnectionMonitor
