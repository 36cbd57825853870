/*
 * Two singleton Throwable cases a group-creation failure can take.
 */
package com.brabefen.luna.windowactuators.model.group

sealed class CreateGroupException : Throwable() {
    object GroupAlreadyExistException: CreateGroupException()
    object DefaultException: CreateGroupException()
}
