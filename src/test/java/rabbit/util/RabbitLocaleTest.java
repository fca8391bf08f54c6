/*
 * Checks the English and Japanese text singletons, that RabbitLocale.getInstance returns whatever
 * setLocale installed, and RabbitFormats date output in Japan.
 */
package rabbit.util;

import static org.junit.Assert.*;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.junit.Test;

public class RabbitLocaleTest {
    @Test
    public void englishAndJapaneseTextsAndTheSetInstance() {
        assertEquals("Nail up", RabbitLocaleEn.getInstance().nailUp());
        assertEquals("ピン止め", RabbitLocaleJa.getInstance().nailUp());
        // setLocale changes shared state: later getInstance calls anywhere in the JVM return the
        // Japanese texts.
        RabbitLocale.setLocale(RabbitLocaleJa.getInstance());
        assertEquals("プリンターの選択", RabbitLocale.getInstance().selectPrinter());
    }

    @Test
    public void dateFormatPadsHourInJapan() {
        Locale.setDefault(Locale.JAPAN);
        // Hour 1 and minute 5 are written as 01 and 05, zero padded.
        assertEquals("2024/01/05 01:05:00",
            RabbitFormats.getDateFormat(new GregorianCalendar(2024, Calendar.JANUARY, 5, 1, 5, 0).getTime()));
    }
}
