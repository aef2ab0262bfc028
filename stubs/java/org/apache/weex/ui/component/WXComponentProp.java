// Stand-in for the Weex SDK's org.apache.weex.ui.component.WXComponentProp (Apache Weex, not served here):
// marks the setter of a component attribute by its name in the page.
package org.apache.weex.ui.component;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface WXComponentProp {
    String name();
}
