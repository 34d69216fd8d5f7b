/*
 * Converts between database text and Date, one pair for dates only and one for date-times;
 * CursorMapper supplies the default.
 */
package app.persistence;

import java.util.Date;

public interface DateParser {
	public Date parserStringToDate(String text);
	public Date parserStringToDateTime(String text);
	public String parserStringToDateTime(Date date);
	public String parserStringToDate(Date date);
}
