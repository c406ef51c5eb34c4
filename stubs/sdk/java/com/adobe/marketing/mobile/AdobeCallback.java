// Stand-in for the Adobe Mobile SDK's callback type (the SDK is not served by any registry): the
// one-argument callback that MobileCore.registerExtensions takes.
package com.adobe.marketing.mobile;

public interface AdobeCallback<T> {
    void call(T value);
}
