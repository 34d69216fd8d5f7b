/*
 * Turns query cursors into objects by reflection. mapCursorToList creates one instance per row
 * with the no-argument constructor and lets mapField fill each declared field from the column
 * matching its ColumnName or field name, converting by field type. The shared instance is created
 * lazily by getInstance with a DateParser built on fixed patterns, and that parser is the one
 * mapCursorToList passes to every mapField call.
 */
package app.persistence;

import android.database.Cursor;

import com.tormerel.recipes.common.Crypto;
import com.tormerel.recipes.model.Dish;
import com.tormerel.recipes.model.DishWithInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CursorMapper {
	private static CursorMapper instance;
	private DateParser dateParser;

	/**
	 * The default parser reads and writes dates as yyyy-MM-dd and date-times as yyyy-MM-dd HH:mm.
	 */
	public static CursorMapper getInstance() {
		if (instance == null) {
			instance = new CursorMapper();
			instance.setDateParser(new DateParser() {
				@Override
				public Date parserStringToDate(String text) {
					return TextNormalizer.parseDate(text, "yyyy-MM-dd");
				}

				@Override
				public Date parserStringToDateTime(String text) {
					return TextNormalizer.parseDate(text, "yyyy-MM-dd HH:mm");
				}

				@Override
				public String parserStringToDateTime(Date date) {
					return TextNormalizer.formatDate(date, "yyyy-MM-dd HH:mm");
				}

				@Override
				public String parserStringToDate(Date date) {
					return TextNormalizer.formatDate(date, "yyyy-MM-dd");
				}
			});
		}
		return instance;
	}

	public void setDateParser(DateParser dateParser) {
		this.dateParser = dateParser;
	}

	/**
	 * Leaves the field at its constructor value when it is marked IgnoreField, when the cursor has
	 * no such column, when its type matches no branch below, or when it is a Date and no parser is
	 * given.
	 */
	public <T> void mapField(Cursor c, T t, Field field, DateParser dateParser) {

		Class<?> fieldClass = field.getType();
		String key = field.getName();
		ColumnName ann = field.getAnnotation(ColumnName.class);
		IgnoreField ignoreField = field.getAnnotation(IgnoreField.class);

		if (ignoreField != null)
			return;
		if (ann != null)
			key = ann.columnName();

		int columnIndex = c.getColumnIndex(key);

		if (columnIndex != -1) {
			if (fieldClass.isAssignableFrom(double.class) || fieldClass.isAssignableFrom(Double.class)) {
				this.setFieldValue(t, field, c.getDouble(c.getColumnIndex(key)));
			} else if (fieldClass.isAssignableFrom(int.class) || fieldClass.isAssignableFrom(Integer.class)) {
				this.setFieldValue(t, field, c.getInt(c.getColumnIndex(key)));
			} else if (fieldClass.isAssignableFrom(String.class)) {
				// Reverses the encryption applied to Dish in BaseDao.genericContentValues.
				if (field.getName().equalsIgnoreCase("Steps") && (t instanceof Dish || t instanceof DishWithInfo)) {
					this.setFieldValue(t, field,
							Crypto.getPaddingEncryptor().decrypt(c.getString(c.getColumnIndex(key)), "YOUR_CRYPTO_KEY"));
				} else {
					this.setFieldValue(t, field, c.getString(c.getColumnIndex(key)));
				}
			} else if (fieldClass.isAssignableFrom(boolean.class) || fieldClass.isAssignableFrom(Boolean.class)) {
				// SQLite has no boolean type; any stored integer above zero reads as true, so 1
				// gives true while 0 or a negative value gives false.
				this.setFieldValue(t, field, c.getInt(c.getColumnIndex(key)) > 0);
			} else if (fieldClass.isAssignableFrom(long.class) || fieldClass.isAssignableFrom(Long.class)) {
				this.setFieldValue(t, field, c.getLong(c.getColumnIndex(key)));
			} else if (fieldClass.isAssignableFrom(short.class) || fieldClass.isAssignableFrom(Short.class)) {
				this.setFieldValue(t, field, c.getShort(c.getColumnIndex(key)));
			} else if (fieldClass.isAssignableFrom(float.class) || fieldClass.isAssignableFrom(Float.class)) {
				this.setFieldValue(t, field, c.getFloat(c.getColumnIndex(key)));
			} else if (fieldClass.isAssignableFrom(Date.class)) // field is
																// date type
			{
				// DateTime with isDateTime true parses the text as a date-time; anything else
				// parses it as a date only.
				if (dateParser != null) {
					DateTime datetime = field.getAnnotation(DateTime.class);
					this.setFieldValue(
							t,
							field,
							datetime != null ? (datetime.isDateTime() ? dateParser.parserStringToDateTime(c.getString(c
									.getColumnIndex(key))) : dateParser.parserStringToDate(c
									.getString(c.getColumnIndex(key)))) : dateParser.parserStringToDate(c
									.getString(c.getColumnIndex(key))));
				}

			}
		}
	}

	/**
	 * Any failure to set the value is printed and swallowed, leaving the field unchanged.
	 */
	private void setFieldValue(Object o, Field field, Object fieldValue) {
		try {
			field.setAccessible(true);
			field.set(o, fieldValue);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Needs an accessible no-argument constructor in clazz; a cursor with no rows yields an empty
	 * list, and the cursor is closed in finally whether mapping succeeds or throws.
	 */
	public <T> List<T> mapCursorToList(Cursor c, Class<T> clazz) throws InstantiationException, IllegalAccessException {
		List<T> result = null;

		try {
			result = new ArrayList<T>();

			while (c.moveToNext()) {
				T instance = clazz.newInstance();
				for (Field field : clazz.getDeclaredFields()) {
					this.mapField(c, instance, field, this.dateParser);
				}
				result.add(instance);
			}
		} catch (Exception e) {
			throw e;
		} finally {
			c.close();
		}

		return result;
	}
}
