package com.brabefen.luna.windowactuators.dashboard.viewmodel

/**
 * A suspending action with no argument, written as a class so that it can hold the view model and
 * the values it works on (see [WindowActuatorOtaStatusLambda], [WindowActuatorRemoteFetchLambda]).
 */
interface SuspendingLambda<out R> : suspend () -> R

/**
 * A suspending action with one argument, written as a class so that it can hold the view model
 * and the values it works on; the dashboard hands these to checkSystemPermission, which calls them
 * with the freshly loaded system.
 */
interface SuspendingLambda1<in P, out R> : suspend (P) -> R
