package auth;

import com.google.android.gms.common.internal.Objects;

/**
 * auth token
 */
public class Token {

    /**
     * token value
     */
    private String token;

    /**
     * Constructor
     * @param token
     */
    public Token(String token) {
        this.token = token;
    }

    /**
     * equals method
     * @param other
     * @return equals
     */
    @Override
    public boolean equals(Object other) {
        // instanceof also rejects null, and a subclass instance can still equal a Token.
        if (!(other instanceof Token)) {
            return false;
        } else {
            Token otherToken = (Token)other;
            // Objects.equal is null-safe, so two tokens holding null are equal.
            return Objects.equal(this.token, otherToken.token);
        }
    }

    /**
     * hashcode
     */
    @Override
    public int hashCode() {
        // The hash depends only on the token value, which keeps it consistent with equals.
        return Objects.hashCode(new Object[]{this.token});
    }

    /**
     * return value
     */
    @Override
    public String toString() {
        return Objects.toStringHelper(this).add("token", this.token).toString();
    }
}
