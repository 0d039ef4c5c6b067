/*
 * Callback with an OK handler taking a boolean and a cancel handler.
 */
package com.lorlatec.image.compressor;

public interface TwoButtonDialogListener {
    void onOk(boolean neverAsk);
    void onCancel();

}
