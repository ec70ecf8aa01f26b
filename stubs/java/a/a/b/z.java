// Stand-in for io.socket.client.Socket (socket.io-client 1.0.2) under the shrunk name the app's
// files use. Listeners are handed on wrapped: org.json.JSONObject arguments reach them as org.a.c_2.
package a.a.b;

import a.a.c.a_2;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import org.a.c_2;
import org.json.JSONObject;

public class z {
    private final Socket real;

    z(Socket real) {
        this.real = real;
    }

    /** on(event, fn) */
    public void a(String event, a_2.a_3 fn) {
        real.on(event, new Listener(fn));
    }

    /** emit(event, args) */
    public void a(String event, Object... args) {
        real.emit(event, args);
    }

    /** connect() */
    public void b() {
        real.connect();
    }

    /** off(event, fn): the wrapper equals the one on() added for the same fn */
    public void c(String event, a_2.a_3 fn) {
        real.off(event, new Listener(fn));
    }

    /** disconnect() */
    public void d() {
        real.disconnect();
    }

    private static final class Listener implements Emitter.Listener {
        private final a_2.a_3 fn;

        Listener(a_2.a_3 fn) {
            this.fn = fn;
        }

        @Override
        public void call(Object... args) {
            Object[] wrapped = args.clone();
            for (int i = 0; i < wrapped.length; i++) {
                if (wrapped[i] instanceof JSONObject) {
                    wrapped[i] = new c_2((JSONObject) wrapped[i]);
                }
            }
            fn.call(wrapped);
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Listener && ((Listener) o).fn == fn;
        }

        @Override
        public int hashCode() {
            return System.identityHashCode(fn);
        }
    }
}
