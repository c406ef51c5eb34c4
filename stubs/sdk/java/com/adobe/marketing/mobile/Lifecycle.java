// Stand-in for the Adobe Mobile SDK's Lifecycle extension (the SDK is not served by any registry): only
// the class handle that the app registers with MobileCore.registerExtensions.
package com.adobe.marketing.mobile;

public final class Lifecycle {
    public static final Class<?> EXTENSION = Lifecycle.class;

    private Lifecycle() {
    }
}
