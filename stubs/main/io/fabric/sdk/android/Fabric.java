// Stand-in for Fabric (io.fabric.sdk.android), which starts the crash reporting kits the app
// passes to it; no registry serves it here, so it starts nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static void with(Context context, Object... kits) {
    }
}
