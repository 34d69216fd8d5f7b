/*
 * Runtime field annotation naming the cursor column that CursorMapper.mapField reads in place of
 * the field name.
 */
package app.persistence;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface ColumnName {
	public String columnName();
}
