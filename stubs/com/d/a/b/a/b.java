// Stands in for the obfuscated name of Universal Image Loader's FailReason (1.9.5).
package com.d.a.b.a;

import com.nostra13.universalimageloader.core.assist.FailReason;

public class b extends FailReason {

    public b(FailType type, Throwable cause) {
        super(type, cause);
    }
}
