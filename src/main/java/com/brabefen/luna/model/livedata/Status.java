/*
 * Lists four outcome states: success, error, loading and denied.
 */
package com.brabefen.luna.model.livedata;

public enum Status {
    SUCCESS,
    ERROR,
    LOADING,
    DENIED
}
