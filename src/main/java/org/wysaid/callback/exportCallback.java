/*
 * Declares a callback that receives an integer progress value, forwarded by the native library
 * wrappers.
 */
package org.wysaid.callback;

public interface exportCallback {

    void callbackCall(int progress);

}
