package app.core;

/**
 * Why a speech request failed. Codes: 0 unknown, 1 no connection to the server, 2 the server
 * refused the query, 3 recognition failed, 4 speech output failed, 5 cancelled.
 */
public final class RequestError {
    private final int errorCode;
    private final String errorDetail;
    private final String suggestion;

    public RequestError(int errorCode, String errorDetail, String suggestion) {
        this.errorCode = errorCode;
        this.errorDetail = errorDetail;
        this.suggestion = suggestion;
    }

    public final int getErrorCode() {
        return errorCode;
    }

    public final String getErrorDetail() {
        return errorDetail;
    }

    public final String getSuggestion() {
        return suggestion;
    }

    @Override
    public final String toString() {
        return "RequestError(" + errorCode + ", " + errorDetail + ", " + suggestion + ")";
    }
}
