// Stand-in for Okio's ForwardingSource under its obfuscated name: extends okio.ForwardingSource.
package d;

import java.io.IOException;

import okio.Buffer;
import okio.ForwardingSource;

public abstract class j extends ForwardingSource implements t {

    public j(t delegate) {
        super(delegate);
    }

    public long a(d_2 sink, long byteCount) throws IOException {
        return super.read(sink.real, byteCount);
    }

    @Override
    public final long read(Buffer sink, long byteCount) throws IOException {
        return a(new d_2(sink), byteCount);
    }
}
