package unnamed;

/**
 * Start and stop bookkeeping of a request's audio player. stopped is set, under lock, when the
 * player's thread has ended; machine moves to nextState when the player cannot run.
 */
final class PlayerController {
    final Object lock = new Object();
    final StateOwner machine;
    final AbstractState nextState;
    final AudioPlayer audioPlayer;
    boolean started;
    boolean stopping;
    boolean stopped;
    boolean stopRequested;

    PlayerController(StateOwner machine, AbstractState nextState, AudioPlayer audioPlayer) {
        this.machine = machine;
        this.nextState = nextState;
        this.audioPlayer = audioPlayer;
        if (audioPlayer != null) {
            audioPlayer.controller = this;
        }
    }
}
