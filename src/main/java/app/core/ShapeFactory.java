/*
 * Abstract factory; each subclass returns a Shape.Def from create.
 */
package app.core;

public abstract class ShapeFactory {
    public abstract Shape.Def create();
}
