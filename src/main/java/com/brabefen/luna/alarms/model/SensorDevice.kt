/*
 * Declares an empty marker interface that sensor device types can implement.
 */
package com.brabefen.luna.alarms.model

interface SensorDevice
