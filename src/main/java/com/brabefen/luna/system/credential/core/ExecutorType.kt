/*
 * Describes each credential job as one variant of a sealed class, so code that switches over it
 * with an exhaustive when must handle every case. Every variant carries a lock, a transport mode
 * that can be reassigned after construction, and an inner credential typed by V. The LoadOnly and
 * LoadCommit variants narrow that credential to non-null, while the LoadIntentCommit variants
 * allow it to be null. Only the delete and clear variants pass hideActivityLog upward; every load
 * variant keeps the default of false.
 */
package com.brabefen.luna.system.credential.core

import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.User
import com.brabefen.luna.model.credential.root.CredentialRoot
import com.brabefen.luna.model.schedule.EntryCodeSchedule
import com.brabefen.luna.system.credential.transportMode.TransportMode

/**
 * A catch-all header for executor types, provides an inner credential, lock, transport mode, and hideActivityLog flag
 * Extenders of this class are data classes
 *
 * **/
sealed class ExecutorType<V : CredentialRoot>(
    open val innerCredential: V?,
    open val lock: Lock,
    open var transportMode: TransportMode,
    open val hideActivityLog: Boolean = false,
) {

    /**
     * Load only executor types; the inner credential is always present.
     * */
    sealed class LoadOnly<V : CredentialRoot>(
        override val innerCredential: V,
        override val lock: Lock,
        override var transportMode: TransportMode,
    ) : ExecutorType<V>(innerCredential, lock, transportMode) {

        /**
         * Has the same three fields as LoadCommit.Credential, so only the class tells the two
         * apart. Because data class equality also checks the class, instances of the two built
         * from equal values are not equal.
         */
        data class Credential<V : CredentialRoot>(
            override val innerCredential: V,
            override val lock: Lock,
            override var transportMode: TransportMode
        ) : LoadOnly<V>(innerCredential, lock, transportMode)
    }

    /**
     * Unlike its sibling load groups, this one lets innerCredential be null. Each subtype adds its
     * own user or slot data that the other groups lack.
     */
    sealed class LoadIntentCommit<V : CredentialRoot>(
        override val innerCredential: V?,
        override val lock: Lock,
        override var transportMode: TransportMode,
    ) : ExecutorType<V>(innerCredential, lock, transportMode) {

        /**
         * Identifies the user only by userId, not by a User object as its siblings do, and also
         * needs a slot number. The schedule may be null.
         */
        data class Schedule<V : CredentialRoot>(
            override val innerCredential: V?,
            override val lock: Lock,
            override var transportMode: TransportMode,
            val userId: String,
            val slot: Int,
            val schedule: EntryCodeSchedule?
        ) : LoadIntentCommit<V>(innerCredential, lock, transportMode)

        /**
         * Because this is a data class, transportMode counts toward equals and hashCode.
         * Reassigning it after the object is placed in a hashed collection therefore changes its
         * hash.
         */
        data class Credential<V : CredentialRoot>(
            override val innerCredential: V?,
            val isInvite: Boolean,
            val user: User,
            override val lock: Lock,
            override var transportMode: TransportMode,
            val cachedUnverifiedUserId: String?
        ) : LoadIntentCommit<V>(innerCredential, lock, transportMode)

        /**
         * Has the same fields as Credential plus codeWrapper. The simple name RFID also belongs to
         * LoadCommit.RFID, so code outside this class must qualify it with its parent.
         */
        data class RFID<V : CredentialRoot>(
            override val innerCredential: V?,
            val isInvite: Boolean,
            val user: User,
            override val lock: Lock,
            override var transportMode: TransportMode,
            val codeWrapper: RFIDCoreExecutor.CodeWrapper,
            val cachedUnverifiedUserId: String?
        ) : LoadIntentCommit<V>(innerCredential, lock, transportMode)
    }

    /**
     * Load commit executor types; the inner credential is always present.
     * */
    sealed class LoadCommit<V : CredentialRoot>(
        override val innerCredential: V,
        override val lock: Lock,
        override var transportMode: TransportMode,
    ) : ExecutorType<V>(innerCredential, lock, transportMode) {


        /**
         * Needs a non-null credential and has no user, invite or cached id fields.
         */
        data class Credential<V : CredentialRoot>(
            override val innerCredential: V,
            override val lock: Lock,
            override var transportMode: TransportMode
        ) : LoadCommit<V>(innerCredential, lock, transportMode)

        /**
         * Matches LoadIntentCommit.RFID's codeWrapper but has no user fields and requires a
         * non-null credential.
         */
        data class RFID<V : CredentialRoot>(
            override val innerCredential: V,
            override val lock: Lock,
            override var transportMode: TransportMode,
            val codeWrapper: RFIDCoreExecutor.CodeWrapper
        ) : LoadCommit<V>(innerCredential, lock, transportMode)
    }

    /**
     * Delete intent commit carries a required credential and may hide the activity log
     * */
    data class DeleteIntentCommit<V : CredentialRoot>(
        override val innerCredential: V,
        override val lock: Lock,
        override var transportMode: TransportMode,
        override val hideActivityLog: Boolean = false
    ) :
        ExecutorType<V>(innerCredential, lock, transportMode, hideActivityLog)

    /**
     * Delete commit carries a required credential and may hide the activity log
     * */
    data class DeleteCommit<V : CredentialRoot>(
        override val innerCredential: V, override val lock: Lock,
        override var transportMode: TransportMode,
        override val hideActivityLog: Boolean = false
    ) : ExecutorType<V>(
        innerCredential, lock, transportMode, hideActivityLog
    )

    /**
     * Clear credential carries a required credential and may hide the activity log
     * **/
    data class ClearCredential<V : CredentialRoot>(
        override val innerCredential: V,
        override val lock: Lock,
        override var transportMode: TransportMode,
        override val hideActivityLog: Boolean = false
    ) :
        ExecutorType<V>(innerCredential, lock, transportMode, hideActivityLog)


}
