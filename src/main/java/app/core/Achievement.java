/*
 * Lists fixed achievements, each pairing an app id with a display title and description. The first
 * four concern Facebook actions and the rest name other games. Every field is public and
 * non-final, so any caller can change an entry at run time, and the change is seen by all code
 * that uses that constant.
 */
package app.core;

/**
 *Contains Achievements infos
 */
public enum Achievement {
	ID_FB_CONNECT("fb","FB Connect","Connect game with Fb and earn 2 flowers."),
	ID_SHARE("","FB Share","Share 20 times on Fb & earn 10 flowers. "),
	ID_FB_INVITE20("","Invite_twenty","Share game with 20 friends on Fb & earn 2 flowers. "),
	ID_FB_INVITE50("","Invite_Fifty","Share game with 50 friends on Fb & earn 5 flowers."),
	
	ID_GAME_ICON_TRICKY("com.example.trickydoodle_26337886","Tricky doodle","Direct the marbles towards the jar. Are you clever enough to try it out?"),
	ID_GAME_ICON_STUNT("com.example.actionpilot_30113891","Stunt Pilot","Perform various stunts and fly through the obstacles to clear."), 
	ID_GAME_ICON_HARBOR("com.example.harborcontrol_43597887","Harbor control","Dock ships successfully and guide them out avoiding collision."),
	ID_GAME_ICON_NINJA("com.example.ninjarun33945876","Classic Ninja Jump","Run through the walls and avoid falling down."),
	ID_GAME_ICON_BASKET("com.example.bbshoot_30108895","Basket Ball Shoot","Basket the balls through different modes to clear the real basketball challenges."),
	ID_GAME_ICON_SLICE("com.example.slicedown","Slice Down","Slice down the objects to clear. A Puzzle based Slice game."),
	ID_GAME_ICON_FLYING_BALL("com.example.flyingball","Flying Ball","Try out the new Football Fever with your dribbling skills."),
	ID_GAME_ICON_WORD_CRAZE("com.example.wordcraze","Word Craze","Learn word with fun.");
	
	Achievement(String appId, String title,String description) {
		this.appId = appId;
		this.title = title;
		this.description = description;
	}

	/**
	 * Set only by the constructor, but it can be reassigned later because it is not final.
	 */
	public String appId;

	/**
	 * The constructor never sets this, so every constant starts enabled.
	 */
	public boolean enabled = true;

	public String title;
	
	public String description;
}
