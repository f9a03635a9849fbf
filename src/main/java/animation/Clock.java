package animation;

import java.util.Calendar;

/** The current time: {@code Clock.getInstance().calendar} is a calendar set to now. */
public final class Clock {
    public final Calendar calendar;

    private Clock() {
        this.calendar = Calendar.getInstance();
    }

    public static Clock getInstance() {
        return new Clock();
    }
}
