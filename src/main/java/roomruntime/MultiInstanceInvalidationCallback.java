/*
 * Defines a Binder interface that carries the names of invalidated tables between processes. Stub
 * turns incoming transaction 1 into an onInvalidation call. Proxy writes the interface token and
 * the table array and sends them without waiting for a reply. asInterface decides which side a
 * caller gets.
 */
package roomruntime;

public interface MultiInstanceInvalidationCallback extends android.os.IInterface {
	public void onInvalidation(java.lang.String[] tables) throws android.os.RemoteException;
	
	public abstract static class Stub extends android.os.Binder implements MultiInstanceInvalidationCallback {
		
		public Stub() {
			attachInterface(this, "androidx.room.IMultiInstanceInvalidationCallback");
		}
		
		// Code 1 is the one-way invalidation the Proxy sends. Other codes go to Binder's default
		// handling.
		@Override
		public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
			if (code == 1) {
				// Checks the token Proxy writes first; a mismatching token makes enforceInterface
				// throw SecurityException before the array is read.
				data.enforceInterface("androidx.room.IMultiInstanceInvalidationCallback");
				onInvalidation(data.createStringArray());
				return true;
			}
			return super.onTransact(code, data, reply, flags);
		}
		
		public static MultiInstanceInvalidationCallback asInterface(android.os.IBinder obj) {
			if (obj == null) return null;
			
			// A binder living in this process returns its own implementation, so calls skip
			// parceling; otherwise a Proxy wraps the remote binder.
			android.os.IInterface iin = obj.queryLocalInterface("androidx.room.IMultiInstanceInvalidationCallback");
			if (iin != null && iin instanceof MultiInstanceInvalidationCallback) {
				return ((MultiInstanceInvalidationCallback) iin);
			}
			return new MultiInstanceInvalidationCallback.Stub.Proxy(obj);
		}
		
		public static class Proxy implements MultiInstanceInvalidationCallback {
			public android.os.IBinder remote;
			
			public Proxy(android.os.IBinder remote) {
				this.remote = remote;
			}
			
			@Override
			public android.os.IBinder asBinder() {
				return remote;
			}
			
			@Override
			public void onInvalidation(String[] tables) throws android.os.RemoteException {
				android.os.Parcel data = android.os.Parcel.obtain();
				try {
					data.writeInterfaceToken("androidx.room.IMultiInstanceInvalidationCallback");
					data.writeStringArray(tables);
					// FLAG_ONEWAY with a null reply parcel means the call returns without waiting,
					// and nothing is read back from the other side.
					remote.transact(1,
							data, null, android.os.IBinder.FLAG_ONEWAY);
				} finally {
					// Recycled in finally so the pooled parcel is returned even when transact
					// throws.
					data.recycle();
				}
			}
		}
	}
}
