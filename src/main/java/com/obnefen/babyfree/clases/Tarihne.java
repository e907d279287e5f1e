/*
 * Turns a Calendar moment into zero-padded display strings. tarih uses the current time, getzaman
 * the current time shifted by a number of hours, and tariheski a given epoch-millis value. All
 * three overwrite the shared numeric fields; the first two fill saat, gun and gunyilli, while
 * tariheski fills the separate eski strings.
 */
package com.obnefen.babyfree.clases;

import java.util.Calendar;

public class Tarihne {
    Calendar calendar;// zamanı almamızı sağlayacak set
    public int hour;
    public int year;
    public int day;
    public int month;
    public int minute;

    public String dates;
    public String saat;
    public String gun;
    public String gunyilli;

    public String guneski;
    public String saateski;
    public String gunyillies;

    /**
     * Values below 10 get one leading zero: 7 gives "07", 12 gives "12".
     */
    public String aykont(int sayi) {
        String padded;
        if (sayi < 10) {
            padded = "0" + Integer.toString(sayi);
        } else {
            padded = Integer.toString(sayi);
        }
        return padded;
    }

    public void getzaman(int hours) {

        calendar = Calendar.getInstance();
        // HOUR addition rolls over days and months, so 23:30 with hours=2 yields 01:30 with gun on the
        // next day.
        calendar.add(Calendar.HOUR, hours);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        saat = aykont(hour) + ":" + aykont(minute);
        // Calendar.MONTH counts from zero, hence the +1.
        gun = aykont(day) + "/" + aykont(month + 1);
        // The year part is the year minus 2000 with no padding, so years 2000 to 2009 give a
        // single digit.
        gunyilli = gun + "/" + (year - 2000);
    }

    public void tarih() {
        calendar = Calendar.getInstance();
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        saat = aykont(hour) + ":" + aykont(minute);
        gun = aykont(day) + "/" + aykont(month + 1);
        gunyilli = gun + "/" + (year - 2000);
    }

    public void tariheski(long time) {
        calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        saateski = aykont(hour) + ":" + aykont(minute);
        guneski = aykont(day) + "/" + aykont(month + 1);
        // Unlike gunyilli, this keeps the full four-digit year.
        gunyillies = guneski + "/" + year;
    }

}
