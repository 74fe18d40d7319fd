package unnamed;

/**
 * One recognized word with its time span (ms) and confidence. Spacing bit 1 means no space before
 * it, bit 2 no space after it.
 */
public final class Token {
    String text;
    final long startTime;
    final long endTime;
    final double confidence;
    final boolean rejected;
    final boolean noSpaceBefore;
    final boolean noSpaceAfter;

    public Token(String text, long startTime, long endTime, double confidence, boolean rejected, byte spacing) {
        this.text = text;
        this.startTime = startTime;
        this.endTime = endTime;
        this.confidence = confidence;
        this.rejected = rejected;
        this.noSpaceBefore = (spacing & 1) != 0;
        this.noSpaceAfter = (spacing & 2) != 0;
    }

    @Override
    public final String toString() {
        return text;
    }
}
