/*
 * Declares a no-argument callback that implementers run when an update is signalled.
 */
package org.wysaid.callback;

public interface UpdateCallback {

    void callbackCall();

}
