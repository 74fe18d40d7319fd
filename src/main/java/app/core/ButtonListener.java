/*
 * Handles scene2d input for buttons. A touch-down is claimed so that the matching touch-up reaches
 * this listener. A touch-up on a Button plays a sound and starts a tween on that button in the
 * shared buttonTweens manager, and the tween's Event is given the handler and the button. Back
 * keys are passed to the handler as a BaseScreen.
 */
package app.core;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Button;

public final class ButtonListener extends InputListener {
   public static final TweenManager buttonTweens = new TweenManager();
   private OrthographicCamera camera;
   private EventHandler screen;
   private final Vector3 touchPoint = new Vector3();

   public ButtonListener(OrthographicCamera camera, EventHandler handler) {
      this.camera = camera;
      this.screen = handler;
   }

   @Override
   public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
      // Returning true claims the touch, so scene2d then sends this listener the touchUp for the
      // same pointer.
      return true;
   }

   @Override
   public final void touchDragged(InputEvent event, float x, float y, int pointer) {
   }

   @Override
   public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
      this.touchPoint.set(x, y, 0.0F);
      this.camera.unproject(this.touchPoint);
      this.touchPoint.set(this.touchPoint.x, this.touchPoint.y, 0.0F);
      if(event.getTarget() instanceof Button) {
         Button target = (Button)event.getTarget();
         // The SoundManager instance is created on the first tap if nothing has set it yet.
         if(SoundManager.instance == null) {
            SoundManager.instance = new SoundManager();
         }

         SoundManager.instance.playSound(4);
         ButtonTween animation = ButtonTween.to(target, 5, 1.0f);
         // targetValues and equation are set before addTo puts the tween into the shared manager.
         animation.targetValues[0] = 0.3f;
         animation.equation = Interpolation.SMOOTH;
         Event started = animation.addTo(buttonTweens);
         // The Event returned by addTo records the handler and the tapped button.
         started.listener = screen;
         started.button = target;
      }
   }

   @Override
   public final boolean keyDown(InputEvent event, int keycode) {
      // Back and F1 go to the screen's handleBack. Returning false leaves the key event
      // unhandled for other listeners.
      if(keycode == Input.Keys.BACK || keycode == Input.Keys.F1) {
         ((BaseScreen)this.screen).handleBack();
      }

      return false;
   }
}
