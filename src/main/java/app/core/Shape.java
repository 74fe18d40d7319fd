package app.core;

/**
 * A shape; ShapeFactory hands out its definitions.
 */
public class Shape {

    /**
     * The definition a ShapeFactory creates.
     */
    public static class Def {
    }
}
