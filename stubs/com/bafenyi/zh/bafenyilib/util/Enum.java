// Stand-in for the maker's BFY SDK enums (not rebuilt).
package com.bafenyi.zh.bafenyilib.util;

public class Enum {

    public enum ShowActiveWindowType { ShowActiveWindowTypeNone, ShowActiveWindowTypeScore, ShowActiveWindowTypeShare }

    public enum ShowUpdateType { ShowUpdateTypeNone, ShowUpdateTypeNormalUpdate, ShowUpdateTypeForceUpdate }

    public enum UrlType { UrlTypeFeedBack, UrlTypeMoreApp }
}
