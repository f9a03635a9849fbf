package animation;

import java.util.Calendar;
import java.util.Date;

/** The current time as the engine asks for it (Haxe's Date.now()). */
public final class AppContext {
    public final Calendar currentTime;

    private AppContext() {
        this.currentTime = Calendar.getInstance();
    }

    public static AppContext getInstance() {
        return new AppContext();
    }

    public static Date now() {
        return new Date();
    }
}
