/*
 * Sealed singleton Throwable cases for a failed group detail fetch, update or delete, or a name
 * clash.
 */
package com.brabefen.luna.windowactuators.model.group

sealed class EditGroupException : Throwable() {
    object GetGroupDetailException: EditGroupException()
    object UpdateGroupException: EditGroupException()
    object DeleteGroupException: EditGroupException()
    object GroupNameAlreadyExistException: EditGroupException()
}
