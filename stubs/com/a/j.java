// Stand-in for the XiTi tag SDK's offline mode enum under its obfuscated name (SDK not on Maven Central).
package com.a;

public enum j {
    /** Hits are sent at once. */
    OfflineModeNever,
    /** Hits are kept while there is no connection. */
    OfflineModeRequired,
    /** Hits are always kept until flushed. */
    OfflineModeAlways
}
