package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.utils.Array;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import device.Device;

/** The rules jobs 9-13 rest on: knives, slicing, replay cost, and what a cleared level stores and opens. */
@RunWith(RobolectricTestRunner.class)
public class PlayRulesTest {

    @Test
    public void aDragThatCutsSpendsOneKnifeHoweverManyRopesAndNoKnifeNoCut() {
        // Level 3: Mob hangs from (1.4, 2.9) and (2.4, 2.9) by two ropes; two knives.
        Device device = PlayTest.open(3);
        PlayTest.drag(device, 1.0f, 1.5f, 1.4f, 1.5f);
        assertEquals(2, PlayTest.knives());
        PlayTest.drag(device, 1.5f, 2.5f, 2.3f, 2.5f);
        assertEquals(0, PlayTest.ropes());
        assertEquals(1, PlayTest.knives());
        // Level 21: the ropes of level 3 and one knife.
        PlayTest.jump(device, 21);
        assertEquals(1, PlayTest.knives());
        PlayTest.drag(device, 1.5f, 2.5f, 1.9f, 2.5f);
        assertEquals(0, PlayTest.knives());
        PlayTest.drag(device, 2.0f, 2.8f, 2.8f, 2.8f);
        assertEquals(1, PlayTest.ropes());
    }

    @Test
    public void levelsPressedAgainWhileThePauseScreenFadesLeavesOnceForTheLevelSelect() {
        Device device = PlayTest.open(1);
        device.back();
        device.waitSeconds(1);
        device.tap(450, 25);
        device.waitSeconds(0.5);
        device.tap(450, 25);
        device.waitSeconds(3);
        assertTrue(Launch.screen() instanceof MenuScreen);
    }

    @Test
    public void aDragAcrossTheWoodenBaseSplitsItAndEachPieceKeepsItsRope() {
        // Level 5: a 1.2 m base at (2.2, 1.9) hangs from hooks by ropes at x 1.65 and 2.75; Mob sits on it.
        Device device = PlayTest.open(5);
        int textures = Texture.getNumManagedTextures();
        PlayTest.drag(device, 2.45f, 2.2f, 2.45f, 1.6f);
        device.frames(1);
        assertEquals(2, pieces());
        // Each piece has its wood texture; the split base's goes with it.
        assertEquals(textures + 1, Texture.getNumManagedTextures());
        assertEquals(1, PlayTest.knives());
        // The left piece has moved; cutting it again keeps its rope on the part that holds the anchor.
        PlayTest.drag(device, 1.9f, 2.2f, 1.9f, 1.4f);
        device.frames(1);
        assertEquals(3, pieces());
        assertEquals(0, PlayTest.knives());
        assertEquals(2, PlayTest.ropes());
        Array<Joint> joints = new Array<Joint>();
        PlayTest.level().ropeSet.world.getJoints(joints);
        for (RopeConnection rope : PlayTest.level().ropeSet.ropes)
            assertTrue(joints.contains(rope.joint, true) && rope.joint.getBodyB().getUserData() instanceof RayHitData);
        device.waitSeconds(0.5);
    }

    @Test
    public void theTunnelTakesMobToItsPairedExitAboveTheFlowers() {
        // Level 8: Mob hangs from (1.7, 2.9) over a tunnel at (1.7, 1.2); its pair is at (3, 2.1),
        // above the flowers and Febiana.
        Device device = PlayTest.open(8);
        PlayTest.drag(device, 1.3f, 2.5f, 2.1f, 2.5f);
        device.waitSeconds(3);
        assertTrue(Launch.screen() instanceof LevelClearScreen);
        assertEquals(3, stored("flowersFIRST_SIGHT8"));
    }

    @Test
    public void aLevelOpenedAgainLeavesNoSpecialFlowerBatchOrWoodTextureOfTheLastOneBehind() {
        // Level 6 is level 1 with the red special flower; level 5 has a wooden base.
        Device device = PlayTest.open(1);
        assertEquals(shadersAddedByReplay(device, 1), shadersAddedByReplay(device, 6));
        PlayTest.jump(device, 5);
        int textures = Texture.getNumManagedTextures();
        PlayTest.jump(device, 5);
        assertEquals(textures, Texture.getNumManagedTextures());
    }

    /** How many shader programs (each sprite batch has one) opening level n again adds. */
    private static int shadersAddedByReplay(Device device, int n) {
        PlayTest.jump(device, n);
        int shaders = ShaderProgram.getNumManagedShaderPrograms();
        PlayTest.jump(device, n);
        return ShaderProgram.getNumManagedShaderPrograms() - shaders;
    }

    @Test
    public void theSharedEyeKeepsItsSideFromFrameToFrameWhileOnlyMobIsDrawn() {
        // Febiana is not drawn while the spider's blast plays over her.
        Device device = PlayTest.open(1);
        for (int i = 0; i < 1000 && PhysicsScreen.febiana.state != LifeState.READY_TO_DEAD; i++)
            device.frames(1);
        TextureAtlas.AtlasRegion eye = PlayTest.level().ropeSet.atlas.findRegion("eye");
        for (int i = 0; i < 3; i++) {
            device.frames(1);
            // Mob faces left, so his eye is the mirrored one.
            assertTrue(eye.isFlipX());
        }
    }

