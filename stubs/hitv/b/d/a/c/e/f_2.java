/*
 * Stand-in (the ORM is not served): the table annotation of an entity class, under the name its
 * callers import.
 */
package b.d.a.c.e;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface f_2 {
    String name();
}
