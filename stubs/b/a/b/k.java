// Stand-in for the Socket.IO client's Socket under its obfuscated name: hands on to io.socket:socket.io-client's Socket; a(event, args) = emit.
package b.a.b;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.net.URI;

public class k {

    private final Socket socket;

    public k(URI uri) {
        socket = IO.socket(uri);
    }

    public k a(String event, Object... args) {
        socket.emit(event, args);
        return this;
    }

    public void connect() {
        socket.connect();
    }

    public void disconnect() {
        socket.disconnect();
    }
}
