package license.sdk;

import ly.img.android.AuthorizationException;

/**
 * The kind of editor a state belongs to. An editor's features are those its product's licence
 * grants; the licence is asked for once, and an editor without a valid licence cannot be used.
 */
public enum EditorType {
    UNKNOWN(null),
    VESDK(Product.VESDK);

    private final Product product;
    private License license;

    EditorType(Product product) {
        this.product = product;
    }

    /** True when this editor's licence grants [feature]; an unknown editor has none. */
    public boolean supports(Feature feature) {
        return product != null && requireLicense().hasFeature(feature);
    }

    /**
     * The verified licence of this editor's product, loaded on first use. Throws an
     * AuthorizationException with the licence check's message when there is no valid licence.
     */
    public synchronized License requireLicense() {
        if (license == null) {
            License loaded;
            try {
                loaded = new License(LicenseServer.requestLicense(SdkCore.getPackageName2(), product));
            } catch (LicenseException e) {
                throw new AuthorizationException(e.getMessage());
            }
            LicenseVerifier.VerificationResult result = new LicenseVerifier().verify(loaded);
            if (!result.isValid()) {
                throw new AuthorizationException(result.getErrorMessage());
            }
            if (!loaded.hasProduct(product)) {
                throw new AuthorizationException("The license does not cover " + product.key);
            }
            license = loaded;
        }
        return license;
    }
}
