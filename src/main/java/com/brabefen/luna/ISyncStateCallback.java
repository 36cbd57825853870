/*
 * Carries one callback, a sync state number plus an optional Bundle, across a Binder between
 * processes. A sender wraps the IBinder it holds with asInterface, and the Proxy writes the
 * interface token, the int and the bundle into a Parcel and transacts. On the receiving side,
 * Stub.onTransact checks the token, reads the same fields in the same order and calls the
 * implementing object's onSyncStateChange. The _Parcel helpers put a 0 or 1 int before the bundle
 * so that a null bundle survives the trip, and Default is a do-nothing implementation with no
 * binder.
 */
package com.brabefen.luna;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Binder interface through which the primary database sync service tells a client of each change
 * of its sync state (the SyncState ordinal, with a bundle of extras).
 */
public interface ISyncStateCallback extends IInterface {
  /**
   * Both sides must use the same string, because enforceInterface rejects a call whose token does
   * not match it.
   */
  String DESCRIPTOR = "com.brabefen.luna.ISyncStateCallback";

  /**
   * Default implementation for ISyncStateCallback.
   */
  public static class Default implements ISyncStateCallback {
    @Override public void onSyncStateChange(int state, Bundle extras) throws RemoteException {
    }

    @Override public IBinder asBinder() {
      return null;
    }
  }

  /**
   * Local-side IPC implementation stub class.
   */
  public static abstract class Stub extends Binder implements ISyncStateCallback {
    /**
     * Proxy and onTransact must agree on this code, or the call falls through to Binder's default
     * handling.
     */
    static final int TRANSACTION_onSyncStateChange = (IBinder.FIRST_CALL_TRANSACTION + 0);

    /**
     * Construct the stub and attach it to the interface.
     */
    public Stub() {
      // Registering this object under DESCRIPTOR lets queryLocalInterface return it, so callers in
      // the same process get the object itself from asInterface.
      this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * Cast an IBinder object into an ISyncStateCallback interface, generating a proxy if needed.
     */
    public static ISyncStateCallback asInterface(IBinder obj) {
      if ((obj == null)) {
        return null;
      }
      // In the same process this returns the Stub, and calls become plain method calls with no
      // parceling; otherwise it is null and a Proxy wraps the remote binder.
      IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin != null) && (iin instanceof ISyncStateCallback))) {
        return ((ISyncStateCallback) iin);
      }
      return new ISyncStateCallback.Stub.Proxy(obj);
    }

    @Override public IBinder asBinder() {
      return this;
    }

    @Override public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
        throws RemoteException {
      // Only user call codes carry the interface token; system codes such as INTERFACE_TRANSACTION
      // are answered without one.
      if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
        data.enforceInterface(DESCRIPTOR);
      }
      switch (code) {
        case INTERFACE_TRANSACTION: {
          reply.writeString(DESCRIPTOR);
          return true;
        }
      }
      switch (code) {
        case TRANSACTION_onSyncStateChange: {
          // Reads must follow the Proxy's write order: the state int first, then the 0/1 marker
          // and the bundle.
          int _arg0 = data.readInt();
          Bundle _arg1 = _Parcel.readTypedObject(data, Bundle.CREATOR);
          this.onSyncStateChange(_arg0, _arg1);
          // Writes the header that the Proxy's readException expects before the call counts as
          // successful.
          reply.writeNoException();
          break;
        }
        default: {
          return super.onTransact(code, data, reply, flags);
        }
      }
      return true;
    }

    private static class Proxy implements ISyncStateCallback {
      private IBinder mRemote;

      Proxy(IBinder remote) {
        mRemote = remote;
      }

      @Override public IBinder asBinder() {
        return mRemote;
      }

      public String getInterfaceDescriptor() {
        return DESCRIPTOR;
      }

      @Override public void onSyncStateChange(int state, Bundle extras) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(state);
          _Parcel.writeTypedObject(_data, extras, 0);
          // Flags 0 make this a two-way call, so the sender's thread waits until the receiver's
          // onSyncStateChange has returned.
          mRemote.transact(Stub.TRANSACTION_onSyncStateChange, _data, _reply, 0);
          // Rethrows on the sender's side an exception that the receiving side reported in the
          // reply.
          _reply.readException();
        } finally {
          // Recycling in finally returns both parcels to the pool even when transact or
          // readException throws.
          _reply.recycle();
          _data.recycle();
        }
      }
    }
  }

  public void onSyncStateChange(int state, Bundle extras) throws RemoteException;

  /** @hide */
  static class _Parcel {
    static private <T> T readTypedObject(Parcel parcel, Parcelable.Creator<T> c) {
      // The leading int is the marker that writeTypedObject wrote: 0 gives null without reading
      // further, and any other value makes the creator read the object.
      if (parcel.readInt() != 0) {
        return c.createFromParcel(parcel);
      } else {
        return null;
      }
    }

    static private <T extends Parcelable> void writeTypedObject(Parcel parcel, T value,
        int parcelableFlags) {
      if (value != null) {
        parcel.writeInt(1);
        value.writeToParcel(parcel, parcelableFlags);
      } else {
        parcel.writeInt(0);
      }
    }
  }
}
