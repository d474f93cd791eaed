/*
 * Writes carrier, connection and network details into an Android Bundle. Top-level keys go
 * straight into the bundle. The network state and metered flag go into a "network" bundle nested
 * under "device", reusing nested bundles already present.
 */
package app.core;

import android.os.Bundle;
import android.text.TextUtils;

public final class DeviceInfoBundle implements BundleWriter {
    public final String carrier;
    public final int connectionCount;
    public final int globalNetworkType;
    public final int phoneType;
    public final boolean activeNetworkMetered;
    public final int activeNetworkState;

    @Override
    public final void applyTo(Object object) {
        Bundle bundle = (Bundle) object;

        // A null or empty carrier leaves the "carrier" key untouched rather than writing an empty
        // value.
        boolean hasCarrier = !TextUtils.isEmpty(this.carrier);
        if (hasCarrier) {
            bundle.putString("carrier", this.carrier);
        }

        // -2 is the only value that makes the condition false: connectionCount = -2 passes false,
        // while 0 or 5 pass true.
        BundleUtils.putIntIf(bundle, "cnt", this.connectionCount, this.connectionCount != -2);

        bundle.putInt("gnt", this.globalNetworkType);
        bundle.putInt("pt", this.phoneType);

        // An existing "device" bundle is reused, so keys other writers put there survive. A new
        // one is created only when absent, then stored back either way.
        Bundle deviceBundle = bundle.getBundle("device");
        if (deviceBundle == null) {
            deviceBundle = new Bundle();
        }

        bundle.putBundle("device", deviceBundle);

        // Same reuse rule one level down: "network" keeps any existing keys and gains only the two
        // below.
        Bundle networkBundle = deviceBundle.getBundle("network");
        if (networkBundle == null) {
            networkBundle = new Bundle();
        }

        deviceBundle.putBundle("network", networkBundle);

        networkBundle.putInt("active_network_state", this.activeNetworkState);
        networkBundle.putBoolean("active_network_metered", this.activeNetworkMetered);
    }

    public DeviceInfoBundle(String carrier, int connectionCount, int globalNetworkType, int phoneType, boolean activeNetworkMetered, int activeNetworkState) {
        this.carrier = carrier;
        this.connectionCount = connectionCount;
        this.globalNetworkType = globalNetworkType;
        this.phoneType = phoneType;
        this.activeNetworkMetered = activeNetworkMetered;
        this.activeNetworkState = activeNetworkState;
    }
}
