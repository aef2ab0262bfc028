// Stand-in for the Weex SDK's org.apache.weex.ui.action.BasicComponentData (Apache Weex, not served here):
// the description of a component node (its ref, type and parent's ref) handed to a WXComponent. Nothing
// here reads it, so the stand-in keeps none of it.
package org.apache.weex.ui.action;

public class BasicComponentData {

    public BasicComponentData(String ref, String componentType, String parentRef) {
    }
}
