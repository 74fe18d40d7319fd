/*
 * Animates a spider body by cycling three atlas frames on wall-clock time. Each draw shows the
 * current frame as a square of side 2 × radius centred on center.
 */
package app.core;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

public final class Spider extends BodyUserData {
   private TextureRegion[] frames = new TextureRegion[3];
   private TextureRegion currentFrame;
   public LifeState state = LifeState.ALIVE;
   public Vector2 position = new Vector2();
   private long startTime = System.currentTimeMillis();

   public Spider(TextureAtlas atlas) {
      super(BodyId.ID_SPIDER);
      this.frames[0] = atlas.findRegion("spider_one");
      this.frames[1] = atlas.findRegion("spider_two");
      this.frames[2] = atlas.findRegion("spider_three");
   }

   @Override
   public final void draw(SpriteBatchRenderer renderer, Vector2 center, float radius) {
      long elapsed = System.currentTimeMillis() - this.startTime;
      // Up to 500 ms shows frame one, from 501 to 999 ms frame two, and from 1000 ms frame three.
      // The 1500 ms restart gives frame three about half a second.
      if(elapsed <= 500L) {
         this.currentFrame = this.frames[0];
      } else if(elapsed > 500L && elapsed < 1000L) {
         this.currentFrame = this.frames[1];
      } else if(elapsed >= 1000L) {
         this.currentFrame = this.frames[2];
      }

      // The restart comes after the frame is chosen, so the frame drawn at 1500 ms is still the
      // third.
      if(elapsed >= 1500L) {
         this.startTime = System.currentTimeMillis();
      }

      renderer.begin();
      renderer.draw(this.currentFrame, center.x - radius, center.y - radius, radius * 2.0F, radius * 2.0F);
      renderer.end();
   }
}
