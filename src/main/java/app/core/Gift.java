package app.core;

import java.io.Serializable;

/**
 * A cross-promoted game as the gift server lists it; the image is saved under its name.
 */
public final class Gift implements Serializable {
    public String id;
    public String name;
    public String imageUrl;
    public String message;
}
