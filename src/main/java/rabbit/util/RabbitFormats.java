/*
 * Formats a date with the default date-time style and inserts a '0' after the first space when the
 * hour has one digit.
 */
package rabbit.util;

import java.text.DateFormat;
import java.util.Date;

public class RabbitFormats {

	/**
	 * 日付フォーマットを取得する
	 * 
	 * @return 日付フォーマット
	 */
	public static String getDateFormat(Date date) {
		String str = DateFormat.getDateTimeInstance().format(date);
		int index = str.indexOf(' ');
		if (index >= 0 && (str.charAt(index + 2) == ':')) {
			index++;
			str = str.substring(0, index) + "0" + str.substring(index);
		}
		return str;
	}
}
