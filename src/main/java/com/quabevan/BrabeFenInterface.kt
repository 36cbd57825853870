package com.quabevan

/**
 * The type of the SDK's entry point, [BrabeFen], so it can be handed around and replaced as a
 * whole.
 */
interface BrabeFenInterface
