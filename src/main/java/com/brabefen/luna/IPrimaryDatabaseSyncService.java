/*
 * Defines a Binder IPC contract for a sync service and both of its ends. A client calls the
 * interface on the object asInterface returns: the service's own object when it lives in the same
 * process, otherwise a Proxy. The Proxy writes the descriptor token and arguments into a Parcel
 * and sends a numbered transaction; Stub.onTransact on the service side checks the token, calls
 * the matching method of the concrete service, and writes an exception header followed by the
 * result. Proxy and Stub must agree on transaction numbers, argument order and the 1 or 0 encoding
 * of booleans. Default is a do-nothing implementation.
 */
package com.brabefen.luna;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the primary database sync service: clients register for sync state
 * changes, read the current state, and ask for a full refresh (queued, or waiting until it ends).
 */
public interface IPrimaryDatabaseSyncService extends IInterface {
  /**
   * Interface token: the Proxy writes it at the start of every call and the Stub checks it, so
   * both sides must carry the same string.
   */
  String DESCRIPTOR = "com.brabefen.luna.IPrimaryDatabaseSyncService";

  /**
   * Default implementation for IPrimaryDatabaseSyncService.
   */
  public static class Default implements IPrimaryDatabaseSyncService {
    /**
     * Does nothing; the Default methods return 0, false or null, so callers get those values
     * rather than an exception.
     */
    @Override public void registerSyncStateCallback(ISyncStateCallback callback)
        throws RemoteException {
    }

    @Override public void unregisterSyncStateCallback(ISyncStateCallback callback)
        throws RemoteException {
    }

    @Override public int getCurrentState() throws RemoteException {
      return 0;
    }

    @Override public boolean refreshPrimaryDatabase() throws RemoteException {
      return false;
    }

    @Override public boolean refreshPrimaryDatabaseBlocking() throws RemoteException {
      return false;
    }

    /**
     * Null: a Default is not backed by any Binder.
     */
    @Override public IBinder asBinder() {
      return null;
    }
  }

