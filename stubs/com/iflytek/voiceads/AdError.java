// Stand-in for the iFlytek ad SDK, an ad service: see IFLYNativeAd.
package com.iflytek.voiceads;

public class AdError {

    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public String getErrorDescription() {
        return message;
    }
}
