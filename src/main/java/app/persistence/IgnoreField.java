/*
 * Marker excluding a field both from row writing in BaseDao.genericContentValues and from cursor
 * reading in CursorMapper.
 */
package app.persistence;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface IgnoreField {

}
