/*
 * Mutable box for one short value, zero when built without an argument.
 */
package unnamed;

public class ShortHolder {

     short value;

     public ShortHolder() {
    }

     public ShortHolder(short value) {
        this.value = value;
    }

}