    private static int pieces() {
        Array<Body> bodies = new Array<Body>();
        PlayTest.level().ropeSet.world.getBodies(bodies);
        int pieces = 0;
        for (Body body : bodies)
            pieces += body.getUserData() instanceof RayHitData ? 1 : 0;
        return pieces;
    }

    @Test
    public void theResetCountStartsAgainOnAnotherLevelAndTheLastLifeClosesTheLevel() {
        Launch.prefs().edit().putInt("lifes", 1).putBoolean("resetGame", true).commit();
        Device device = PlayTest.open(2);
        Launch.press(device, 1);
        PlayTest.jump(device, 3);
        Launch.press(device, 1);
        assertEquals(1, PlayTest.lifes());
        Launch.press(device, 1);
        assertEquals(0, PlayTest.lifes());
        device.waitSeconds(1.5);
        assertTrue(Launch.screen() instanceof WorldState);
    }

    /** Shows the clear screen of this level as LevelScreen does, and runs its first frame. */
    private static void clear(Device device, int level, int flowers, String specialFlower) {
        LevelScreen.level = level;
        Gdx.app.postRunnable(() -> Launch.game().setScreen(new LevelClearScreen(Launch.game(), flowers, specialFlower)));
        device.frames(2);
    }

    private static int stored(String key) {
        return Launch.prefs().getInt(key, 0);
    }

    @Test
    public void onlyABetterResultCountsAndLevelsOpenOneByOneAndAtPageGates() {
        Launch.prefs().edit().putInt("unlockedLevelsFIRST_SIGHT", 4).putInt("flowersFIRST_SIGHT4", 2)
                .putInt("flowersFIRST_SIGHT", 20).commit();
        Device device = PlayTest.open(4);
        clear(device, 4, 5, null);
        assertEquals(3, stored("flowersFIRST_SIGHT4"));
        assertEquals(21, stored("flowersFIRST_SIGHT"));
        // A replay of the last cleared level opens nothing.
        assertEquals(4, stored("unlockedLevelsFIRST_SIGHT"));
        clear(device, 4, 1, null);
        assertEquals(3, stored("flowersFIRST_SIGHT4"));
        assertEquals(21, stored("flowersFIRST_SIGHT"));
        clear(device, 5, 2, null);
        assertEquals(23, stored("flowersFIRST_SIGHT"));
        assertEquals(5, stored("unlockedLevelsFIRST_SIGHT"));
        // Level 9 closes page 1: page 2 needs 24 flowers and the special flower of level 6.
        Launch.prefs().edit().putInt("unlockedLevelsFIRST_SIGHT", 8).putInt("flowersFIRST_SIGHT9", 3).commit();
        clear(device, 9, 3, null);
        assertEquals(8, stored("unlockedLevelsFIRST_SIGHT"));
        Launch.prefs().edit().putInt("flowersFIRST_SIGHT", 24).commit();
        clear(device, 9, 3, null);
        assertEquals(8, stored("unlockedLevelsFIRST_SIGHT"));
        Launch.prefs().edit().putInt("flowersFIRST_SIGHT", 23).putString("speicalFlowers", "_:_red").commit();
        clear(device, 9, 3, null);
        assertEquals(8, stored("unlockedLevelsFIRST_SIGHT"));
        Launch.prefs().edit().putInt("flowersFIRST_SIGHT", 24).commit();
        clear(device, 9, 3, null);
        assertEquals(9, stored("unlockedLevelsFIRST_SIGHT"));
    }

    @Test
    public void nextOpensOnlyWhatIsOpenElseExplainsOrGoesToTheLevelSelect() {
        Launch.prefs().edit().putInt("unlockedLevelsFIRST_SIGHT", 8).putInt("flowersFIRST_SIGHT", 20).commit();
        Device device = PlayTest.open(9);
        clear(device, 9, 0, null);
        Launch.press(device, 2);
        assertEquals(DialogType.LACK_OF_FLOWERS, ReflectionHelpers.getField(Launch.screen(), "popupType"));
        // Flowers enough but no special flower: page 2 stays shut.
        Launch.prefs().edit().putInt("flowersFIRST_SIGHT", 24).commit();
        clear(device, 9, 0, null);
        Launch.press(device, 2);
        assertTrue(Launch.screen() instanceof MenuScreen);
        Launch.prefs().edit().putInt("unlockedLevelsFIRST_SIGHT", 35).putInt("flowersFIRST_SIGHT", 108)
                .putString("speicalFlowers", "_:_red_:_green_:_yellow_:_orange_:_blue_:_pink").commit();
        clear(device, 36, 0, null);
        assertEquals(36, stored("unlockedLevelsFIRST_SIGHT"));
        Launch.press(device, 2);
        assertEquals(DialogType.GAME_COMPLETION, ReflectionHelpers.getField(Launch.screen(), "popupType"));
        // After the last level there is no next one.
        Launch.prefs().edit().putInt("flowersFIRST_SIGHT", 100).commit();
        clear(device, 36, 0, null);
        Launch.press(device, 2);
        assertTrue(Launch.screen() instanceof MenuScreen);
    }
}
