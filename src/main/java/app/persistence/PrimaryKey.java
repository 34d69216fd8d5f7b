/*
 * Marks the field whose name and value BaseDao's primary key helpers return; setting isPrimaryKey
 * false makes their scan skip it.
 */
package app.persistence;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface PrimaryKey {
	public boolean isPrimaryKey() default true;
}
