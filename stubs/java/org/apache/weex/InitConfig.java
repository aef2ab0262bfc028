// Stand-in for the Weex SDK's org.apache.weex.InitConfig (Apache Weex, not served here): the adapter set
// passed to WXSDKEngine.initialize. The stand-in engine takes no adapters, so it carries nothing.
package org.apache.weex;

public class InitConfig {

    private InitConfig() {
    }

    public static class Builder {

        public InitConfig build() {
            return new InitConfig();
        }
    }
}
