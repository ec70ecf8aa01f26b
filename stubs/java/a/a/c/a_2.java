// Stand-in for io.socket.emitter.Emitter (socket.io-client 1.0.2) under the shrunk name the app's
// files use; only its Listener (a_3) is named by them.
package a.a.c;

public class a_2 {

    /** Emitter.Listener */
    public interface a_3 {
        void call(Object... args);
    }
}
