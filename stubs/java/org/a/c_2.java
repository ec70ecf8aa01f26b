// Stand-in for org.json.JSONObject as the socket.io payload type the app's files test for: the
// socket stand-in (a.a.b.z) wraps each org.json.JSONObject argument in one.
package org.a;

import org.json.JSONObject;

public final class c_2 {
    private final JSONObject real;

    public c_2(JSONObject real) {
        this.real = real;
    }

    /** The object as JSON text */
    @Override
    public String toString() {
        return real.toString();
    }
}
