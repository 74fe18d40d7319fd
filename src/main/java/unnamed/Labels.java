/*
 * Supplies four display strings: title, subtitle, hint and footer.
 */
package unnamed;

public interface Labels {
	String getTitle();

	String getSubtitle();

	String getHint();

	String getFooter();
}
