/*
 * Checks, under Robolectric, that Stub.asInterface hands back a same-process service object itself
 * but wraps any other binder in a proxy whose getIDs and getBoos calls go through transact. It
 * also checks that the proxy falls back to a default implementation when a call comes back
 * unhandled.
 */
package com.taltezo.opendevice.aidl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import com.taltezo.opendevice.stubs.DeviceIdServiceStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OpenDeviceIdentifierServiceTest {

    /** A binder of another process: no local interface, each call goes through transact. */
    private static Binder remote(final OpenDeviceIdentifierServiceShadow.Stub service, final boolean handled) {
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                // Because of the short-circuit, a false handled means the service never sees the
                // call, and returning false reports the code as unhandled; the second test depends
                // on this.
                return handled && service.onTransact(code, data, reply, flags);
            }
        };
    }

    @Test
    public void getsTheServiceAnswerInProcessAndThroughTheProxy() throws RemoteException {
        DeviceIdServiceStub service = new DeviceIdServiceStub("oaid-42", true);
        assertSame(service, OpenDeviceIdentifierServiceShadow.Stub.asInterface(service));

        OpenDeviceIdentifierServiceShadow proxy = OpenDeviceIdentifierServiceShadow.Stub.asInterface(remote(service, true));
        assertFalse(proxy instanceof DeviceIdServiceStub);
        assertEquals("oaid-42", proxy.getIDs());
        assertTrue(proxy.getBoos());
        // The null ids and false flag check that the proxy also carries a false boolean back, and
        // not only the true of the first service.
        assertFalse(OpenDeviceIdentifierServiceShadow.Stub.asInterface(remote(new DeviceIdServiceStub(null, false), true)).getBoos());
        assertNull(OpenDeviceIdentifierServiceShadow.Stub.asInterface(null));
    }

    @Test
    public void unhandledCallsFallBackToTheFirstDefaultImpl() throws RemoteException {
        OpenDeviceIdentifierServiceShadow proxy = OpenDeviceIdentifierServiceShadow.Stub.asInterface(remote(new DeviceIdServiceStub("x", true), false));
        // Only the first non-null setDefaultImpl call is expected to succeed. Null is refused, and
        // the later Default is refused, so the first default stays in place and the unhandled
        // proxy answers "default-ids" and true.
        assertFalse(OpenDeviceIdentifierServiceShadow.Stub.setDefaultImpl(null));
        assertTrue(OpenDeviceIdentifierServiceShadow.Stub.setDefaultImpl(new DeviceIdServiceStub("default-ids", true)));
        assertFalse(OpenDeviceIdentifierServiceShadow.Stub.setDefaultImpl(new OpenDeviceIdentifierServiceShadow.Default()));
        assertEquals("default-ids", proxy.getIDs());
        assertTrue(proxy.getBoos());
    }
}
