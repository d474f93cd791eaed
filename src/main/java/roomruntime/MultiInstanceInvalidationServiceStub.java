/*
 * Receives the invalidation-service transactions and unpacks their arguments for the subclass
 * methods. Code 1 passes a callback and a name to l1 and writes its int back. Code 2 passes a
 * callback and a client id to u1. Code 3 passes a client id and a table array to l0. Each handled
 * code checks the interface token first; any other code falls back to Binder's own handling.
 */
package roomruntime;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.room.MultiInstanceInvalidationService$b;

public abstract class MultiInstanceInvalidationServiceStub extends Binder implements IInterface {
	
	public MultiInstanceInvalidationServiceStub() {
		attachInterface(this, "androidx.room.IMultiInstanceInvalidationService");
	}
	
	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		switch (code) {
			// Answers the standard descriptor query with this service's interface name.
			case INTERFACE_TRANSACTION: {
				reply.writeString("androidx.room.IMultiInstanceInvalidationService");
				return true;
			}
			case 1: {
				data.enforceInterface("androidx.room.IMultiInstanceInvalidationService");
				MultiInstanceInvalidationCallback callback =
						MultiInstanceInvalidationCallback.Stub.asInterface(data.readStrongBinder());
				String name = data.readString();
				// The cast means any subclass must be a MultiInstanceInvalidationService$b, or
				// this throws ClassCastException.
				int result = ((MultiInstanceInvalidationService$b) this).l1(callback, name);
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			}
			case 3: {
				data.enforceInterface("androidx.room.IMultiInstanceInvalidationService");
				int clientId = data.readInt();
				String[] tables = data.createStringArray();
				((MultiInstanceInvalidationService$b) this).l0(clientId, tables);
				return true;
			}
			case 2: {
				data.enforceInterface("androidx.room.IMultiInstanceInvalidationService");
				MultiInstanceInvalidationCallback callback =
						MultiInstanceInvalidationCallback.Stub.asInterface(data.readStrongBinder());
				int clientId = data.readInt();
				((MultiInstanceInvalidationService$b) this).u1(callback, clientId);
				reply.writeNoException();
				return true;
			}
		}
		return super.onTransact(code, data, reply, flags);
	}
	
	@Override
	public IBinder asBinder() {
		return this;
	}
}
