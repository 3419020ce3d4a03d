// Stand-in for the maker's BFY SDK request listener (not rebuilt).
package com.bafenyi.zh.bafenyilib.request;

import java.util.ArrayList;

public class BFYRequestListener {

    public interface getMoreAppPicResult {
        void onResult(boolean success, ArrayList<String> iconUrlArray);
    }
}
