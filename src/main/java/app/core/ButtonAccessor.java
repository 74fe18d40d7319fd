/*
 * Reads and writes a scene2d Button's properties as float arrays for tweening, chosen by an int
 * type code: 1 position, 2 center, 3 scale, 4 rotation, 5 alpha, 6 RGB and 7 x only. getValues
 * fills the array and returns how many slots it used. setValues reads the same slots in the same
 * order for each code, so the two methods must stay in step.
 */
package app.core;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Button;

public class ButtonAccessor implements TweenAccessor<Button> {
   /**
    * Set once when the class loads; an unknown type code throws AssertionError only while
    * assertions are enabled.
    */
   private static boolean assertionsDisabled = !ButtonAccessor.class.desiredAssertionStatus();

   @Override
   public final int getValues(Button button, int type, float[] values) {
      
      // Number of floats written; type 6 writes three, so the array must hold at least three.
      int count;
      switch(type) {
      case 1:
         values[0] = button.getX();
         count = 2;
         values[1] = button.getY();
         break;
      case 2:
         // The center is the lower-left corner plus half the size, e.g. x 10 and width 40 give 30.
         values[0] = button.getX() + button.getWidth() / 2.0F;
         count = 2;
         values[1] = button.getY() + button.getHeight() / 2.0F;
         break;
      case 3:
         values[0] = button.getScaleX();
         count = 2;
         values[1] = button.getScaleY();
         break;
      case 4:
         values[0] = button.getRotation();
         count = 1;
         break;
      case 5:
         values[0] = button.getColor().a;
         count = 1;
         break;
      case 6:
         values[0] = button.getColor().r;
         values[1] = button.getColor().g;
         values[2] = button.getColor().b;
         count = 3;
         break;
      case 7:
         values[0] = button.getX();
         count = 1;
         break;
      default:
         if(!assertionsDisabled) {
            throw new AssertionError();
         }

         // With assertions off, an unknown type writes nothing and returns -1.
         count = -1;
      }

      return count;
   }

   @Override
   public final void setValues(Button button, int type, float[] values) {
      
      if(type != 1) {
         if(type != 2) {
            if(type != 3) {
               if(type != 4) {
                  if(type == 5) {
                     Color color = button.getColor();
                     // Only alpha changes; r, g and b are kept from the current color.
                     color.set(color.r, color.g, color.b, values[0]);
                     button.setColor(color);
                  } else if(type != 6) {
                     if(type == 7) {
                        button.setX(values[0]);
                     } else if(!assertionsDisabled) {
                        throw new AssertionError();
                     }
                  } else {
                     Color color = button.getColor();
                     color.set(values[0], values[1], values[2], color.a);
                     button.setColor(color);
                  }
               } else {
                  button.setRotation(values[0]);
               }
            } else {
               button.setScale(values[0], values[1]);
            }
         } else {
            // Inverse of case 2: a target center of 30 with width 40 puts x at 10.
            button.setPosition(values[0] - button.getWidth() / 2.0F, values[1] - button.getHeight() / 2.0F);
         }
      } else {
         button.setPosition(values[0], values[1]);
      }

   }
}
