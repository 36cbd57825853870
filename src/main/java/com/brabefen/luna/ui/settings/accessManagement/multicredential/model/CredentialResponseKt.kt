@file:JvmName("CredentialResponseKt")

package com.brabefen.luna.ui.settings.accessManagement.multicredential.model

import com.brabefen.luna.model.entrycode.EntryCodeState

/*
 * [Operation and State Relationship]
 * 1. Loaded Credential Card: can be renamed, can be deleted
 * 2. Created Credential Card: can be deleted
 * 3. Deleting Credential Card: is deleting
 */
/**
 * @see EntryCodeState.LOADED
 */
fun CredentialResponse.canBeRenamed() = state == EntryCodeState.LOADED

/**
 * @see EntryCodeState.LOADED
 * @see EntryCodeState.CREATED
 */
fun CredentialResponse.canBeDeleted() = state == EntryCodeState.LOADED || isPending()

/**
 * @see EntryCodeState.LOADED
 * @see EntryCodeState.CREATED
 */
fun CredentialResponse.isEditable() = state == EntryCodeState.LOADED || isPending()

/**
 * A DELETING credential fails canBeRenamed, canBeDeleted and isEditable, so no operation is
 * offered while deletion is in progress.
 */
fun CredentialResponse.isDeleting() = state == EntryCodeState.DELETING

/**
 * @see EntryCodeState.CREATED
 */
fun CredentialResponse.isPending() = state == EntryCodeState.CREATED
