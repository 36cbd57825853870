/*
 * Static accessors that read and set the package-private LockID field of a LockData.
 */
package com.brabefen.luna.model.intermediary;

public final class LockData_Helper
{
    public static final String getLockID (LockData data) {
        return data.LockID;
    }
    
    public static final void setLockID (LockData data, String lockID) {
        data.LockID = lockID;
    }
}
