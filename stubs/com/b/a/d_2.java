// Stand-in for dd-plist's NSArray under its obfuscated name: wraps com.dd.plist.NSArray.
package com.b.a;

import com.dd.plist.NSArray;
import com.dd.plist.NSObject;

public class d_2 extends i {

    d_2(NSArray real) {
        super(real);
    }

    public i[] a() {
        NSObject[] array = ((NSArray) real).getArray();
        i[] result = new i[array.length];
        for (int n = 0; n < array.length; n++) {
            result[n] = wrap(array[n]);
        }
        return result;
    }
}
