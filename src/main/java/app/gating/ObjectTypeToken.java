/*
 * Gson type token for plain Object, subclassed so the generic type is captured.
 */
package app.gating;

import com.google.gson.reflect.TypeToken;

public final class ObjectTypeToken extends TypeToken<Object> {
}
