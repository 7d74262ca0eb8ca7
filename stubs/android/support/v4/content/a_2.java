// Stand-in for AsyncTaskLoader's obfuscated name: extends android.support.v4.content.AsyncTaskLoader (c() = loadInBackground).
package android.support.v4.content;

import android.content.Context;

public abstract class a_2 extends AsyncTaskLoader<Object> {

    public a_2(Context context) {
        super(context);
    }

    public abstract Object c();

    @Override
    public Object loadInBackground() {
        return c();
    }
}
