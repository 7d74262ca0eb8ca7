// Stand-in for dd-plist's NSDictionary under its obfuscated name: wraps com.dd.plist.NSDictionary.
package com.b.a;

import com.dd.plist.NSDictionary;

public class g extends i {

    g(NSDictionary real) {
        super(real);
    }

    public i a(String key) {
        return wrap(((NSDictionary) real).objectForKey(key));
    }
}
