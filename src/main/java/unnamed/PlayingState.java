/*
 * Runs one text-to-speech request: entering sends a TEXT_TO_READ command with the text and type,
 * starts playback, then starts the player's audio output. If the player is already started, has no
 * audio output or fails to start, its machine moves to its next state; any other failure ends with
 * code 4. The request is reset only once both onStart and onResult have arrived, in either order.
 * stop blocks on the player's lock until something else marks the player stopped.
 */
package unnamed;

import android.util.Log;

import app.core.LogFormatter;

final class PlayingState extends BaseState {

	/**
	 * Set by onResult; together with started, it lets whichever of the two callbacks arrives
	 * second trigger the reset.
	 */
	private boolean resultReceived = false;

	private boolean started = false;

	public PlayingState(TtsRequest request) {
		super(request);
	}

	@Override
	public final void onBegin() {
		transition(1);
	}

	@Override
	public final void enter() {
		try {
			request.start();
			request.writeParams(request.getCommandName());
			PdxDictionary params = request.tracker.newDictionary();
			params.put("tts_input", request.text);
			params.put("tts_type", request.type);
			Command command = request.tracker.createCommand("TEXT_TO_READ",
					params, request.player.audioPlayer);
			request.submit(command);
			request.startPlayback();
			PlayerController player = request.player;
			if (player.started) {
				Log.e("SpeechKit",
						LogFormatter.format(player, "Player already started"));
				player.machine.transition(player.nextState);
			} else if (player.audioPlayer == null) {
				player.machine.transition(player.nextState);
			} else {
				try {
					// Set before start() is called, so it stays true even when start() throws and
					// the machine moves on.
					player.started = true;
					Log.i("SpeechKit",
							LogFormatter.format(player,
									"Starting audio player"));
					player.audioPlayer.start();
				} catch (Throwable ex) {
					Log.e("SpeechKit", LogFormatter.format(player,
							"Error starting player"), ex);
					player.machine.transition(player.nextState);
				}
			}
		} catch (Throwable ex) {
			Log.e("SpeechKit", LogFormatter.format(this,
					"Error starting PlayingState"), ex);
			transition(4);
		}
	}

	@Override
	public final void onCreateFailed() {
		String text = "createCommandFailed";
		transition(4, text);
	}

	@Override
	public final void stop() {
		PlayerController player = request.player;
		// Does nothing unless started, and the stopping flag makes a second call skip the whole
		// block.
		if (player.started && !player.stopping) {
			if (player.audioPlayer == null) {
				player.machine.transition(player.nextState);
			} else {
				player.stopping = true;
				synchronized (player.lock) {
					try {
						if (player.stopped) {
							return;
						}
						Log.i("SpeechKit", LogFormatter.format(player,
								"Stopping audio player"));
						player.audioPlayer.stop();
						player.stopRequested = true;
						// wait until the player reports that it has stopped
						do {
							// Loops until stopped is true; an interrupt only repeats the wait, so
							// leaving depends on something else setting stopped and notifying the
							// lock.
							if (player.stopped) {
								break;
							}
							try {
								player.lock.wait();
							} catch (InterruptedException ex) {

							}
						} while (true);
					} catch (Throwable ex) {
						Log.e("SpeechKit", LogFormatter.format(player,
								"Error stopping player"), ex);
						// Marks the player stopped so a later stop returns at once.
						player.stopped = true;
					}
				}
			}
		}
	}

	@Override
	public final void onStart() {
		started = true;
		if (resultReceived) {
			request.writeParams(new ResetState(request));
		}
	}

	@Override
	public final void onCancel() {
		transition(5);
	}

	@Override
	public final void onStop() {
		getSession().onResult(request);
	}

	@Override
	public final void sourceReady(String text) {
		transition(2, null, text);
	}

	@Override
	public final void onError() {
		transition(4, "audioError");
	}

	@Override
	public final void onError(String text) {
		transition(4, text);
	}

	@Override
	public final void onResult(PdxFinalResponseMessage result) {
		resultReceived = true;
		if (started) {
			request.writeParams(new ResetState(request));
		}
	}
}
