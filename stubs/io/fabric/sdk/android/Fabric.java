// A stand-in for Fabric, whose crash-reporting service no registry here serves: it takes the
// kits that it is given and reports nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    public static Fabric with(Context context, Object... kits) {
        return new Fabric();
    }
}
