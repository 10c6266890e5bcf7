/*
 * A no-argument action; NOOP is a shared instance that does nothing.
 */
package com.telnonia.app.event.share.permission;

public interface Callback {
    Callback NOOP = new Callback() {
        @Override
        public void run() {
        }
    };

    void run();
}
