package unnamed;

/** Which routing side applies: AUTO follows the detected country, RU and NON_RU force one. */
public enum CountryMode {
    AUTO,
    RU,
    NON_RU
}
