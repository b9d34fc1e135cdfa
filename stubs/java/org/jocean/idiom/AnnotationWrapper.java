/* Stand-in for the org.jocean library, which no registry serves: only the members this project calls. */
package org.jocean.idiom;

import java.lang.annotation.Annotation;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a request type with its HTTP method annotation, e.g. @AnnotationWrapper(POST.class). */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AnnotationWrapper {
    Class<? extends Annotation> value();
}
