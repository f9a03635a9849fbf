package animation;

import java.util.Calendar;
import java.util.Date;

/** strftime-like date formatting (Haxe's DateTools.format): %d %m %Y %y %H %M %S %%. */
public final class DateFormatter {
    private DateFormatter() {
    }

    public static String format(Date date, String pattern) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < pattern.length(); i++) {
            char ch = pattern.charAt(i);
            if (ch != '%' || i + 1 >= pattern.length()) {
                b.append(ch);
                continue;
            }
            char f = pattern.charAt(++i);
            switch (f) {
                case 'd': b.append(String.format("%02d", c.get(Calendar.DAY_OF_MONTH))); break;
                case 'm': b.append(String.format("%02d", c.get(Calendar.MONTH) + 1)); break;
                case 'Y': b.append(c.get(Calendar.YEAR)); break;
                case 'y': b.append(String.format("%02d", c.get(Calendar.YEAR) % 100)); break;
                case 'H': b.append(String.format("%02d", c.get(Calendar.HOUR_OF_DAY))); break;
                case 'M': b.append(String.format("%02d", c.get(Calendar.MINUTE))); break;
                case 'S': b.append(String.format("%02d", c.get(Calendar.SECOND))); break;
                case '%': b.append('%'); break;
                default: b.append('%').append(f); break;
            }
        }
        return b.toString();
    }
}
