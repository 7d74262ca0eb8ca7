// Stand-in for AppMsg.Style's obfuscated name: extends com.devspark.appmsg.AppMsg.Style.
package com.c.a;

import com.devspark.appmsg.AppMsg;

public class b_2 extends AppMsg.Style {

    b_2(AppMsg.Style style) {
        super(style.getDuration(), style.getBackground());
    }
}
