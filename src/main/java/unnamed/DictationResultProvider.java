package unnamed;

/**
 * Provides the dictation result.
 *
 */
public interface DictationResultProvider {
   /**
    * Returns the dictation result.
    */
   public DictationResultImpl getDictationResult();
}
