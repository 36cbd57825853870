package com.brabefen.luna.utils.scope

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

import java.io.Closeable
import java.io.IOException

/**
 * [CoroutineScope] bound to this holder, running on the immediate main dispatcher.
 * It is cancelled when the holder is closed.
 */
val ApplicationScopeHolder.mainScope: CoroutineScope
    get() {
        // Fast path: the scope stored under this key is reused, so every call returns the same
        // scope.
        val scope: CoroutineScope? = this.getTag("brabefen.lifecycle.applicationScopeHolder.JOB_KEY")
        if (scope != null) {
            return scope
        }
        // If two threads race here, setTagIfAbsent returns the scope that was stored first. The
        // other new scope is neither stored nor closed. SupervisorJob keeps one failing child from
        // cancelling its siblings.
        return setTagIfAbsent(
            "brabefen.lifecycle.applicationScopeHolder.JOB_KEY",
            CloseableCoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
        )
    }

/**
 * Replacement for ViewModel which doesn't require Lifecycle and LifecycleOwner
 */
open class ApplicationScopeHolder {
    private val tags: MutableMap<String, Any> = HashMap()
    private var closed = false

    /**
     * This method is called from [close] after all tags have been closed.
     * It is useful for releasing any resources the [ApplicationScopeHolder] might be holding.
     */
    open fun onCleared() {}

    /**
     * Marks the holder as closed, closes every [Closeable] tag and then calls [onCleared].
     */
    fun close() {
        // This is set before tags are closed, so a value added with setTagIfAbsent during or after
        // close is closed there instead.
        closed = true
        synchronized(tags) {
            for (value in tags.values) {
                closeIfCloseable(value)
            }
        }
        onCleared()
    }

    /**
     * Returns the tag associated with this holder and the specified key.
     *
     *
     * If the specified key was set with [setTagIfAbsent], the value passed
     * in that method is returned.
     * If there is no such key, or the value haven't yet been set, `null` is returned.
     *
     * @param T    The type of the `tag`
     * @param key  The key to identify the tag
     * @return tag
     *
     * @see setTagIfAbsent
     */
    fun <T> getTag(key: String?): T? {
        // Unchecked cast: a wrong T fails only where the result is used, not here.
        synchronized(tags) { return tags[key] as T? }
    }

    /**
     * Sets a tag associated with this holder and the specified key.
     *
     * If the given `newValue` is [Closeable], its [Closeable.close]
     * method would be called if holder is closed (its [close]
     * is called). If the holder is already closed, the returned value
     * is closed immediately.
     *
     * If a value was already set for the given key, this calls do nothing and
     * returns currently associated value, the given `newValue` would be ignored
     * and its [Closeable.close] method would not be called.
     *
     * @param T    The type of the `newValue`
     * @param key  The key to identify the `newValue`
     * @param   newValue a new value for the given `key`
     */
    fun <T : Any> setTagIfAbsent(key: String, newValue: T): T {
        var value: T = newValue
        synchronized(tags) {
            val previous = tags[key]
            if (previous == null) {
                tags[key] = value
            } else {
                value = previous as T
            }
        }
        // This is checked outside the lock. Once closed, every value returned is closed, including
        // one that was already stored.
        if (closed) {
            closeIfCloseable(value)
        }
        return value
    }

    private fun closeIfCloseable(value: Any?) {
        if (value is Closeable) {
            try {
                value.close()
            } catch (e: IOException) {
                // Rethrowing unchecked stops the loop in close, so later tags stay open and
                // onCleared is not called.
                throw RuntimeException(e)
            }
        }
    }
}
