package ly.img.android;

/** Stands in for the img.ly SDK's AuthorizationException: the editor is used without a licence for it. */
public class AuthorizationException extends RuntimeException {
    public AuthorizationException(String message) {
        super(message);
    }
}
