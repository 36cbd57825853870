/*
 * Base for credential models: a slot number and a nullable entry code state, both overridable.
 */
package com.brabefen.luna.model.credential.root

import com.brabefen.luna.model.entrycode.EntryCodeState

open class CredentialRoot(
    open var slot: Int,
    open var state: EntryCodeState?
)
