/*
 * Subclass of the barcode library's CaptureActivity that adds no behaviour of its own.
 */
package com.belnetra.edicolascanner2;

import com.journeyapps.barcodescanner.CaptureActivity;

public class AnyOrientationCaptureActivity extends CaptureActivity {
}
