/*
 * Checks a License in a fixed order: minimum SDK version, then the SHA256withRSA signature over
 * the signed payload, then platform and app identifier. verify turns every failure into a
 * VerificationResult carrying the message, so callers never see the exceptions. Licenses flagged
 * skipVerification still pass through the version and identity checks but skip the signature.
 */
package license.sdk;

import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.text.ParseException;

public final class LicenseVerifier {
    /**
     * Decodes the embedded key as X.509 SubjectPublicKeyInfo for RSA; on an algorithm or key-spec
     * error it prints the stack trace and returns null.
     */
    private PublicKey loadPublicKey() {
        try {
            String licencesKey = "MIICIjANBgkqhkiG9w0BAQEFAAOCAg8AMIICDlPAPhURwhiflsjqN0It2qLTuKMA\n1fwCnn4hKHl4YA0pFvv3NEnBXARP6tSHUclS+T1mi/XKw31vvNAvBQmRk6B/S9Yh\n15kAJJvhkddvTrGZD3sA5Ykk9oVyTwUTH8VhCJMPhXu6is34hpHSt06EKe4Lsm32\nJq4i3zyyvrM0iz4J6RpJIOjyx8LoZ0EsTRQpe01jYR5OoIHC5aj6RgAaPhN9AjkQ\n0aK9Nw70db8E931uxeAKdpSsc25iP6zL6wM8j5S6I5MptxIKRJmvfveKa+dAhTOD\n0kOJqH2kvPSkkbdfNJFZKtHgIhkMX2V97U/oCIg4ip/DYEnsEMtF9xXOWQhF089o\nIbrx5Frneo2GYVaBziLU+0+wpvofad5SinnX7YEnkkbvCC2safCm/PvfxmnHmCGs\nIyIfe57gZBsdb0E+eSZWervpR/ZYI0jMq/7SetKj4JVsa8Rv2FU2eGcaY+ada/py\nQQmn8gOJQrrQ4dwVMU2pN6DDwrD1LFc6jPLnnwKzM1igz4yi7rboBNbF3gZYFXGB\n2BNsUFKrka9EViXTMwxPdSMiiMxjwG7W7osZGtyAJqhbnE0i4+l+ge6xc70XpeW3\n0tcrB+cMtfNyUHKzcLQE2CjPRNQIZfcJ9PXC/kJjqWb+MxoD5UlipMZeIQWBnY9j\nVWmDBF/UABrjwHMnlGWzCH7FPkHUEY==";

            byte[] encodedPublicKey = Base64.decode(licencesKey, 0);

            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(encodedPublicKey);

            return keyFactory.generatePublic(keySpec);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void validateIdentity(License license) throws LicenseException {
        if (!license.getPlatform().equalsIgnoreCase("android")) {
            throw new LicenseException("The license that you specified is for another platform. Please download your license for the Android platform from your customer dashboard at https://www.vendor.example/login.");
        }
        String applicationPackageId = SdkCore.getPackageName2();
        if (!license.matchesIdentifier(applicationPackageId)) {
            throw new LicenseException("The bundle identifiers that you specified in your license file do not match the app's bundle identifier. Please update and redownload your license from your customer dashboard at https://www.vendor.example/login.");
        }

    }

    private void verifySignature(License license) throws SignatureException, LicenseException {
        try {
            // If either version fails to parse, the stack trace is printed and the check is
            // skipped; e.g. SDK 7.1.0 against minimum 8.0 compares as -1 and throws.
            if (license.minimumSdkVersion != null) {
                if (License.SemVersion.parse(SdkCore.getNormalizedVersion()).
                        compareVersion(License.SemVersion.parse(license.minimumSdkVersion)) < 0) {
                    throw new LicenseException("This license is designed for a newer version of the SDK");
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        boolean validationOk = false;
        if (!license.isSkipVerification()) {
            PublicKey publicKey = loadPublicKey();

            byte[] signatureBytes = Base64.decode(license.getSignature(), 0);
            // getBytes uses the platform default charset, and the bytes must match what was
            // signed, so any change to stripSignature or the whitespace handling in License alters
            // verification.
            byte[] dataBytes = license.getSignedPayload().getBytes();
            try {
                Signature sig = Signature.getInstance("SHA256withRSA");
                sig.initVerify(publicKey);
                sig.update(dataBytes);

                // Algorithm or key errors leave validationOk false, which is reported below as an
                // invalid signature.
                validationOk = sig.verify(signatureBytes);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (InvalidKeyException e) {
                e.printStackTrace();
            }

            if (!validationOk) {
                throw new LicenseException("The signature of your license is not valid. Please try to redownload your license from your customer dashboard at https://www.vendor.example/login.");
            }
        }
    }

    /**
     * Signature and version run before identity, so a license that fails both reports the
     * signature or version message.
     */
    public VerificationResult verify(License license) {
        VerificationResult result;
        try {
            verifySignature(license);
            validateIdentity(license);
            result = new VerificationResult(true, null, license.getApiToken());
        } catch (LicenseException ex) {
            result = new VerificationResult(false, ex.getMessage(), null);
        } catch (SignatureException se) {
            result = new VerificationResult(false, "Signature of given license was invalid.", null);
        }
        return result;
    }

    /**
     * The token argument is accepted but not stored; only validity and the message are kept.
     */
    public class VerificationResult {
        Boolean valid;
        String errorMessage;

        VerificationResult(Boolean valid, String errorMessage, String token) {
            this.valid = valid;
            this.errorMessage = errorMessage;
        }

        public String getErrorMessage() {
            return errorMessage;
        }

        public boolean isValid() {
            return valid;
        }
    }
}
