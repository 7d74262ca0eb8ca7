// Stand-in for Okio's Buffer under its obfuscated name: wraps okio.Buffer.
package d;

import okio.Buffer;

public class d_2 {

    final Buffer real;

    d_2(Buffer real) {
        this.real = real;
    }
}
