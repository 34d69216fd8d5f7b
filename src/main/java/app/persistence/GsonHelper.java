/*
 * Builds Gson instances that read and write java.util.Date through DateTypeAdapter. Reading
 * accepts ISO 8601 text in the device time zone, with a plain date-time pattern as fallback;
 * writing produces ISO text with milliseconds and no zone.
 */
package app.persistence;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.joda.time.DateTimeZone;
import org.joda.time.format.ISODateTimeFormat;

public class GsonHelper {
	public static String DATETIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static String ISO_MILLIS_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS";
    public static String ISO_SECONDS_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    public static String ISO_MICROS_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSSSSSZ";
    public static String ISO_OFFSET_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";
    public static Gson createGson() {
        GsonBuilder gb = new GsonBuilder();
        gb.registerTypeAdapter(Date.class, new DateTypeAdapter());

        return gb.create();
    }

    public static class DateTypeAdapter implements JsonDeserializer<Date>, JsonSerializer<Date> {
        @Override
        public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            Date d = null;
            try {
                String time = json.getAsString();
                if (time!=null && time.length()>0){
                	// Joda's ISO parser accepts forms with or without a time, fraction and offset;
                	// text without an offset is read in the device default zone.
                	d = ISODateTimeFormat.dateTimeParser().withZone(DateTimeZone.getDefault()).parseDateTime(time).toDate();                	
                }
            } catch (Exception e) {
                try {
					// Fallback for text with a space between date and time, which the ISO parser
					// rejects.
					d = TextNormalizer.parseDate(json.getAsString(), "yyyy-MM-dd HH:mm:ss");
				} catch (Exception e1) {
					e1.printStackTrace();
				}
            }

            return d;
        }

        @Override
        public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
            // Never adds a zone suffix, so the text is read back in the device default zone.
            return new JsonPrimitive(formatDate(src));
        }

        /**
         * Returns null for a null date and otherwise formats in the device default zone. With
         * addTimeZone, the part after '+' in the zone's short standard name is appended, so a name
         * of GMT+07:00 adds +07:00. A name with no '+' makes the index fail; the exception is
         * caught and the text comes back without a suffix.
         */
        public static String formatDateWithZone(Date date, boolean addTimeZone) {
			if (date == null) {
				return null;
			}

			String result = new SimpleDateFormat(GsonHelper.ISO_MILLIS_FORMAT).format(date);
			try {
				if (addTimeZone) {
					TimeZone tz = TimeZone.getDefault();
					String fullTimeZoneName = tz.getDisplayName(false, TimeZone.SHORT);
					String timeZoneName = fullTimeZoneName.split("\\+")[1];
					result += ("+" + timeZoneName);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return result;
		}

		public static String formatDate(Date date) {
			return formatDateWithZone(date, false);
		}
    }
    
}
