/*
 * Declares a single callback, onCall, which takes no arguments and returns nothing.
 */
package com.sy.sdk.able;

public interface PayDialogCallback {
    void onCall();
}
