/*
 * Parses a license, given as plain JSON or Base64-encoded JSON, into final fields, or builds a
 * demo license for one product. The parsing constructor separates the signed payload from the
 * signature, derives expiry flags from expires_at, and merges the listed features with ones
 * granted automatically to older license versions. LicenseVerifier reads the payload, signature,
 * platform and identifiers through the package-private getters, while other SDK code asks
 * hasFeature and hasProduct. SemVersion parses and orders dotted version strings for both the
 * license version and the minimum SDK check.
 */
package license.sdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.Date;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ly.img.android.AuthorizationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class License {
    private final String[] domains;
    final String minimumSdkVersion;

    private final String owner;
    private final String[] appIdentifiers;
    private final String platform;
    private final String apiToken;
    private final boolean enterpriseLicense;
    private final String version;

    private final Feature[] features;
    private final String signature;
    private final String signedPayload;
    private final boolean expired;
    private final boolean expiringSoon;
    private final boolean skipVerification;
    private Product[] products;

    /**
     * Takes the license text from an Android string resource rather than from a raw string.
     */
    License(int resourceId) throws LicenseException {
        this(getResourceString(resourceId), true);
    }

    License(String licenseBase64) throws LicenseException {
        this(licenseBase64, false);
    }

    private License(String licenseBase64, boolean fromAssets) throws LicenseException {
        licenseBase64 = licenseBase64.trim();

        // plain JSON licenses get line breaks and spaces stripped, anything else is Base64 decoded
        if (licenseBase64.startsWith("{")) {
            // Spaces are removed only when the text contains a line break, so single-line JSON
            // keeps its spaces; the signed payload is taken from whatever form remains.
            if (licenseBase64.indexOf("\n") >= 0) {
                licenseBase64 = licenseBase64.replace("\n", "").replace("\r", "");
                licenseBase64 = licenseBase64.replace(" ", "");
            }
        } else {
            // Flag 0 is Base64.DEFAULT; the decoded bytes become a String in the platform default
            // charset.
            licenseBase64 = new String(Base64.decode(licenseBase64, 0)).trim();
        }

        JSONObject parsedObj;
        try {
            // The payload comes from the same text that is parsed next, so the signature must
            // cover exactly this compacted or decoded JSON minus its signature entry.
            this.signedPayload = stripSignature(licenseBase64);

            parsedObj = new JSONObject(licenseBase64);

            this.signature = removeLineBreaks(parsedObj.getString("signature"));

            JSONArray domainsArr = parsedObj.getJSONArray("domains");
            domains = new String[domainsArr.length()];
            for (int i = 0; i < domains.length; i++) {
                domains[i] = domainsArr.getString(i);
            }

            owner = parsedObj.getString("owner");
            // A license without a version field is treated as 2.0, which is below 2.4 and so
            // receives the automatic features further down.
            version = parsedObj.has("version") ? parsedObj.getString("version") : "2.0";
            platform = parsedObj.getString("platform");
            apiToken = parsedObj.getString("api_token");
            enterpriseLicense = parsedObj.getBoolean("enterprise_license");

            // Null here means LicenseVerifier skips the minimum SDK version check.
            minimumSdkVersion = parsedObj.has("minimum_sdk_version") ? parsedObj.getString("minimum_sdk_version") : null;

            JSONArray identifiersArr = parsedObj.getJSONArray("app_identifiers");
            appIdentifiers = new String[identifiersArr.length()];
            for (int i = 0; i < identifiersArr.length(); i++) {
                appIdentifiers[i] = identifiersArr.getString(i);
            }

            long expiresAt;
            // expires_at is in Unix seconds; a missing or null value becomes Long.MAX_VALUE, so
            // such a license never counts as expired or expiring soon.
            if (parsedObj.has("expires_at") && !parsedObj.isNull("expires_at")) {
                expiresAt = parsedObj.getLong("expires_at");
            } else {
                expiresAt = Long.MAX_VALUE;
            }
            // Milliseconds are divided by 1000 so that now is in the same unit as expires_at.
            long now = new Date().getTime() / 1000;

            if (expiresAt < now) {
                skipVerification = false;
                expired = true;
                expiringSoon = false;
            } else if (expiresAt - 48 * 60 * 60 < now) {
                // Expiring soon means within 172800 seconds (48 hours); for expiresAt = now +
                // 3600, now + 3600 - 172800 < now holds, so this branch is taken.
                skipVerification = false;
                expired = false;
                expiringSoon = true;
                final long fExpiresAt = expiresAt;
                // A Toast must be shown from a Looper thread, so it is posted to the main looper;
                // AppContext must hold a context by the time the runnable runs.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(AppContext.getContext(),
                                "Your PESDK license expire soon at: " + new Date(fExpiresAt * 1000).toString(), Toast.LENGTH_LONG).show();
                    }
                });
            } else {
                skipVerification = false;
                expired = false;
                expiringSoon = false;
            }

            Feature[] autoActivemodules;

            try {
                // Versions below 2.4 get custom assets and white labeling, plus no export tracking
                // for enterprise licenses; an unparseable version gets nothing extra.
                if (SemVersion.parse(version).compareVersion(new SemVersion(2, 4, 0)) < 0) {
                    if (enterpriseLicense) {
                        autoActivemodules = new Feature[]{
                                Feature.NO_EXPORT_TRACKING,
                                Feature.ALLOW_CUSTOM_ASSET,
                                Feature.WHITE_LABEL};
                    } else {
                        autoActivemodules = new Feature[]{
                                Feature.ALLOW_CUSTOM_ASSET,
                                Feature.WHITE_LABEL};
                    }
                } else {
                    autoActivemodules = new Feature[0];
                }
            } catch (ParseException e) {
                autoActivemodules = new Feature[0];
            }

            // The automatic features are appended after the listed ones only when a features array
            // exists; without it the array is empty and hasFeature throws.
            if (parsedObj.has("features")) {
                JSONArray parsedModulesArr = parsedObj.getJSONArray("features");
                int moduleLength = parsedModulesArr.length();
                features = new Feature[moduleLength + autoActivemodules.length];
                for (int i = 0; i < moduleLength; i++) {
                    features[i] = Feature.fromKey(parsedModulesArr.getString(i));
                }
                System.arraycopy(autoActivemodules, 0, features, moduleLength, autoActivemodules.length);
            } else {
                features = new Feature[0];
            }


        } catch (JSONException e) {
            // A missing required key (signature, domains, owner, platform, api_token,
            // enterprise_license, app_identifiers) or a wrong value type ends here as a
            // LicenseException.
            throw new LicenseException("The license file could not be parsed.", e);
        }
        try {
            // Products are parsed in their own try so a malformed products entry never rejects the
            // license; any failure falls back to PESDK alone, and unknown keys become null
            // entries.
            if (parsedObj.has("products")) {
                JSONArray parsedProducts = parsedObj.getJSONArray("products");
                this.products = new Product[parsedProducts.length()];
                for (int i = 0; i < parsedProducts.length(); i++) {
                    this.products[i] = Product.fromKey(parsedProducts.getString(i));
                }
            } else {
                this.products = new Product[]{Product.PESDK};
            }
        } catch (Exception e) {
            this.products = new Product[]{Product.PESDK};
        }
    }

    /**
     * Feature set the demo constructor grants for PESDK.
     */
    private static final Feature[] pesdkFeatures = new Feature[]{
            Feature.TEXT,
            Feature.BRUSH,
            Feature.FOCUS,
            Feature.FRAME,
            Feature.MAGIC,
            Feature.CAMERA,
            Feature.FILTER,
            Feature.STICKER,
            Feature.OVERLAY,
            Feature.TRANSFORM,
            Feature.ADJUSTMENTS,
            Feature.TEXT_DESIGN,
            Feature.ALLOW_CUSTOM_ASSET,
    };
    /**
     * Feature set the demo constructor grants for VESDK: the PESDK list plus TRIM, AUDIO,
     * VIDEO_LIBRARY and COMPOSITION.
     */
    private static final Feature[] vesdkFeatures = new Feature[]{
            Feature.TRIM,
            Feature.TEXT,
            Feature.BRUSH,
            Feature.FOCUS,
            Feature.FRAME,
            Feature.MAGIC,
            Feature.CAMERA,
            Feature.FILTER,
            Feature.STICKER,
            Feature.OVERLAY,
            Feature.TRANSFORM,
            Feature.ADJUSTMENTS,
            Feature.TEXT_DESIGN,
            Feature.AUDIO,
            Feature.VIDEO_LIBRARY,
            Feature.COMPOSITION,
            Feature.ALLOW_CUSTOM_ASSET,
    };

    /**
     * Builds a demo license with no signature or payload; skipVerification makes matchesIdentifier
     * always pass and makes LicenseVerifier skip the signature check, while the platform check
     * still passes on android.
     */
    License(Product product) {
        domains = new String[]{"https://api.vendor.example"};
        owner = "DEMO";
        signature = null;
        appIdentifiers = null;
        platform = "android";
        apiToken = SdkCore.getPackageName2();
        signedPayload = null;
        enterpriseLicense = false;
        expiringSoon = false;
        expired = false;
        skipVerification = true;
        version = "2.4";
        minimumSdkVersion = null;
        features = product == Product.PESDK ? pesdkFeatures : vesdkFeatures;
        this.products = new Product[]{product};
    }

    static String getResourceString(int resourceId) {
        return AppContext.getContext().getString(resourceId);
    }

    /**
     * Removes everything from the character before the signature key up to, but not including, the
     * last character; for {"a":1,"signature":"xyz"} it deletes from index 6 (the comma) and leaves
     * {"a":1}, which assumes signature is the last key.
     */
    private String stripSignature(String input) {
        final String needle = "\"signature\"";
        int firstIndex = input.indexOf(needle);
        if (firstIndex >= 0) {
            firstIndex--; // also drop the character in front of the key
            int lastIndex = input.length() - 1;
            StringBuilder builder = new StringBuilder(input);
            builder.delete(firstIndex, lastIndex);
            return builder.toString();
        }
        return "";
    }

    private String removeLineBreaks(String input) {
        return input.replace("\n", "").replace("\r", "");
    }

    /**
     * Reads the asset with one read sized by available() and decodes the bytes as UTF-8.
     */
    static String readAsset(String assetName) throws IOException {
        InputStream inputStream = SdkCore.getResources().getAssets().open(assetName);
        byte[] bytes = new byte[inputStream.available()];
        inputStream.read(bytes);
        inputStream.close();

        return new String(bytes, "UTF-8");
    }

    final String getApiToken() {
        return apiToken;
    }

    /**
     * Compares case-insensitively and also accepts each listed identifier with ".test" appended,
     * so a license for com.x matches com.x.test.
     */
    final boolean matchesIdentifier(String identifier) {
        if (skipVerification) {
            return true;
        }
        for (int i = 0; i < appIdentifiers.length; i++) {
            if (appIdentifiers[i].equalsIgnoreCase(identifier) ||
                    (appIdentifiers[i] + ".test").equalsIgnoreCase(identifier)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Expiry only logs the message ten times; the lookup still runs, so an expired license can
     * still report a feature.
     */
    final boolean hasFeature(Feature module) {
        if (expired) {
            for (int i = 0; i < 10; i++) {
                Log.e("VENDOR", "Your trial license has expired. Please contact our sales staff at sales@vendor.example.");
            }

        }

        // An empty feature list throws AuthorizationException instead of returning false.
        if (this.features.length == 0) {
            throw new AuthorizationException("Please update your Licence version");
        }

        for (int i = 0; i < this.features.length; i++) {
            if (this.features[i] == module) {
                return true;
            }
        }
        return false;
    }

    /**
     * Matches by identity, so null entries left by an unknown product key never match a non-null
     * argument.
     */
    final boolean hasProduct(Product product) {
        for (Product p : this.products) {
            if (product == p) {
                return true;
            }
        }
        return false;
    }

    /**
     * Orders versions by major, then minor, then patch; compareTo casts its argument, so comparing
     * with anything else throws ClassCastException.
     */
    static class SemVersion implements Comparable {
        /**
         * The pattern always has three groups, so groupCount is always 3; absent parts match as
         * empty strings and the "0" prefix turns them into 0, e.g. "2.4" gives 2, 4, 0.
         */
        private static Pattern pattern = Pattern.compile("([0-9]+)[.]?([0-9]*)[.]?([0-9]*)");
        int major;
        int minor;
        int patch;

        SemVersion(int major, int minor, int patch) {
            this.major = major;
            this.minor = minor;
            this.patch = patch;
        }

        static SemVersion parse(String versionString) throws ParseException {
            String majorS;
            String minorS;
            String patchS;
            Matcher matcher = pattern.matcher(versionString);
            try {
                // find searches anywhere in the string, so "v3.1" yields 3, 1, 0; a string with no
                // digits, or a number too large for an int, ends in the ParseException below.
                if (matcher.find()) {
                    MatchResult result = matcher.toMatchResult();
                    majorS = result.groupCount() >= 1 ? result.group(1) : "1";
                    minorS = result.groupCount() >= 2 ? result.group(2) : "0";
                    patchS = result.groupCount() >= 3 ? result.group(3) : "0";
                    return new SemVersion(Integer.parseInt("0" + majorS),
                            Integer.parseInt("0" + minorS),
                            Integer.parseInt("0" + patchS)
                    );
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            throw new ParseException("Version string \"" + versionString + "\" is not in SemVersion Format", 0);
        }

        public int compareVersion(SemVersion otherVersion) {
            if (this.major < otherVersion.major) {
                return -1;
            }
            if (this.major > otherVersion.major) {
                return 1;
            }

            if (this.minor < otherVersion.minor) {
                return -1;
            }
            if (this.minor > otherVersion.minor) {
                return 1;
            }

            if (this.patch < otherVersion.patch) {
                return -1;
            }
            if (this.patch > otherVersion.patch) {
                return 1;
            }

            return 0;
        }

        @Override
        public int compareTo(Object another) {
            return compareVersion((SemVersion) another);
        }
    }

    // ends the process once a license object is garbage collected
    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
        System.exit(0);
    }

    final String[] getDomains() {
        return domains;
    }

    final String getSignedPayload() {
        return signedPayload;
    }

    final String getPlatform() {
        return platform;
    }

    final String getSignature() {
        return signature;
    }

    final boolean isSkipVerification() {
        return skipVerification;
    }
}
