// Stand-in for the Socket.IO client's Socket under its obfuscated name (io.socket:socket.io-client is not on the class path): a(event, args) = emit; emitted events go to the listener the socket manager sets.
package b.a.b;

public class k {

    public interface Listener {
        void onEmit(String event, Object... args);
    }

    private final Listener listener;

    public k(Listener listener) {
        this.listener = listener;
    }

    public k a(String event, Object... args) {
        listener.onEmit(event, args);
        return this;
    }
}
