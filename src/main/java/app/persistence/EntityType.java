/*
 * Gives the entity class that CursorMapper instantiates for each row BaseDao reads.
 */
package app.persistence;

public interface EntityType<T> {
	Class<T> getClassType();
}
