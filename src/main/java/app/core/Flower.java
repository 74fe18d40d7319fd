/*
 * Draws a flower body with its own SpriteBatch, using the renderer's projection and colour. It
 * draws a glow square four times the given size, then a flower square whose side pulses by small
 * steps each frame. While active, it adds star sparkles and fades out. pulseSize, shrinking, alpha
 * and sparkleTime carry over between frames, so the animation moves on once per draw call. dispose
 * releases the private batch.
 */
package app.core;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;

public final class Flower extends BodyUserData {
   private TextureAtlas.AtlasRegion flowerRegion;
   private TextureAtlas.AtlasRegion glowRegion;
   private TextureAtlas.AtlasRegion starRegion;
   public String regionName;
   private float glowSize = 0.0F;
   private float pulseMin = 0.0F;
   private float pulseSize = 0.2854023F;
   private boolean shrinking = true;
   private SpriteBatch batch = new SpriteBatch();
   private float alpha = 1.0F;
   public boolean active = false;
   private long sparkleTime = System.currentTimeMillis();

   @Override
   public final void draw(SpriteBatchRenderer renderer, Vector2 center, float size) {
      Color color = renderer.getColor();
      this.batch.setProjectionMatrix(renderer.getProjectionMatrix());
      this.batch.setColor(color.r, color.g, color.b, this.alpha);
      // The pulse swings between 3.7 and 4 times the incoming size. With size 0.1, it grows by
      // 0.0008 per frame up to 0.4 and then shrinks down to 0.37.
      this.pulseMin = 3.7F *  size;
      size *= 4.0F;
      this.glowSize = size;
      this.batch.begin();
      this.batch.draw(this.glowRegion, center.x - size, center.y - size, size * 2.0F, size * 2.0F);
      // While active and positive, the pulse only shrinks by 0.0007 per frame and ignores both
      // bounds.
      if(this.active && this.pulseSize > 0.0F) {
         this.pulseSize -= 7.0E-4F;
      } else if(this.shrinking) {
         this.pulseSize += 8.0E-4F;
         if(this.pulseSize >= this.glowSize) {
            this.shrinking = false;
         }
      } else {
         this.pulseSize -= 8.0E-4F;
         if(this.pulseSize <= this.pulseMin) {
            this.shrinking = true;
         }
      }

      this.batch.draw(this.flowerRegion, center.x - this.pulseSize / 2.0F, center.y - this.pulseSize / 2.0F, this.pulseSize, this.pulseSize);
      if(this.active) {
         long elapsed = System.currentTimeMillis() - this.sparkleTime;
         float offsetX = 0.0F;
         float offsetY = 0.0F;
         // This condition reduces to elapsed >= 20. From 20 to 29 ms, the three small stars are
         // offset by half the glow size. From 30 ms, the timer restarts and they sit at the
         // centre. Below 20 ms, none are drawn.
         if(elapsed >= 10L && (elapsed < 10L || elapsed >= 20L)) {
            if(elapsed >= 20L && elapsed < 30L) {
               offsetX = -size / 2.0F;
               offsetY = -size / 2.0F;
            } else {
               this.sparkleTime = System.currentTimeMillis();
            }

            this.batch.draw(this.starRegion, center.x + offsetX, center.y + offsetY, 0.2F, 0.2F);
            this.batch.draw(this.starRegion, center.x - offsetX / 2.0F, center.y + offsetY / 2.0F, 0.2F, 0.2F);
            this.batch.draw(this.starRegion, center.x + offsetX / 2.0F, center.y - offsetY / 2.0F, 0.2F, 0.2F);
         }

         // The large star is drawn on every active frame as a square of the glow size centred on
         // center.
         this.batch.draw(this.starRegion, center.x - size / 2.0F, center.y - size / 2.0F, size, size);
      }

      this.batch.end();
      // alpha is used by setColor at the start of the next draw. Active flowers fade by 0.04 per
      // frame, from 1 to 0 in 25 frames, and the clamp below stops at 0. Inactive flowers follow
      // the renderer's alpha.
      if(this.active && this.alpha > 0.0F) {
         this.alpha -= 0.04F;
      } else if(!this.active) {
         this.alpha = renderer.getColor().a;
      }

      if(this.alpha < 0.0F) {
         this.alpha = 0.0F;
      }

   }

   @Override
   public final void dispose() {
      this.batch.dispose();
   }

   public Flower(TextureAtlas atlas, String name) {
      super(BodyId.ID_FLOWER);
      this.regionName = name;
      // The name lookup runs only when a region called flower exists. Otherwise flowerRegion stays
      // null.
      this.flowerRegion = atlas.findRegion("flower") == null?this.flowerRegion:atlas.findRegion(name);
      this.glowRegion = atlas.findRegion("glow") == null?this.glowRegion:atlas.findRegion("glow");

      try {
         this.starRegion = atlas.findRegion("star");
      } catch (Exception e) {
         System.err.println("Star image not found");
      }

   }
}
