package app.core;

import com.fasterxml.jackson.core.JsonGenerator;

/**
 * Options of the generators a StreamFactory makes. The feature bits are Jackson's, as the generator
 * that WriterGenerator writes through reads them.
 */
public interface GeneratorOptions {
    enum Feature {
        WRITE_NUMBERS_AS_STRINGS(JsonGenerator.Feature.WRITE_NUMBERS_AS_STRINGS);

        public final int mask;

        Feature(JsonGenerator.Feature feature) {
            this.mask = feature.getMask();
        }

        // The bits of Jackson's generator features that are on by default
        public static int getMask() {
            return JsonGenerator.Feature.collectDefaults();
        }
    }
}
