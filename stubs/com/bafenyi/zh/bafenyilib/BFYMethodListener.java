// Stand-in for the maker's BFY SDK listeners (not rebuilt), as the app implements them.
package com.bafenyi.zh.bafenyilib;

import com.bafenyi.zh.bafenyilib.util.Enum.ShowActiveWindowType;
import com.bafenyi.zh.bafenyilib.util.Enum.ShowUpdateType;

public class BFYMethodListener {

    public interface GetActiveWindowResult {
        void onResult(ShowActiveWindowType showActiveWindowType);
    }

    public interface GetUpdateResult {
        void onResult(ShowUpdateType showUpdateType);
    }

    public interface GetChannelResult {
        void onResult(String channel);
    }

    public interface GetSplashReportResult {
        void onResult(boolean isError, String msg, int resultCode);
    }
}
