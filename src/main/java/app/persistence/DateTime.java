/*
 * Runtime field annotation: isDateTime true stores and reads a Date field with its time part;
 * absent or false keeps the date only.
 */
package app.persistence;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface DateTime {
	public boolean isDateTime() default false;
}
