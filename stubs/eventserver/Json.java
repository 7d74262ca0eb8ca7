// Stand-in for the event platform's JSON conventions (part of the replacement server in stubs/eventserver): the
// shared mapper and the error answer.
package eventserver;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

class Json {

    static final ObjectMapper MAPPER = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    /**
     * An error answer. Its body satisfies the app's three readers: the bare code/devMsge/usrMsge (token interceptor,
     * auth client) and the same wrapped in "error" (error handler).
     */
    static class ApiError extends Exception {
        final int status;
        final String devMsge;

        ApiError(int status, String devMsge, String usrMsge) {
            super(usrMsge);
            this.status = status;
            this.devMsge = devMsge;
        }

        ObjectNode body() {
            ObjectNode error = MAPPER.createObjectNode();
            error.put("code", status);
            error.put("devMsge", devMsge);
            error.put("usrMsge", getMessage());
            ObjectNode body = error.deepCopy();
            body.set("error", error);
            return body;
        }
    }
}
