/*
 * Shows a Button attribute tween that is pooled and animated through a TweenAccessor. to() takes
 * an instance from the shared pool and sets the target, type, duration and equation. self() then
 * resolves the accessor and reads how many values the type combines. onStart, enter, exit and
 * onChange all use that accessor, so self() has to run before them whenever a target is set.
 * onStart records the start values and onChange blends them toward targetValues. onComplete hands
 * the instance back to the pool, and the pool callbacks reset it.
 */
package app.core;

import com.badlogic.gdx.scenes.scene2d.ui.Button;

import java.util.HashMap;

public final class ButtonTween extends Event<ButtonTween> {
	/**
	 * Sets the size of every per-attribute buffer. self() rejects accessors that report more
	 * values than this, and reset() resizes currentValues and waypointBuffer whenever their size
	 * no longer matches it.
	 */
	private static int combinedAttributesLimit = 3;

  /**
   * First looks up the accessor registered for targetClass, and falls back to the target itself
   * when it implements TweenAccessor. If the accessor returns 4 values while the limit is 3, this
   * throws. A null target skips every step and just returns this.
   */
  @Override
  public final ButtonTween self() {
    if (target != null) {
      // A HashMap lookup that finds nothing returns null, and this also covers a null targetClass,
      // so the instanceof fallback below still gets its turn.
      accessor = (TweenAccessor<Object>) accessors.get(targetClass);

      if (accessor == null && target instanceof TweenAccessor<?>) {
        @SuppressWarnings("unchecked") TweenAccessor<Object> targetAsTweenAccessor = (TweenAccessor<Object>) target;
        accessor = targetAsTweenAccessor;
      }

      if (accessor == null) throw new RuntimeException("No TweenAccessor was found for the target");

      // The returned count limits the blending loop in onChange.
      combinedAttrCount = accessor.getValues(target, tweenType, currentValues);

      if (combinedAttrCount > combinedAttributesLimit) {
        final String msg = "You cannot combine more than " + combinedAttributesLimit
            + " attributes in a tween. You can raise this limit with " +
            "Event.setCombinedAttributesLimit(), which should be called once in application initialization code.";
        throw new RuntimeException(msg);
      }
    }

    return this;
  }

  	/**
  	 * Keys are exact classes. findTargetClass walks up the superclasses, so an entry registered
  	 * for a parent class also serves its subclasses.
  	 */
  	public static void registerAccessor(Class someClass, ButtonAccessor someTweenAccessor) {
  		accessors.put(someClass, someTweenAccessor);
  	}
    public static ButtonTween to(Button target, final int tweenType, final float duration) {
    	ButtonTween tween = (ButtonTween) pool.obtain();
      if (duration< 0) throw new RuntimeException("Duration can't be negative");
      
      tween.target = target;
      // With a null target, targetClass stays null, and self, onStart, enter, exit and onChange
      // then do nothing.
      tween.targetClass = target != null ? tween.findTargetClass() : null;
      tween.tweenType = tweenType;
      tween.length = duration;
      // onChange reads only equation, and a null equation makes it return without touching the
      // target.
      tween.equation = Interpolation.DEFAULT;
      tween.easing = Interpolation.DEFAULT;
      return tween;
    }
    
    /**
     * Both callbacks reset the instance, so it is cleared when freed and cleared again when
     * obtained.
     */
    private static final TweenPool.PoolCallback poolCallback = new TweenPool.PoolCallback() {
		@Override
		public final void onFree(Object object) {
			((ButtonTween)object).reset();
		} 
    	@Override
    	public final void onObtain(Event event) {
    		((ButtonTween)event).reset();
    	}
    };
    /**
     * Builds new instances through the private constructor when the pool has to create one.
     */
    private static final TweenPool pool = new TweenPool(20, poolCallback) {
  		@Override
  		protected final Event create() {
  			return new ButtonTween();
  		}
  	};
  	/**
  	 * One raw class-to-accessor map, shared by every tween.
  	 */
  	private static final HashMap accessors = new HashMap();
	private Button target;

	public Equation equation;

	private Equation easing;

	private boolean isFrom;
	private int tweenType;
	/**
	 * Holds the values onChange moves toward. This class only reads it.
	 */
	public final float[] targetValues;
	  private float[] currentValues;
	  /**
	   * onStart fills this with the target's values at the moment the tween starts.
	   */
	  private final float[] startValues;
	  private final float[] waypointValues;
	  private float[] waypointBuffer;
	private TweenAccessor<Object> accessor;
	private Class<?> targetClass;
	private int combinedAttrCount;
	private boolean isStarted;
	
