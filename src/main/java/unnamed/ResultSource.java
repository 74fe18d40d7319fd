package unnamed;

/**
 * Holds the result of a command once its transaction has succeeded.
 */
public interface ResultSource<T> {
    T getResult();
}
