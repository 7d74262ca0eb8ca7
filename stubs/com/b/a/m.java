// Stand-in for dd-plist's PropertyListParser under its obfuscated name: hands on to com.dd.plist.PropertyListParser.
package com.b.a;

import com.dd.plist.PropertyListParser;

import java.io.InputStream;

public final class m {

    private m() {
    }

    public static i b(InputStream is) throws Exception {
        return i.wrap(PropertyListParser.parse(is));
    }
}
