// Stand-in for the maker's BFY SDK requests (not rebuilt): the more-apps pictures are the app's
// own placeholders, the same as BFYConfig.getMoreAppPics.
package com.bafenyi.zh.bafenyilib.request;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;

import java.util.ArrayList;

public class BFYRequest {

    public static void getMoreAppPic(BFYRequestListener.getMoreAppPicResult result) {
        result.onResult(true, new ArrayList<>(BFYConfig.getMoreAppPics()));
    }
}
