/*
 * Contract for objects exposing a name, a numeric id and a tag.
 */
package unnamed;

public interface Identified {

    String getName();

    int getId();

    String getTag();
}
