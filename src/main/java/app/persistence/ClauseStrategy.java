/*
 * Builds the SQL where clause BaseDao uses to pick an object's row.
 */
package app.persistence;

public interface ClauseStrategy<T>{
	public String getClause(T t);
}
