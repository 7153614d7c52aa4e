/*
 * Creates an OCR scan view through the JS host the way a page would, then checks how attribute
 * strings set on it change its frame configuration and mask rectangle. Before each test, a fresh
 * started WingActivity gets a page context, and the host builds the view registered under
 * Ajx3OcrScanView.TAG. Attributes then reach the view's property through Ajx.setAttribute. The
 * second test depends on the order of its calls, because hiddenMask only changes the mask once the
 * next frameRect arrives.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.WindowManager;

import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.bailongma.ajx3.ocr.Ajx3OcrScanView;

import galvazo.com.blm.business.wing.WingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OcrScanViewPropertyTest {
    private final Ajx ajx = Ajx.getInstance();
    private Activity activity;
    private Ajx3OcrScanView view;

    @Before
    public void createView() throws Exception {
        activity = Robolectric.buildActivity(WingActivity.class).setup().get();
        IAjxContext page = ajx.createContext(activity, "path/ocr.page.js");
        // Ajx.createView looks the tag up among the registered view classes. Nothing here
        // registers Ajx3OcrScanView.TAG, so this fails with a NullPointerException unless
        // something earlier did.
        view = (Ajx3OcrScanView) ajx.createView(page, Ajx3OcrScanView.TAG);
    }

    /**
     * Matches DimensionUtils: one unit is one density-independent pixel, rounded. At density 1.5,
     * px(10) is 15 and px(300) is 450.
     */
    private static int px(int units) {
        return Math.round(units * Resources.getSystem().getDisplayMetrics().density);
    }

    @Test
    public void attributesFillTheFrameConfigAndTheFrameRedrawsTheMask() {
        // The activity window must already carry FLAG_KEEP_SCREEN_ON right after setup, before any
        // attribute is set.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        ajx.setAttribute(view, "id", "card");
        // The frameRect value is left;top;width;height in units. The expected Rect adds the width
        // and height to left and top, so at density 1 it is (10, 20, 310, 220).
        ajx.setAttribute(view, "frameRect", "10;20;300;200");
        ajx.setAttribute(view, "type", "2");
        ajx.setAttribute(view, "count", "3");
        ajx.setAttribute(view, "autoScan", "true");
        ScanFrameConfig config = view.frameConfig;
        assertEquals("card", config.id);
        assertEquals(new Rect(px(10), px(20), px(10) + px(300), px(20) + px(200)), view.maskFrame);
        assertEquals(2, config.type);
        assertEquals(3, config.count);
        assertTrue(config.autoScan);
        // The holder must hand back one shared ScanConfig instance on every call.
        assertSame(ScanConfig.Holder.getInstance(), ScanConfig.Holder.getInstance());
    }

    @Test
    public void emptyFrameResetsAndHiddenMaskTakesEffectOnTheNextFrame() {
        ajx.setAttribute(view, "frameRect", "10;20;300;200");
        // An empty frameRect must reset the mask to an all-zero Rect, not to null.
        ajx.setAttribute(view, "frameRect", "");
        assertEquals(new Rect(0, 0, 0, 0), view.maskFrame);
        // Setting hiddenMask alone must leave the current mask untouched.
        ajx.setAttribute(view, "hiddenMask", "1");
        assertTrue(view.frameConfig.hiddenMask);
        assertEquals(new Rect(0, 0, 0, 0), view.maskFrame);
        // The next frameRect is the point where hiddenMask takes effect: maskFrame becomes null
        // instead of a rectangle.
        ajx.setAttribute(view, "frameRect", "1;1;1;1");
        assertNull(view.maskFrame);
        // "2" must turn hiddenMask off again; only "1" is shown turning it on.
        ajx.setAttribute(view, "hiddenMask", "2");
        assertFalse(view.frameConfig.hiddenMask);
    }
}
