package unnamed;

/**
 * Server message refusing a query (type 0x7202): an error number and its description.
 */
public interface QueryErrorInfo {
    int getError();

    String getDescription();
}
