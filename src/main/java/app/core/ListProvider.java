/*
 * Supplies a raw list of items to whoever asks for them.
 */
package app.core;

import java.util.ArrayList;

public interface ListProvider {
  ArrayList getItems();

}
