/*
 * Marker interface with no members, tagging setup data for an existing bridge.
 */
package com.brabefen.luna.ui.setup.bridgeV2.model

interface ExistBridge {}
