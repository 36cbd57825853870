/*
 * Source-retained integer constants for barcode formats, each on its own bit so that several can
 * be combined with bitwise OR; FORMAT_ALL_FORMATS (zero) and FORMAT_UNKNOWN (minus one) lie
 * outside that bit scheme.
 */
package com.brabefen.luna.commons.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Barcode format constants.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface BarcodeFormat {
    int FORMAT_CODE_128 = 0x0001;
    int FORMAT_CODE_39 = 0x0002;
    int FORMAT_CODE_93 = 0x0004;
    int FORMAT_CODABAR = 0x0008;
    int FORMAT_DATA_MATRIX = 0x0010;
    int FORMAT_EAN_13 = 0x0020;
    int FORMAT_EAN_8 = 0x0040;
    int FORMAT_ITF = 0x0080;
    int FORMAT_QR_CODE = 0x0100;
    int FORMAT_UPC_A = 0x0200;
    int FORMAT_UPC_E = 0x0400;
    int FORMAT_PDF417 = 0x0800;
    int FORMAT_AZTEC = 0x1000;
    int FORMAT_ALL_FORMATS = 0;

    int FORMAT_UNKNOWN = -1;

}
