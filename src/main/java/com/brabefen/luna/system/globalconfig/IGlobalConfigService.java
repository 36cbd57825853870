/*
 * Defines a one-call Binder interface that fetches a GlobalConfig from another process. Stub
 * serves the call and GlobalConfigServiceProxy makes it. Callers get an instance from asInterface,
 * which returns the local object when the binder lives in the same process and otherwise returns a
 * proxy. The proxy writes the interface token, two strings and an int flag, and onTransact reads
 * them back in that order. The reply holds a no-exception header, then a presence int, then the
 * config, so both sides must keep this field order.
 */
package com.brabefen.luna.system.globalconfig;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Binder interface for requesting the global configuration.
 */
public interface IGlobalConfigService extends IInterface {
  String DESCRIPTOR = "com.brabefen.luna.system.globalconfig.IGlobalConfigService";

  /**
   * Local-side IPC implementation stub class.
   */
  public static abstract class Stub extends Binder implements IGlobalConfigService {
    /**
     * Transaction code the proxy sends and onTransact matches on to route to getGlobalConfig.
     */
    static final int TRANSACTION_getGlobalConfig = (IBinder.FIRST_CALL_TRANSACTION + 0);

    /**
     * Construct the stub and attach it to the interface.
     */
    public Stub() {
      // Registering the descriptor here lets queryLocalInterface in asInterface return this object
      // directly for in-process callers.
      this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * Cast an IBinder object into an IGlobalConfigService interface,
     * generating a proxy if needed.
     */
    public static IGlobalConfigService asInterface(IBinder obj) {
      if ((obj == null)) {
        return null;
      }

      IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin != null) && (iin instanceof IGlobalConfigService))) {
        return ((IGlobalConfigService) iin);
      }
      return new GlobalConfigServiceProxy(obj);
    }

    @Override public IBinder asBinder() {
      return this;
    }

    @Override public boolean onTransact(int code, Parcel data, Parcel reply,
        int flags) throws RemoteException {
      // Every call in the user transaction range must carry the matching interface token,
      // otherwise enforceInterface throws before any argument is read.
      if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
        data.enforceInterface(DESCRIPTOR);
      }
      switch (code) {
        case INTERFACE_TRANSACTION: {
          reply.writeString(DESCRIPTOR);
          return true;
        }
        case TRANSACTION_getGlobalConfig: {
          String clientVersionString = data.readString();
          String clientOSString = data.readString();

          // The boolean travels as an int: any nonzero value reads as true.
          boolean complete = (0 != data.readInt());

          GlobalConfig config = this.getGlobalConfig(clientVersionString, clientOSString, complete);

          reply.writeNoException();
          // A null config is encoded as a single 0 int, so the proxy receives null rather than
          // failing.
          _Parcel.writeToParcel(reply, config, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);

          return true;
        }
      }

      // Unknown codes and system transactions fall back to the Binder defaults.
      return super.onTransact(code, data, reply, flags);
    }

    public static class GlobalConfigServiceProxy implements IGlobalConfigService {
      public IBinder binder;

      public GlobalConfigServiceProxy(IBinder binder) {
        this.binder = binder;
      }

      @Override public IBinder asBinder() {
        return binder;
      }

      @Override public GlobalConfig getGlobalConfig(String clientVersionString,
          String clientOSString, boolean complete) throws RemoteException {
        GlobalConfig config;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
          data.writeInterfaceToken(DESCRIPTOR);

          data.writeString(clientVersionString);
          data.writeString(clientOSString);

          data.writeInt(complete ? 1 : 0);

          // Flags 0 makes this a blocking two-way call that returns only after the service has
          // filled the reply.
          binder.transact(TRANSACTION_getGlobalConfig, data, reply, 0);

          // Rethrows any exception the service side recorded before the config payload is parsed.
          reply.readException();

          config = (GlobalConfig) _Parcel.readFromParcel(reply, GlobalConfig.CREATOR);
        } finally {
          // Recycling in finally returns both parcels to the pool even when transact or
          // readException throws.
          reply.recycle();
          data.recycle();
        }

        return config;
      }
    }
  }

  public GlobalConfig getGlobalConfig(String clientVersionString, String clientOSString,
      boolean complete) throws RemoteException;

  /**
   * Default implementation for IGlobalConfigService.
   */
  public static class Default implements IGlobalConfigService {
    @Override public IBinder asBinder() {
      return null;
    }

    @Override public GlobalConfig getGlobalConfig(String clientVersionString,
        String clientOSString, boolean complete) throws RemoteException {
      return null;
    }
  }

  /**
   * Helper class for Parcels that use Parcelable objects. Encodes whether the object is null.
   */
  public static class _Parcel {
    public static <T> T readParcelable(Parcel in, Parcelable.Creator<T> creator) {
      // A leading int marks presence: 0 means null and nothing follows, while any other value
      // means the object's data follows.
      if ((in.readInt() != 0)) {
        return creator.createFromParcel(in);
      }
      return null;
    }

    public static <T extends Parcelable> void writeParcelable(Parcel out, T value, int flags) {
      if ((value != null)) {
        out.writeInt(1);
        value.writeToParcel(out, flags);
      } else {
        out.writeInt(0);
      }
    }

    public static Object readFromParcel(Parcel in, Parcelable.Creator creator) {
      return readParcelable(in, creator);
    }

    public static void writeToParcel(Parcel out, Parcelable value, int flags) {
      writeParcelable(out, value, flags);
    }
  }
}
