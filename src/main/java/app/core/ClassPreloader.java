package app.core;

/**
 * Loads and initialises a class ahead of its first use.
 */
final class ClassPreloader {

    private ClassPreloader() {
    }

    static void load(Class<?> type) {
        try {
            Class.forName(type.getName(), true, type.getClassLoader());
        } catch (ClassNotFoundException ignored) {
        }
    }
}
