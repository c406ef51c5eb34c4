// Stand-in for the Adobe Mobile SDK's Identity extension (the SDK is not served by any registry): only
// the class handle that the app registers with MobileCore.registerExtensions.
package com.adobe.marketing.mobile;

public final class Identity {
    public static final Class<?> EXTENSION = Identity.class;

    private Identity() {
    }
}
