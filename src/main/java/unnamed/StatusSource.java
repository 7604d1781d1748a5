/*
 * Chooses the display texts for a connected tunnel from its kind and its strategy id.
 */
package unnamed;

public abstract class StatusSource {
    /** A strategy that goes through the local ByeDPI desync is described as a bypass connection. */
    public static StatusInfo resolve(String kind, String strategyId) {
        // Either argument containing "byedpi" (case-sensitive) selects the bypass texts, and a
        // null argument counts as no match. For example, kind null with strategyId "byedpi-1"
        // gives the bypass texts.
        boolean bypass = (kind != null && kind.contains("byedpi")) || (strategyId != null && strategyId.contains("byedpi"));
        if (bypass) {
            return new StatusInfo("VPN подключён.", "Подключено с обходом блокировок.", "Соединение может быть медленнее обычного.");
        }
        // The direct case has no hint.
        return new StatusInfo("VPN подключён.", "Подключено напрямую.", null);
    }
}
