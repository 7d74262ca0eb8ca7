// Stand-in for dd-plist's NSString under its obfuscated name: wraps com.dd.plist.NSString.
package com.b.a;

import com.dd.plist.NSString;

public class k extends i {

    k(NSString real) {
        super(real);
    }

    public String a() {
        return ((NSString) real).getContent();
    }
}
