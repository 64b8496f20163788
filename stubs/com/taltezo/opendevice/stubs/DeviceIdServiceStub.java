// Stand-in for a phone's device-ID service, not a real one: a Binder Stub that answers with the
// identifiers the device was given, as the system's service would.
package com.taltezo.opendevice.stubs;

import com.taltezo.opendevice.aidl.OpenDeviceIdentifierServiceShadow;

public class DeviceIdServiceStub extends OpenDeviceIdentifierServiceShadow.Stub {
    private final String ids;
    private final boolean boos;

    public DeviceIdServiceStub(String ids, boolean boos) {
        this.ids = ids;
        this.boos = boos;
    }

    @Override
    public String getIDs() {
        return ids;
    }

    @Override
    public boolean getBoos() {
        return boos;
    }
}
