/*
 * Checks two things about the callback binder. First, asInterface given a stub that lives in the
 * same process hands back that same stub. Second, a call made through a Proxy that wraps the stub
 * reaches the stub's onInvalidation with the same table names.
 */
package roomruntime;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertSame;

import android.os.IBinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MultiInstanceInvalidationCallbackTest {

    @Test
    public void aStubIsFoundLocallyAndTakesTheInvalidationsSentToIt() throws Exception {
        // A one-element array lets the anonymous stub record the tables it receives, since a
        // captured local cannot be reassigned.
        String[][] seen = new String[1][];
        MultiInstanceInvalidationCallback.Stub stub = new MultiInstanceInvalidationCallback.Stub() {
            @Override
            public void onInvalidation(String[] tables) {
                seen[0] = tables;
            }

            @Override
            public IBinder asBinder() {
                return this;
            }
        };
        assertSame(stub, MultiInstanceInvalidationCallback.Stub.asInterface(stub));
        new MultiInstanceInvalidationCallback.Stub.Proxy(stub).onInvalidation(new String[] {"dars"});
        assertArrayEquals(new String[] {"dars"}, seen[0]);
    }
}
