// Replacement for AgentWeb (com.just.agentweb is not served): the WebViewClient the app subclasses; it is android.webkit's.
package com.just.agentweb;

public class WebViewClient extends android.webkit.WebViewClient {
}
