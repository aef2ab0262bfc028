// Stand-in for the Weex SDK's org.apache.weex.annotation.JSMethod (Apache Weex, not served here): marks a
// WXModule method that the page may call. WXSDKInstance.callModule invokes it, on the main thread when
// uiThread is true.
package org.apache.weex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JSMethod {
    boolean uiThread() default true;
}
