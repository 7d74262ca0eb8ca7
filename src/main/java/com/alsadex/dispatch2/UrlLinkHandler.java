/*
 * convert turns a value into a Uri or null, and matches passes it to openUri. openUri returns
 * false for null and otherwise returns whatever IntentLauncher.openUrl reports.
 */
package com.alsadex.dispatch2;

import android.content.Context;
import android.net.Uri;

import com.alsadex.utils.IntentLauncher;
import com.alsadex.logging.Logger;

/**
 * Opens a link value through IntentLauncher; it accepts a Uri or anything whose string form parses.
 */
class UrlLinkHandler extends LinkHandler<Uri> {
    private Context context;

    public UrlLinkHandler(Context context) {
        this.context = context;
    }

    public boolean openUri(Uri uri) {
        if (uri == null) {
            return false;
        }
        return IntentLauncher.openUrl(context, uri.toString());
    }

    /**
     * Matching here means opening, so true means the URL was launched.
     */
    @Override
    public boolean matches(Uri input) {
        return openUri(input);
    }

    protected Uri parseUri(Object uri) {
        Uri result = null;
        if (uri == null) {
            result = null;
        } else if (uri instanceof Uri) {
            result = (Uri) uri;
        } else {
            // A parse failure is logged and leaves the result null, which openUri then reports as
            // false.
            try {
                result = Uri.parse(uri.toString());
            } catch (Exception ex) {
                Logger.d(ex, "Error trying to parse %s to URI", uri);
            }
        }
        return result;
    }

    @Override
    protected Uri convert(Object value) {
        return parseUri(value);
    }
}
