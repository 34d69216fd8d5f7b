/*
 * Generic SQLite data access base for one table, whose name subclasses put in TB_Name. Each public
 * read or write gets the shared DatabaseHelper, opens it, runs one of the protected query methods
 * and calls release in finally, catching any exception and reporting it as false or null. Rows for
 * update and delete are picked by where clauses from two pluggable ClauseStrategy objects, rows
 * are written from the subclass's createContent, and cursors are turned into objects by
 * CursorMapper using getClassType. genericContentValues and the primary key helpers read an
 * object's declared fields through reflection and annotations.
 */
package app.persistence;

import android.content.ContentValues;
import android.database.Cursor;

import com.tormerel.recipes.common.Crypto;
import com.tormerel.recipes.model.Dish;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.List;

public abstract class BaseDao<T> implements EntityType<T> {

	public static String Proc_CheckSendToBackEndByTableName = "dbo.Proc_CheckSendToBackEndByTableName";
	public static String Proc_DeleteSyncDataByObjectId = "dbo.Proc_DeleteSyncDataByObjectId";
	/**
	 * Table used by every query; a subclass must set it before any query runs.
	 */
	protected String TB_Name = "";
	/**
	 * Optional; while null, whereClauseUpdate yields null and queryUpdate returns false without
	 * touching the table.
	 */
	protected ClauseStrategy<T> updateClauseStragory;
	/**
	 * Optional; while null, whereClauseDelete yields null, and SQLiteDatabase.delete with a null
	 * where clause removes every row of the table.
	 */
	protected ClauseStrategy<T> deleteClauseStragory;

	public void setUpdateClauseStragory(ClauseStrategy<T> strategory) {
		this.updateClauseStragory = strategory;
	}

	public void setDeleteClauseStragory(ClauseStrategy<T> strategory) {
		this.deleteClauseStragory = strategory;
	}

