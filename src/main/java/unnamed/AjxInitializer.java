/*
 * Registers the sctx module and the OCR scan view, under its TAG, with the Ajx engine, then
 * installs a new JsBridge on the bridge manager. Calling it again replaces that bridge.
 */
package unnamed;

import android.app.Application;

import com.autonavi.common.utils.Logs;
import com.autonavi.minimap.ajx3.Ajx;
import com.bailongma.ajx3.ocr.Ajx3OcrScanView;

import galvazo.com.blm.business.sctx.ModuleSCTX;

/**
 * Registers the app's JS module and view with the JS engine and sets the bridge its pages use.
 */
public final class AjxInitializer {
    public static boolean initialized = false;

    public static void initAuiEngine(Application application) {
        Ajx.getInstance().registerModule(ModuleSCTX.class);
        Ajx.getInstance().registerView(Ajx3OcrScanView.TAG, Ajx3OcrScanView.class);
        AjxBridgeManager.getInstance().jsBridge = new AjxBridgeManager.JsBridge();
        Logs.d("AjxInitializer", application.getPackageName() + ": module " + ModuleSCTX.MODULE_NAME + ", view " + Ajx3OcrScanView.TAG);
    }
}
