// The attendee directory's socket channel of the event server's replacement: Socket.IO (protocol 4) over Engine.IO
// (protocol 3) long polling under /socket.io/. It opens sessions, answers pings, and keeps each event the app emits
// as received kind "socket": {"event": name, "args": [arguments]}.
package eventserver;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class SocketChannel {

    /** How long a poll waits for packets; below the client's 10 s read timeout. */
    private static final long HOLD_MILLIS = 5000;

    private final UserData data;
    // session id -> packets waiting for the session's next poll
    private final Map<String, List<String>> sessions = new HashMap<String, List<String>>();

    SocketChannel(UserData data) {
        this.data = data;
    }

    /** GET without a session opens one; GET with one waits for its packets; POST carries the client's packets. */
    EventServer.Reply serve(EventServer.Call c) throws Exception {
        String sid = c.query.get("sid");
        if (sid == null) {
            sid = UUID.randomUUID().toString();
            synchronized (sessions) {
                sessions.put(sid, new ArrayList<String>());
            }
            ObjectNode open = Json.MAPPER.createObjectNode();
            open.put("sid", sid);
            // No upgrades are offered, so the client stays on long polling, whereas an Engine.IO
            // server normally offers websocket.
            open.putArray("upgrades");
            open.put("pingInterval", 25000);
            // The announced timeout is never enforced: a session lasts until the client posts a
            // close packet, whereas an Engine.IO server drops a session whose pings stop.
            open.put("pingTimeout", 60000);
            // "0": the Engine.IO session is open; "40": the client is connected to the default namespace
            return payload(Arrays.asList("0" + Json.MAPPER.writeValueAsString(open), "40"));
        }
        List<String> queue;
        synchronized (sessions) {
            queue = sessions.get(sid);
        }
        if (queue == null) {
            throw new Json.ApiError(400, "unknown_sid", "Session ID unknown");
        }
        if (c.method.equals("POST")) {
            for (String packet : decode(new String(c.body, StandardCharsets.UTF_8))) {
                if (packet.equals("2")) {
                    send(queue, "3");
                } else if (packet.startsWith("42")) {
                    ArrayNode event = (ArrayNode) Json.MAPPER.readTree(packet.substring(2));
                    ObjectNode entry = Json.MAPPER.createObjectNode();
                    entry.put("event", event.get(0).asText());
                    ArrayNode args = entry.putArray("args");
                    for (int i = 1; i < event.size(); i++) {
                        args.add(event.get(i));
                    }
                    data.record("socket", entry);
                } else if (packet.equals("1")) {
                    synchronized (sessions) {
                        sessions.remove(sid);
                    }
                    send(queue, "6");
                }
            }
            return new EventServer.Reply(200, "text/html", "ok".getBytes(StandardCharsets.UTF_8));
        }
        List<String> out;
        synchronized (queue) {
            long end = System.currentTimeMillis() + HOLD_MILLIS;
            try {
                while (queue.isEmpty() && System.currentTimeMillis() < end) {
                    queue.wait(Math.max(1, end - System.currentTimeMillis()));
                }
            } catch (InterruptedException e) {
                // the server stops
            }
            out = new ArrayList<String>(queue);
            queue.clear();
        }
        // "6": nothing to send (noop)
        return payload(out.isEmpty() ? Collections.singletonList("6") : out);
    }

    private static void send(List<String> queue, String packet) {
        synchronized (queue) {
            queue.add(packet);
            queue.notifyAll();
        }
    }

    /** A text payload: each packet as its length, ":" and itself. */
    private static EventServer.Reply payload(List<String> packets) {
        StringBuilder body = new StringBuilder();
        for (String packet : packets) {
            body.append(packet.length()).append(':').append(packet);
        }
        return new EventServer.Reply(200, "text/plain; charset=UTF-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static List<String> decode(String payload) throws Json.ApiError {
        List<String> packets = new ArrayList<String>();
        int i = 0;
        while (i < payload.length()) {
            int colon = payload.indexOf(':', i);
            if (colon < 0) {
                throw new Json.ApiError(400, "bad_payload", "Bad payload");
            }
            int end = colon + 1 + Integer.parseInt(payload.substring(i, colon));
            packets.add(payload.substring(colon + 1, end));
            i = end;
        }
        return packets;
    }
}
