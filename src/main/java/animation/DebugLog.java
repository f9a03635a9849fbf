package animation;

import de.syritia.blaetterkatalog.xcore.binding.GL;
import de.syritia.blaetterkatalog.xcore.binding.Log;

/**
 * Debug-Log mit Zeit-Gate und Protokollierung geaenderter Werte
 *
 */
public final class DebugLog extends BaseModel {
    /**
     * Zeitpunkt, zu dem das Log-Gate zuletzt geoeffnet wurde
     */
    private static int lastGateTime;
    /**
     * Legt fest, ob aktuell Debug-Eintraege geschrieben werden duerfen. Standardmaessig true
     */
    private static boolean logEnabled = true;
    /**
     * Dictionary, welches sich die zuletzt geloggten Werte merkt, um sie bei Aenderung zu loggen
     */
    private static AdditionalData values = new AdditionalData();

    /**
     * Setzt das loggate auf true, wenn seit dem letzten Oeffnen mehr als 1000 Zeiteinheiten vergangen sind, sonst auf false
     */
    public static void refreshLogGate() {
        int now = GL.getTime();
        if (now - 1000 > lastGateTime) {
            logEnabled = true;
            lastGateTime = now;
        } else
            logEnabled = false;
    }

    /**
     * Merkt sich val unter name und loggt val, sofern sich der Wert gegenueber dem gemerkten geaendert hat
     *
     * @param name der Property-Name
     * @param val  neuer Wert
     */
    public static void setLoggedValue(String name, String val) {
        if (values.containsKey(name) && ValueConverter.areEqual(ValueConverter.asString(values.get(name)), val))
            return;

        values.put(name, (Object) val);
        Log.debug("LogChanged", val);
    }

    /**
     * Schreibt eine Message nach {@link Log#debug(String, String)} mit Key Log, wenn das Log-Gate offen ist
     * @param msg Message
     */
    public static void logDebug(String msg) {
        if (!logEnabled) return;
        Log.debug("Log", msg);
    }
}