	/**
	 * Returns null rather than an empty list when mapping throws; CursorMapper closes the cursor
	 * in either case.
	 */
	protected List<T> getFromCursor(Cursor c) {
		try {
			return CursorMapper.getInstance().mapCursorToList(c, getClassType());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Succeeds only when at least one row was removed; the where clause is passed as complete SQL
	 * text with no bind arguments.
	 */
	protected boolean queryDelete(DatabaseHelper db, T obj, boolean needSync) {
		String where = this.whereClauseDelete(obj);
		return db.database.delete(this.TB_Name, where, null) > 0;

	}

	protected boolean queryUpdate(DatabaseHelper db, T obj, boolean needSync) {
		String where = this.whereClauseUpdate(obj);
		// A missing or empty clause counts as no match, which lets insert fall through to
		// queryInsert.
		if (where == null || where.equals("")) {
			return false;
		}
		ContentValues values = createContent(obj);
		return db.database.update(this.TB_Name, values, where, null) > 0;

	}

	protected boolean queryInsert(DatabaseHelper db, T obj, boolean needSync) {
		ContentValues values = createContent(obj);
		// SQLiteDatabase.insert returns -1 on failure, such as a constraint violation, so any
		// other row id counts as success.
		long id = db.database.insert(this.TB_Name, null, values);

		return id != -1;
	}

	protected List<T> queryGetAll(DatabaseHelper db, String sql) {
		// The SQL runs as given, without bind arguments; getFromCursor closes the cursor after
		// mapping.
		Cursor c = db.database.rawQuery(sql, null);
		return getFromCursor(c);
	}

	/**
	 * Builds the column values for one object; both insert and update write exactly these values.
	 */
	protected abstract ContentValues createContent(T obj);

	public boolean update(T obj) {
		boolean res = false;
		final DatabaseHelper db = DatabaseHelper.getInstance();
		try {
			db.openDatabase();
			res = queryUpdate(db, obj, true);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.release();
		}
		return res;
	}

	/**
	 * All items share one opened helper. res keeps only the last item's outcome, so a failed
	 * earlier item is not reported, an empty list returns false, and an exception stops the loop
	 * with false.
	 */
	public boolean update(List<T> list) {
		boolean res = false;
		final DatabaseHelper db = DatabaseHelper.getInstance();
		try {
			db.openDatabase();
			for (int i = 0; i < list.size(); i++) {
				res = queryUpdate(db, list.get(i), true);
			}
		} catch (Exception e) {
			res = false;
			e.printStackTrace();
		} finally {
			db.release();
		}
		return res;
	}

	/**
	 * Same loop as update(List), but passes needSync as false to queryUpdate.
	 */
	public boolean updateSync(List<T> list) {
		boolean res = false;
		final DatabaseHelper db = DatabaseHelper.getInstance();
		try {
			db.openDatabase();
			for (int i = 0; i < list.size(); i++) {
				res = queryUpdate(db, list.get(i), false);
			}
		} catch (Exception e) {
			res = false;
			e.printStackTrace();
		} finally {
			db.release();
		}
		return res;
	}

	/**
	 * Returns true only when queryDelete removed at least one row; any exception yields false.
	 */
	public boolean delete(T obj) {
		boolean res = false;
		final DatabaseHelper db = DatabaseHelper.getInstance();
		try {
			db.openDatabase();
			res = queryDelete(db, obj, true);
			if (res) {

				String objName = obj.getClass().getSimpleName();
				String key = getPrimaryKeyOfObject(obj);
			}
		} catch (Exception e) {
			res = false;
			e.printStackTrace();
		} finally {
			db.release();
		}
		return res;
	}

	public boolean delete(List<T> list) {
		boolean res = false;
		final DatabaseHelper db = DatabaseHelper.getInstance();
		try {
			db.openDatabase();
			for (T obj : list) {
				res = queryDelete(db, obj, true);
			}
		} catch (Exception e) {
			res = false;
			e.printStackTrace();
		} finally {
			db.release();
		}
		return res;
	}

	public boolean deleteSync(List<T> list) {
		boolean res = false;
		final DatabaseHelper db = DatabaseHelper.getInstance();
		try {
			db.openDatabase();
			for (T obj : list) {
				res = queryDelete(db, obj, false);
			}
		} catch (Exception e) {
			res = false;
			e.printStackTrace();
		} finally {
			db.release();
		}
		return res;
	}

	/**
	 * Returns null when opening the database or mapping fails; otherwise a list that is empty when
	 * no row matches.
	 */
	public List<T> getAll(String sql) {
		List<T> ETs = null;
		final DatabaseHelper db = DatabaseHelper.getInstance();
		try {
			db.openDatabase();
			ETs = queryGetAll(db, sql);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.release();
		}

		return ETs;
	}

	/**
	 * Acts as an upsert: it first tries queryUpdate with the update strategy's clause, and only
	 * when no row changed, or no clause exists, inserts a new row. For example, an object whose
	 * row already matches the clause is updated in place, so no second row is added.
	 */
	public boolean insert(T obj) {
		boolean res = false;
		final DatabaseHelper db = DatabaseHelper.getInstance();
		try {
			db.openDatabase();
			res = queryUpdate(db, obj, true);
			if (!res)
				res = queryInsert(db, obj, true);
			if (res) {

				String objName = obj.getClass().getSimpleName();
				String key = getPrimaryKeyOfObject(obj);
			}
		} catch (Exception e) {
			res = false;
			e.printStackTrace();
		} finally {
			db.release();
		}
		return res;
	}

	/**
	 * Runs the same update-then-insert step for each item on one opened helper; the return value
	 * reflects only the last item, and an exception stops the loop with false.
	 */
	public boolean insert(List<T> list) {
		boolean res = false;
		final DatabaseHelper db = DatabaseHelper.getInstance();
		try {
			db.openDatabase();
			for (int i = 0; i < list.size(); i++) {
				T obj = list.get(i);
				res = queryUpdate(db, obj, true);
				if (!res)
					res = queryInsert(db, obj, true);
				if (res) {

					String objName = obj.getClass().getSimpleName();
					String key = getPrimaryKeyOfObject(obj);
				}
			}
		} catch (Exception e) {
			res = false;
			e.printStackTrace();
		} finally {
			db.release();
		}
		return res;
	}

	/**
	 * Same update-then-insert loop as insert(List), with needSync passed as false and no primary
	 * key lookup.
	 */
	public boolean insertSync(List<T> list) {
		boolean res = false;
		final DatabaseHelper db = DatabaseHelper.getInstance();
		try {
			db.openDatabase();
			for (int i = 0; i < list.size(); i++) {
				res = queryUpdate(db, list.get(i), false);
				if (!res)
					res = queryInsert(db, list.get(i), false);
			}
		} catch (Exception e) {
			res = false;
			e.printStackTrace();
		} finally {
			db.release();
		}
		return res;
	}

	/**
	 * Delegates to the strategy, so each DAO decides which columns identify a row.
	 */
	protected String whereClauseUpdate(T obj) {
		if (updateClauseStragory == null)
			return null;
		return updateClauseStragory.getClause(obj);
	}

	protected String whereClauseDelete(T obj) {
		if (deleteClauseStragory == null)
			return null;
		return deleteClauseStragory.getClause(obj);
	}

	/**
	 * Builds ContentValues from the object's own declared fields (inherited fields are not
	 * visited), using each field name as the column key; ColumnName is not consulted here, unlike
	 * CursorMapper.mapField. Fields marked IgnoreField and serialVersionUID are skipped, and field
	 * types not matched below, float among them, add no entry.
	 */
	public ContentValues genericContentValues(T t, DateParser dateParser) throws IllegalAccessException,
			IllegalArgumentException {
		ContentValues values = new ContentValues();
		Field[] fields = t.getClass().getDeclaredFields();
		for (int i = 0; i < fields.length; i++) {
			Field field = fields[i];

			IgnoreField ignoreField = field.getAnnotation(IgnoreField.class);
			if (ignoreField != null)
				continue;

			if (field.getName().equalsIgnoreCase("serialVersionUID"))
				continue;

			field.setAccessible(true);
			Class<?> fieldClass = field.getType();
			if (fieldClass.isAssignableFrom(double.class) || fieldClass.isAssignableFrom(Double.class)) {
				values.put(field.getName(), (Double) field.get(t));
			} else if (fieldClass.isAssignableFrom(int.class) || fieldClass.isAssignableFrom(Integer.class)) {
				values.put(field.getName(), (Integer) field.get(t));
			} else if (fieldClass.isAssignableFrom(String.class)) {
				// The Steps text of a Dish is encrypted before storage; CursorMapper.mapField
				// decrypts the same column on read for Dish and DishWithInfo.
				if (field.getName().equalsIgnoreCase("Steps") && t instanceof Dish) {
					values.put(field.getName(), Crypto.getPaddingEncryptor().encrypt((String) field.get(t),
							"YOUR_CRYPTO_KEY"));
				} else {
					values.put(field.getName(), (String) field.get(t));
				}
			} else if (fieldClass.isAssignableFrom(boolean.class) || fieldClass.isAssignableFrom(Boolean.class)) {
				values.put(field.getName(), (Boolean) field.get(t));
			} else if (fieldClass.isAssignableFrom(long.class) || fieldClass.isAssignableFrom(Long.class)) {
				values.put(field.getName(), (Long) field.get(t));
			} else if (fieldClass.isAssignableFrom(short.class) || fieldClass.isAssignableFrom(Short.class)) {
				values.put(field.getName(), (Short) field.get(t));
			} else if (fieldClass.isAssignableFrom(Date.class) && dateParser != null) {
				Object objValue = field.get(t);
				if (objValue instanceof Date) {
					Date dateValue = (Date) objValue;
					DateTime datetime = field.getAnnotation(DateTime.class);
					// DateTime with isDateTime true selects the date-and-time text form; a missing
					// annotation or false stores the date only, matching how CursorMapper reads it
					// back.
					if (datetime != null) {
						if (datetime.isDateTime())
							values.put(field.getName(), dateParser.parserStringToDateTime(dateValue));
						else {
							values.put(field.getName(), dateParser.parserStringToDate(dateValue));
						}
					} else {
						values.put(field.getName(), dateParser.parserStringToDate(dateValue));
					}
				}
			}
		}
		return values;
	}

	/**
	 * Scans declared fields in reflection order and returns the name of the first one whose
	 * PrimaryKey annotation has isPrimaryKey true, or null when none does.
	 */
	public String getPrimaryNameOfObject(T obj) {
		try {
			Field[] fields = obj.getClass().getDeclaredFields();
			for (int i = 0; i < fields.length; i++) {
				Field field = fields[i];
				PrimaryKey primaryKey = field.getAnnotation(PrimaryKey.class);
				if (primaryKey != null && primaryKey.isPrimaryKey()) {
					field.setAccessible(true);
					return field.getName();
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Same scan as getPrimaryNameOfObject, but returns the field's value.
	 */
	public String getPrimaryKeyOfObject(T obj) {
		try {
			Field[] fields = obj.getClass().getDeclaredFields();
			for (int i = 0; i < fields.length; i++) {
				Field field = fields[i];
				PrimaryKey primaryKey = field.getAnnotation(PrimaryKey.class);
				if (primaryKey != null && primaryKey.isPrimaryKey()) {
					field.setAccessible(true);
					// The cast needs a String key; a key of any other type throws
					// ClassCastException, which is caught and turns into null.
					return (String) field.get(obj);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
