/*
 * Stand-in for an outside ad SDK's static set-up class (identity unknown): keys and mode are
 * accepted and ignored. Ads never fill here.
 */
package unnamed;

public class AdConfig {
    public static void setAppKey(String appKey) {
    }

    public static void setSecretKey(String secretKey) {
    }

    public static void setMode(int mode) {
    }

    public static void setLicenseKey(String licenseKey) {
    }
}
