/*
 * Starts the game: create counts launches in preferences, starts the host's life timer, prepares
 * sound and button tweening, pays out for pending apps found installed, and opens either the story
 * or the home screen. The ShareController passed in is kept as host, receives this game as its
 * callback, and supplies the installed-app list. setScreen pauses and disposes the outgoing screen
 * before switching, so a replaced screen must not be shown again.
 */
package app.core;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.ui.Button;

import java.util.ArrayList;

import unnamed.GameSettings;

public final class MainGame extends Game {

    public ShareController host;

    public MainGame(ShareController shareRequester){
        host = shareRequester;
        host.setCallback(this);
    }

    @Override
    public final void create() {
        // Preferences are opened once; a repeated create keeps the existing object.
        if(GameSettings.preferences == null) GameSettings.preferences = Gdx.app.getPreferences("prfes");
        else System.out.println("Log.print()  " + "prefs are already initialized. call flush() to clear them.");
        // gameLaunch defaults to 0, so the first launch stores 1.
        GameSettings.preferences.putInteger("gameLaunch", GameSettings.preferences.getInteger("gameLaunch",0) + 1);
        GameSettings.preferences.flush();
        host.startLifeTimer();

        if(SoundManager.instance == null) SoundManager.instance = new SoundManager();

        ButtonTween.registerAccessor(Button.class, new ButtonAccessor());
        Gdx.input.setCatchKey(Input.Keys.BACK, true);

        updateAppItems();

        if(GameSettings.preferences.getBoolean("showStory", true))
            setScreen(new StoryPageScreen(this, StoryPageScreen.StoryPage.PAGE1, true));
        else setScreen(new HomeScreen(this));
    }

    @Override
    public final void setScreen(Screen screen){
        // The cast requires every screen set here to be a BaseScreen; on the first call there is
        // no old screen. The new screen gets show and resize from Game.setScreen, then resume
        // here.
        BaseScreen oldScreen = (BaseScreen)getScreen();
        if(oldScreen != null){
            oldScreen.pause();
            oldScreen.dispose();
        }
        super.setScreen(screen);
        getScreen().resume();
    }

    private void updateAppItems(){
        ArrayList<String> appIds = host.listInstalledApps();
        // A null list skips all reward and achievement updates.
        if(appIds == null) return;
        Achievement[] achievements = Achievement.values();
        // appcount holds pending app ids joined by "_:_" and is rebuilt below from the ids still
        // not installed; e.g. "a_:_b" with only b installed pays 2 flowers for b once, flags it,
        // and stores "_:_a".
        String[] currentApps = GameSettings.preferences.getString("appcount").split("_:_");
        GameSettings.preferences.putString("appcount", "");
        GameSettings.preferences.flush();
        for(String app : currentApps){
            if(appIds.contains(app)){
                // The per-app flag stops a second payout.
                if(GameSettings.preferences.getBoolean(app, false)) continue;
                GameSettings.addFlowers(GameSettings.getCurrentMode(), 2);
                GameSettings.preferences.putBoolean(app, true);
                GameSettings.preferences.flush();
            }else {
                // apps that are not installed yet are kept for the next launch
                String buffer = GameSettings.preferences.getString("appcount");
                buffer += "_:_" + app;
                GameSettings.preferences.putString("appcount", buffer);
                GameSettings.preferences.flush();
            }
        }
        // An achievement is disabled when its app is installed or already paid out, otherwise its
        // flag is left as it was; the four social cases below then overwrite it from their own
        // preference values, ID_SHARE staying enabled while shareStore is under 20.
        for(int i = 0; i < achievements.length; i++){
            Achievement item = achievements[i];
            if(appIds.contains(item.appId))
                achievements[i].enabled = false;
            else {
                if(GameSettings.preferences.getBoolean(item.appId, false))
                    achievements[i].enabled = false;
            }
            switch(achievements[i]){
                case ID_FB_CONNECT:
                    achievements[i].enabled = !GameSettings.preferences.getBoolean("isFbConnect",false);
                    break;
                case ID_FB_INVITE20:
                    achievements[i].enabled = !GameSettings.preferences.getBoolean("20TimesShared",false);
                    break;
                case ID_FB_INVITE50:
                    achievements[i].enabled = !GameSettings.preferences.getBoolean("50TimesShared",false);
                    break;
                case ID_SHARE:
                    achievements[i].enabled =
                            GameSettings.preferences.getInteger("shareStore", 0) < 20;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Disposes the shared SoundManager's font and sounds, then clears the instance so the next
     * create builds a fresh one.
     */
    public static void disposeAssets(){
        if(SoundManager.instance == null) SoundManager.instance = new SoundManager();
        SoundManager manager = SoundManager.instance;
        manager.textFont.dispose();
        manager.starSound.dispose();
        manager.bgMusic.dispose();
        manager.meetSound.dispose();
        manager.meetSound2.dispose();
        manager.clearSound.dispose();
        manager.failSound.dispose();
        manager.clickSound.dispose();
        SoundManager.instance = null;
    }
}
