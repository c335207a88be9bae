/*
 * Products a license can unlock, each matched against its lowercase key from the license JSON.
 */
package license.sdk;

public enum Product {
    PESDK("pesdk"),
    VESDK("vesdk");

    String key;

    Product(String key) {
        this.key = key;
    }

    /**
     * Lowercases the key first, so "VESDK" matches VESDK; a null or unknown key returns null.
     */
    public static Product fromKey(String key) {
        if (key != null) {
            key = key.toLowerCase();
        }
        for (Product product : Product.values()) {
            if (product.key.equals(key)) {
                return product;
            }
        }
        return null;
    }
}
