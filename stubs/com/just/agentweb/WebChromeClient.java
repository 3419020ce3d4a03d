// Replacement for AgentWeb (com.just.agentweb is not served): the WebChromeClient the app subclasses; it is android.webkit's.
package com.just.agentweb;

public class WebChromeClient extends android.webkit.WebChromeClient {
}
