// Stand-in for Okio's BufferedSink under its obfuscated name: extends okio.BufferedSink (made by n).
package d;

import java.io.IOException;

import okio.BufferedSink;

public interface e_2 extends BufferedSink {

    long a(t source) throws IOException;
}
