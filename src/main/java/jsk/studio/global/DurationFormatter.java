package jsk.studio.global;

import java.util.Locale;

public class DurationFormatter {

    /** A duration in milliseconds as hours, minutes and seconds: 3725000 gives "01:02:05". */
    public static String format(int millis) {
        // The sub-second part is dropped and hours never wrap: 999 gives "00:00:00", 90000000
        // gives "25:00:00".
        int seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
