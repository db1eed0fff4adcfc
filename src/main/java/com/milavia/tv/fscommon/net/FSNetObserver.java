/*
 * Adapts java.util.Observer to a typed callback. An Observable publishes a NetAction holding three
 * network flags, and update passes it on to the subclass's notify. Subclasses only implement
 * notify and are registered with an Observable elsewhere.
 */
package com.milavia.tv.fscommon.net;

import java.util.Observable;
import java.util.Observer;

public abstract class FSNetObserver implements Observer {

    @Override
    public void update(Observable observable, Object data) {
        // The payload is cast without a check, so any argument that is not a NetAction throws
        // ClassCastException here. A null argument reaches notify as null.
        notify((NetAction) data);
    }

    public abstract void notify(NetAction data);

    public static class NetAction {
        private boolean isAvailable = false;
        private boolean isWifi = false;
        private boolean stopUsing = true;

        public NetAction(boolean isAvailable, boolean isWifi, boolean stopUsing) {
            this.isAvailable = isAvailable;
            this.isWifi = isWifi;
            this.stopUsing = stopUsing;
        }

        public boolean isAvailable() {
            return isAvailable;
        }

        public boolean isWifi() {
            return isWifi;
        }

        public boolean isStopUsing() {
            return stopUsing;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            NetAction netAction = (NetAction) o;

            return isAvailable == netAction.isAvailable && isWifi == netAction.isWifi
                    && stopUsing == netAction.stopUsing;

        }

    }
}
