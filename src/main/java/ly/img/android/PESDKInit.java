package ly.img.android;

import build.BuildInfo;

import androidx.annotation.Keep;

/**
 * PESDKInit
 */
@Keep
public class PESDKInit {
    @Keep
    public static String VERSION_NAME = BuildInfo.versionName;

    /**
     * init method
     */
    @Keep
    private static void init() {
    }

}
