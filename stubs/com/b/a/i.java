// Stand-in for dd-plist's NSObject under its obfuscated name: wraps com.dd.plist.NSObject.
package com.b.a;

import com.dd.plist.NSArray;
import com.dd.plist.NSDictionary;
import com.dd.plist.NSObject;
import com.dd.plist.NSString;

public class i {

    final NSObject real;

    i(NSObject real) {
        this.real = real;
    }

    static i wrap(NSObject real) {
        if (real instanceof NSDictionary) {
            return new g((NSDictionary) real);
        } else if (real instanceof NSString) {
            return new k((NSString) real);
        } else if (real instanceof NSArray) {
            return new d_2((NSArray) real);
        }
        return real != null ? new i(real) : null;
    }
}
