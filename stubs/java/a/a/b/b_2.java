// Stand-in for io.socket.client.IO (socket.io-client 1.0.2) under the shrunk name the app's files
// use; a_2 is IO.Options with the fields they set.
package a.a.b;

import java.net.URISyntaxException;

import io.socket.client.IO;

public class b_2 {

    /** IO.socket(uri, opts) */
    public static z a(String uri, a_2 opts) throws URISyntaxException {
        IO.Options options = new IO.Options();
        options.transports = opts.i;
        options.forceNew = opts.a;
        options.reconnectionAttempts = opts.d;
        return new z(IO.socket(uri, options));
    }

    public static class a_2 {
        /** transports */
        public String[] i;
        /** forceNew */
        public boolean a;
        /** reconnectionAttempts: 0 for no limit */
        public int d;
    }
}
