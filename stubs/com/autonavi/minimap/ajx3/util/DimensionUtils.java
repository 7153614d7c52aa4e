/*
 * Stand-in for the JS engine's unit conversion (outside code, not served): a standard unit is one
 * density-independent pixel of this screen.
 */
package com.autonavi.minimap.ajx3.util;

import android.content.res.Resources;

public final class DimensionUtils {
    public static float standardUnitToPixelPrecise(float value) {
        return value * Resources.getSystem().getDisplayMetrics().density;
    }

    public static int standardUnitToPixel(float value) {
        return Math.round(standardUnitToPixelPrecise(value));
    }
}
