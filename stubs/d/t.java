// Stand-in for Okio's Source under its obfuscated name: extends okio.Source.
package d;

import okio.Source;

public interface t extends Source {
}