	/**
	 * startValues and targetValues are final, so they keep the size the limit had at construction.
	 * Only currentValues and waypointBuffer follow later changes in reset().
	 */
	private ButtonTween() {
	    this.startValues    = new float[combinedAttributesLimit];
	    this.targetValues      = new float[combinedAttributesLimit];
	    this.waypointValues = new float[combinedAttributesLimit * 0];
	    this.currentValues  = new float[combinedAttributesLimit];
	    this.waypointBuffer = new float[combinedAttributesLimit * 2];
	    this.reset();
	  }
	
	private int iterationCount;
	
	@Override
	protected final void reset() {
	    super.reset();
	    target = null;
	    targetClass = null;
	    accessor = null;
	    tweenType = -1;
	    equation = null;
	    easing = null;
	    isFrom = false;
	    isStarted = false;
	    iterationCount = 0;
	    combinedAttrCount = 0;

	    if (currentValues.length != ButtonTween.combinedAttributesLimit)
	      currentValues = new float[ButtonTween.combinedAttributesLimit];

	    if (waypointBuffer.length != ButtonTween.combinedAttributesLimit * 2)
	      waypointBuffer = new float[ButtonTween.combinedAttributesLimit * 2];
	  }

	  /**
	   * Checks the exact registered class first, then the target itself as an accessor, then the
	   * nearest registered superclass. When nothing matches it returns null. For example, a Button
	   * subclass with an accessor registered only for Button resolves to Button.class.
	   */
	  private Class<?> findTargetClass() {
	    if (accessors.containsKey(target.getClass())) {
	      return target.getClass();
	    } else if (target instanceof TweenAccessor<?>) {
	      return target.getClass();
	    } else {
	      Class<?> parent = target.getClass().getSuperclass();
	      while (parent != null && !accessors.containsKey(parent))
	        parent = parent.getSuperclass();

	      return parent;
	    }
	  }
	
	  /**
	   * Once the instance is freed, onFree resets it, so callers must not keep using the reference
	   * after completion.
	   */
	  @Override
	  public final void onComplete() {
		  pool.free(this);
	  }
	
	@Override
	protected final void onStart() {
	    if (target == null)
	      return;
	    
	      accessor.getValues(target, tweenType, startValues);
	    }
	  
	/**
	 * If the boundary was not crossed, a rising state snaps to targetValues and a falling state
	 * snaps to startValues. For a near-zero length, any delta above -1e-11 snaps to startValues
	 * and any lower delta snaps to targetValues. Otherwise the values are blended: with position
	 * 0.5 and length 2, equation gets 0.25. A linear curve then moves a start of 10 and a target
	 * of 30 to 15.
	 */
	@Override
	protected final void onChange(int state, int previous, boolean crossed, float delta) {
	    if (target == null || equation == null) return;
	    
	    if (!crossed && state > previous) {
	    	accessor.setValues(target, tweenType, targetValues);
	    	return;
	    }

	    if (!crossed && state < previous) {
	    	accessor.setValues(target, tweenType, startValues);
	    	return;
	    }

	    assert crossed;
	    assert position >= 0;
	    assert position <= length;

	    if (length < 1e-11f && delta > -1e-11f) {
	    	accessor.setValues(target, tweenType, startValues);
	    	return;
	    }

	    if (length < 1e-11f && delta < 1e-11f) {
	    	accessor.setValues(target, tweenType, targetValues);
	    	return;
	    }

	    float easingT = position;
	    easingT = equation.compute(easingT / length);

	    // Only the first combinedAttrCount slots are blended. The slots after them keep stale
	    // values and the accessor ignores them.
	    for (int i = 0; i < combinedAttrCount; ++i){
	    	currentValues[i] = startValues[i] + easingT * (targetValues[i] - startValues[i]);
	    }
	    accessor.setValues(target, tweenType, currentValues);
	  }
	
	/**
	 * Entering snaps the target to startValues, and exit() snaps it to targetValues.
	 */
	@Override
	protected final void enter() {
	    if (target == null)
	      return;
	    
	    accessor.setValues(target, tweenType, startValues);
	  }
	  
	  @Override
	  protected final void exit() {
		    if (target == null)
		      return;
		    
		    accessor.setValues(target, tweenType, targetValues);
		  }
}
