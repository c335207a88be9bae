/*
 * Marker annotation with no elements, allowed on types and methods and kept at runtime so
 * reflection can see it.
 */
package app.gating;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ ElementType.TYPE, ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
public @interface GatingMarker {}
