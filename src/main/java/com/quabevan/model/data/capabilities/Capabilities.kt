/*
 * Empty sealed base type; it holds no data and is never instantiated directly.
 */
package com.quabevan.model.data.capabilities

sealed class Capabilities