  /**
   * Local-side IPC implementation stub class.
   */
  public static abstract class Stub extends Binder implements IPrimaryDatabaseSyncService {
    /**
     * Codes count up from FIRST_CALL_TRANSACTION in declaration order; the Proxy sends these same
     * constants, so renumbering one side alone routes calls to the wrong method.
     */
    static final int TRANSACTION_registerSyncStateCallback = (IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_unregisterSyncStateCallback = (IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_getCurrentState = (IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_refreshPrimaryDatabase = (IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_refreshPrimaryDatabaseBlocking = (IBinder.FIRST_CALL_TRANSACTION + 4);

    /**
     * Construct the stub and attach it to the interface.
     */
    public Stub() {
      // Registers this object under DESCRIPTOR, so that queryLocalInterface in asInterface finds
      // it for callers in the same process.
      this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * Cast an IBinder object into an IPrimaryDatabaseSyncService interface, generating a proxy if
     * needed.
     */
    public static IPrimaryDatabaseSyncService asInterface(IBinder obj) {
      if ((obj == null)) {
        return null;
      }
      IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      // Same process: calls go straight to the service object, with no parceling.
      if (((iin != null) && (iin instanceof IPrimaryDatabaseSyncService))) {
        return ((IPrimaryDatabaseSyncService) iin);
      }
      // Other process: every call is marshalled through the binder.
      return new IPrimaryDatabaseSyncService.Stub.Proxy(obj);
    }

    @Override public IBinder asBinder() {
      return this;
    }

    @Override public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
        throws RemoteException {
      // Only method codes carry a token; system codes such as INTERFACE_TRANSACTION are exempt.
      // enforceInterface throws when the token does not match DESCRIPTOR.
      if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
        data.enforceInterface(DESCRIPTOR);
      }
      switch (code) {
        case INTERFACE_TRANSACTION: {
          // Answers the system's query for which interface this binder implements.
          reply.writeString(DESCRIPTOR);
          return true;
        }
      }
      switch (code) {
        case TRANSACTION_registerSyncStateCallback: {
          // Turns the passed binder back into a callback; for a callback from another process this
          // yields a proxy object, and a null binder gives null.
          ISyncStateCallback _arg0 = ISyncStateCallback.Stub.asInterface(data.readStrongBinder());
          this.registerSyncStateCallback(_arg0);
          reply.writeNoException();
          break;
        }
        case TRANSACTION_unregisterSyncStateCallback: {
          ISyncStateCallback _arg0 = ISyncStateCallback.Stub.asInterface(data.readStrongBinder());
          this.unregisterSyncStateCallback(_arg0);
          reply.writeNoException();
          break;
        }
        case TRANSACTION_getCurrentState: {
          int _result = this.getCurrentState();
          // The exception header is written before the value, the order in which the Proxy reads
          // them.
          reply.writeNoException();
          reply.writeInt(_result);
          break;
        }
        case TRANSACTION_refreshPrimaryDatabase: {
          boolean _result = this.refreshPrimaryDatabase();
          reply.writeNoException();
          // A boolean travels as an int: true is written as 1, and the Proxy reads any non-zero
          // value as true.
          reply.writeInt(((_result) ? (1) : (0)));
          break;
        }
        case TRANSACTION_refreshPrimaryDatabaseBlocking: {
          boolean _result = this.refreshPrimaryDatabaseBlocking();
          reply.writeNoException();
          reply.writeInt(((_result) ? (1) : (0)));
          break;
        }
        default: {
          // Codes outside this interface go to Binder's own handling.
          return super.onTransact(code, data, reply, flags);
        }
      }
      // true tells Binder the call was handled and the reply is filled.
      return true;
    }

    private static class Proxy implements IPrimaryDatabaseSyncService {
      /**
       * Binder of the remote service; each call goes through its transact.
       */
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

      @Override public void registerSyncStateCallback(ISyncStateCallback callback)
          throws RemoteException {
        // Parcels come from a pool and are recycled in finally, even when transact or
        // readException throws.
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Sends the callback's binder so that the service can call back into this process.
          _data.writeStrongInterface(callback);
          // Flag 0 makes a two-way call: the calling thread blocks until the service replies.
          mRemote.transact(Stub.TRANSACTION_registerSyncStateCallback, _data, _reply, 0);
          // Rethrows an exception the service wrote in place of the no-exception header.
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override public void unregisterSyncStateCallback(ISyncStateCallback callback)
          throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongInterface(callback);
          mRemote.transact(Stub.TRANSACTION_unregisterSyncStateCallback, _data, _reply, 0);
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override public int getCurrentState() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_getCurrentState, _data, _reply, 0);
          _reply.readException();
          // Read after readException, in the order the Stub wrote them.
          _result = _reply.readInt();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override public boolean refreshPrimaryDatabase() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_refreshPrimaryDatabase, _data, _reply, 0);
          _reply.readException();
          // Any non-zero int reads as true.
          _result = (0 != _reply.readInt());
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override public boolean refreshPrimaryDatabaseBlocking() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Same blocking round trip; the calling thread waits however long the service takes
          // before it replies.
          mRemote.transact(Stub.TRANSACTION_refreshPrimaryDatabaseBlocking, _data, _reply, 0);
          _reply.readException();
          _result = (0 != _reply.readInt());
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
    }
  }

  /**
   * Through a Proxy, each method blocks the calling thread until the service replies, and a failed
   * transaction, such as one to a process that has died, surfaces as RemoteException.
   */
  public void registerSyncStateCallback(ISyncStateCallback callback) throws RemoteException;

  public void unregisterSyncStateCallback(ISyncStateCallback callback) throws RemoteException;

  /**
   * Default returns 0; what other values mean is decided by the service.
   */
  public int getCurrentState() throws RemoteException;

  public boolean refreshPrimaryDatabase() throws RemoteException;

  public boolean refreshPrimaryDatabaseBlocking() throws RemoteException;
}
