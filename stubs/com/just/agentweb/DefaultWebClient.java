// Replacement for AgentWeb (com.just.agentweb is not served): holds the choice of how links to other apps are opened.
package com.just.agentweb;

public class DefaultWebClient {

    private DefaultWebClient() {
    }

    /**
     * Only ASK exists here; the library's enum has more ways.
     */
    public enum OpenOtherPageWays {
        ASK
    }
}
