package unnamed;

/**
 * Whether Bluetooth SCO audio may be started.
 */
final class ScoConfig {
    static boolean scoDisabled;
}
