/*
 * Defines a Binder interface of five int-returning calls together with the two halves that carry
 * them between processes. Stub.asInterface returns a same-process implementation or wraps the
 * IBinder in a Proxy. Each Proxy method writes the interface token and its arguments into a Parcel
 * and transacts with a numeric code. Stub.onTransact on the receiving side checks the token, reads
 * the same arguments, calls the concrete method and replies with a no-exception marker followed by
 * the int result. Codes 1 to 5 must match between Proxy and onTransact method by method, and a
 * static default implementation takes over when a transaction returns false.
 */
package com.game.tuning;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface GameTuningService extends IInterface {
    int applyLevel(int bsize) throws RemoteException;

    int queryLevel(int game) throws RemoteException;

    int resetLevel(int game) throws RemoteException;

    int getState() throws RemoteException;

    int toggle(boolean on) throws RemoteException;

    /**
     * Service-side base: a subclass implements the five methods and onTransact dispatches incoming
     * codes to them.
     */
    abstract class Stub extends Binder implements GameTuningService {
        /**
         * A null binder yields null. A binder whose local interface is already this type is
         * returned as is, skipping Parcel marshalling. Otherwise a new Proxy is created on every
         * call.
         */
        public static GameTuningService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface iin = binder.queryLocalInterface("com.enhance.gameservice.IGameTuningService");
                return iin != null && iin instanceof GameTuningService
                        ? (GameTuningService) iin : new GameTuningService.Stub.Proxy(binder);
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Each case reads arguments in the order the matching Proxy method wrote them, so
            // changing one side alone misaligns the Parcel.
            switch (code) {
                case 1: {
                    // enforceInterface rejects a parcel whose leading token differs from this
                    // descriptor before any argument is read.
                    data.enforceInterface("com.enhance.gameservice.IGameTuningService");
                    int arg = data.readInt();
                    int result = this.applyLevel(arg);
                    // The no-exception marker must precede the result, because the Proxy reads the
                    // marker with readException before readInt.
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 2: {
                    data.enforceInterface("com.enhance.gameservice.IGameTuningService");
                    int arg = data.readInt();
                    int result = this.queryLevel(arg);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 3: {
                    data.enforceInterface("com.enhance.gameservice.IGameTuningService");
                    int arg = data.readInt();
                    int result = this.resetLevel(arg);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 4: {
                    data.enforceInterface("com.enhance.gameservice.IGameTuningService");
                    int result = this.getState();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 5: {
                    data.enforceInterface("com.enhance.gameservice.IGameTuningService");
                    // Booleans travel as ints: any nonzero value counts as true, matching the 1 or
                    // 0 the Proxy writes.
                    boolean on = 0 != data.readInt();
                    int result = this.toggle(on);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                // This code replies with the descriptor string alone, without enforceInterface or
                // a no-exception marker.
                case 1598968902:
                    reply.writeString("com.enhance.gameservice.IGameTuningService");
                    return true;
                default:
                    // Unrecognised codes fall through to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Returns null until Proxy.sDefaultImpl is assigned.
         */
        public static GameTuningService getDefaultImpl() {
            return GameTuningService.Stub.Proxy.sDefaultImpl;
        }

        private static class Proxy implements GameTuningService {
            private IBinder mRemote;
            /**
             * Static and public, so one value is shared by every Proxy instance and can be set
             * from anywhere.
             */
            public static GameTuningService sDefaultImpl;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public int applyLevel(int bsize) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                // Both pooled parcels are recycled in finally, which covers the early return to
                // the default implementation as well as exceptions.
                try {
                    _data.writeInterfaceToken("com.enhance.gameservice.IGameTuningService");
                    _data.writeInt(bsize);
                    // Flags 0 makes this a two-way call that waits for the reply parcel.
                    boolean _status = this.mRemote.transact(1, _data, _reply, 0);
                    // A false return means the remote did not handle the code; with a default
                    // implementation set, the same call is retried locally with the same argument,
                    // otherwise the reply is read as usual.
                    if (!_status && GameTuningService.Stub.getDefaultImpl() != null) {
                        _result = GameTuningService.Stub.getDefaultImpl().applyLevel(bsize);
                        return _result;
                    }

                    // readException rethrows any exception the remote wrote in place of the
                    // marker, so readInt runs only on a clean reply.
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public int queryLevel(int game) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken("com.enhance.gameservice.IGameTuningService");
                    _data.writeInt(game);
                    // Same flow as applyLevel, using code 2.
                    boolean _status = this.mRemote.transact(2, _data, _reply, 0);
                    if (!_status && GameTuningService.Stub.getDefaultImpl() != null) {
                        _result = GameTuningService.Stub.getDefaultImpl().queryLevel(game);
                        return _result;
                    }

                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public int resetLevel(int game) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken("com.enhance.gameservice.IGameTuningService");
                    _data.writeInt(game);
                    // Same flow as applyLevel, using code 3.
                    boolean _status = this.mRemote.transact(3, _data, _reply, 0);
                    if (!_status && GameTuningService.Stub.getDefaultImpl() != null) {
                        _result = GameTuningService.Stub.getDefaultImpl().resetLevel(game);
                        return _result;
                    }

                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public int getState() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken("com.enhance.gameservice.IGameTuningService");
                    // Code 4 carries no arguments beyond the token, matching case 4 in onTransact.
                    boolean _status = this.mRemote.transact(4, _data, _reply, 0);
                    if (!_status && GameTuningService.Stub.getDefaultImpl() != null) {
                        _result = GameTuningService.Stub.getDefaultImpl().getState();
                        return _result;
                    }

                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public int toggle(boolean on) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken("com.enhance.gameservice.IGameTuningService");
                    // Encodes the boolean as 1 or 0; the stub side treats any nonzero value as
                    // true.
                    _data.writeInt(on ? 1 : 0);
                    boolean _status = this.mRemote.transact(5, _data, _reply, 0);
                    if (!_status && GameTuningService.Stub.getDefaultImpl() != null) {
                        _result = GameTuningService.Stub.getDefaultImpl().toggle(on);
                        return _result;
                    }

                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }
        }
    }
}
