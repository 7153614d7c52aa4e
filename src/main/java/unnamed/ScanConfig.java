/*
 * Process-wide holder for the OCR scan result listener and scan type, reached through
 * Holder.getInstance(). The private constructor keeps the eagerly created instance the only one,
 * and its public fields are shared mutable state.
 */
package unnamed;

import com.bailongma.ajx3.ocr.Ajx3OcrScanView;
import com.gaodehuaian.driver.common.R;

/**
 * extra info
 */
public final class ScanConfig {
    public final int appNameResId = R.string.old_app_name;
    public Ajx3OcrScanView.ResultListener resultListener;
    public Ajx3OcrScanView.ScanType scanType;

    private ScanConfig() {

    }

    /**
     * single ton
     */
    public static final class Holder {
        private static ScanConfig instance = new ScanConfig();

        public static ScanConfig getInstance() {
            return instance;
        }
    }
}
