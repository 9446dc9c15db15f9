// Stand-in for xUtils 2.x (com.lidroid.xutils), written for this project: the app only keeps a
// reference to a handler and uses its State enum, so that is all there is.
package com.lidroid.xutils.http;

public class HttpHandler {

    /** Download state; value() is the int carried in events and stored in the database. */
    public enum State {
        WAITING(0), STARTED(1), LOADING(2), FAILURE(3), CANCELLED(4), SUCCESS(5), NULL(6);

        private final int value;

        State(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }

        /** The state whose value() is value; throws IllegalArgumentException for any other int. */
        public static State valueOf(int value) {
            for (State state : values()) {
                if (state.value == value) {
                    return state;
                }
            }
            // Any other value throws here, whereas xUtils' valueOf returns FAILURE for it.
            throw new IllegalArgumentException("No HttpHandler.State with value " + value);
        }
    }
}
