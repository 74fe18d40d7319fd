package app.core;

import com.fasterxml.jackson.core.io.SerializedString;

/**
 * What a generator writes between two values at the root level. Jackson's SerializedString holds
 * it.
 */
public class Printer extends SerializedString {
    public Printer(String separator) {
        super(separator);
    }

    // SerializedString's own gives a SerializedString, which no Printer field takes
    @Override
    protected Object readResolve() {
        return new Printer(_jdkSerializeValue);
    }
}
