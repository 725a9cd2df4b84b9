/*
 * Completion hook passed with cart writes; the menu code uses it to redraw rows once a write
 * succeeds.
 */
package com.quametec.callback;

public interface CartCallback {

    void onSuccess();
}
