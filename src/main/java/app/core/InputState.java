package app.core;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.physics.box2d.Body;

/**
 * Body user data for a mob or for the player figure. It holds eye sprites, blast frames and the
 * current position.
 */
public final class InputState extends BodyUserData {
   public static Body febianaBody = null;
   public static Body mobBody = null;
   public static NormalizableVector bowPosition = new NormalizableVector(0.0F, 0.6F);
   public static float size = 0.1F;
   public static final NormalizableVector origin = new NormalizableVector();
   public final NormalizableVector position = new NormalizableVector();
   public Projectile hearts;
   public InputState.InputMode mood = InputState.InputMode.TOWARDS_USER;
   public LifeState state = LifeState.ALIVE;
   public long lastHitTime;
   public TextureAtlas.AtlasRegion[] blastFrames = new TextureAtlas.AtlasRegion[3];
   public boolean met = false;
   public long birthTime = System.currentTimeMillis();
   public boolean isMob;
   private TextureAtlas.AtlasRegion eyeRegion;
   public TextureAtlas.AtlasRegion bowRegion;
   private TextureAtlas.AtlasRegion openEyeRegion;
   private TextureAtlas.AtlasRegion closeEyeRegion;
   private TextureAtlas.AtlasRegion meetEyeRegion;
   public TextureAtlas.AtlasRegion heartRegion;
   public TextureAtlas.AtlasRegion currentEye;
   public TextureAtlas.AtlasRegion closedEye;
   public TextureAtlas.AtlasRegion displayedEye;

   /**
    * febianaBody and mobBody are static, so creating any instance drops the bodies recorded for
    * both heroes. Mobs start facing left.
    */
   public InputState(boolean isMob, TextureAtlas atlas) {
      super(isMob?BodyId.ID_MOB:BodyId.ID_FEBIANA);
      febianaBody = null;
      mobBody = null;
      this.isMob = isMob;
      this.eyeRegion = atlas.findRegion("eye");
      this.bowRegion = atlas.findRegion("bow");
      this.openEyeRegion = atlas.findRegion("open_eye");
      this.closeEyeRegion = atlas.findRegion("close_eye");
      this.meetEyeRegion = atlas.findRegion("meet_eye");
      this.heartRegion = atlas.findRegion("heart");
      this.blastFrames[0] = atlas.findRegion("blast_one");
      this.blastFrames[1] = atlas.findRegion("blast_two");
      this.blastFrames[2] = atlas.findRegion("blast_three");
      // Eyes start open. closedEye holds the closed sprite to swap in.
      this.currentEye = this.openEyeRegion;
      this.closedEye = this.closeEyeRegion;
      this.displayedEye = this.currentEye;
   }

   public final void draw(SpriteBatchRenderer renderer) {
      // The region is shared by both heroes: flip toggles its horizontal flip state only where it
      // differs from this hero's side, so it is mirrored exactly while drawn for one facing left.
      TextureAtlas.AtlasRegion region = this.met?this.meetEyeRegion:this.eyeRegion;
      region.flip(region.isFlipX() != this.isMob, false);
      renderer.begin();
      // Draws a square of side size centred on position. With 0.1 it spans position.x - 0.05
      // to position.x + 0.05.
      renderer.draw(region, this.position.x - size / 2.0F, this.position.y - size / 2.0F, size, size);
      renderer.end();
   }

   /**
    * Rewrites target in place as a step of length 0.1 from position towards it. It is skipped when
    * target.normalized is set.
    */
   public final void applyDrag(NormalizableVector target) {
      if(!target.normalized) {
         target.x -= this.position.x;
         target.y -= this.position.y;
         target.normalize();
         target.x *= 0.1F;
         target.y *= 0.1F;
      }

   }

   public static enum InputMode {
      USER_DRAG,
      IN_MOTION,
      TOWARDS_USER,
      SAD;
   }
}
