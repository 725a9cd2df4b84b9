/*
 * A single callback that asks its implementer to refresh its adapter.
 */
package com.quametec.listener.home;

public interface HomeListener {

    void notifyAdapter();
}
