/*
 * Cell sizes as CellValues: FixedValue gives one number for every actor, while the constants built
 * by of() pass each query on to one of scene2d's size Values of the actor.
 */
package app.core;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Value;

/**
 * A cell size or padding: a fixed number, or a size read from the cell's actor.
 */
public abstract class CellValues extends Value {
	public static final CellValues ZERO = new FixedValue(0);
	/**
	 * Each constant reads what its paired Value reports; for example, DEFAULT_PAD_RIGHT returns
	 * the actor's preferred height.
	 */
	public static final CellValues AUTO = of(Value.minWidth);
	public static final CellValues DEFAULT_HEIGHT = of(Value.minHeight);
	public static final CellValues DEFAULT_MIN_WIDTH = of(Value.prefWidth);
	public static final CellValues DEFAULT_PAD_RIGHT = of(Value.prefHeight);
	public static final CellValues DEFAULT_PAD_TOP = of(Value.maxWidth);
	public static final CellValues DEFAULT_PAD_LEFT = of(Value.maxHeight);

	/**
	 * The anonymous subclass makes any scene2d Value usable as a CellValues.
	 */
	private static CellValues of(final Value value) {
		return new CellValues() {
			@Override
			public float get(Actor actor) {
				return value.get(actor);
			}
		};
	}

	public static class FixedValue extends CellValues {
		private final float value;

		public FixedValue(float value) {
			this.value = value;
		}

		@Override
		public float get(Actor actor) {
			return value;
		}
	}
}
