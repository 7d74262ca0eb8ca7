// Stand-in for Okio's BufferedSource under its obfuscated name: extends okio.BufferedSource (made by n).
package d;

import okio.BufferedSource;

public interface f extends t, BufferedSource {
}
