/*
 * Settles a PromptPlayer after playback ends or fails, reading and clearing the owner's player,
 * listener, prompt and pendingStart fields. With restart set, it first releases and recreates the
 * player, and finishes the owner if that fails. It then either starts a pending prompt or reports
 * complete or fail to the listener.
 */
package unnamed;

import app.core.PromptPlayer;

public final class ResetPlayerTask implements Runnable
{
    private PromptPlayer owner;
    private boolean restart;
    
    public ResetPlayerTask(final PromptPlayer owner, final boolean restart) {
        this.owner = owner;
        this.restart = restart;
    }
    
    @Override
    public final void run() {
        // Nothing is done once the player is gone or the owner has been released, for example when
        // the task runs after release.
        if (this.owner.mediaPlayer == null || this.owner.released) {
            return;
        }
        // After an error the player is replaced by a fresh one
        if (this.restart) {
            this.owner.mediaPlayer.release();
            this.owner.mediaPlayer = null;
            this.owner.mediaPlayer = this.owner.createPlayer();
            // If recreation fails, the listener hears fail once and the owner is finished; nothing
            // else runs.
            if (this.owner.mediaPlayer == null) {
                if (this.owner.listener != null) {
                    this.owner.listener.fail(this.owner.prompt);
                    this.owner.listener = null;
                    this.owner.prompt = null;
                }
                this.owner.finish();
                return;
            }
        }
        // A pending start takes priority over reporting: after a restart, the new player starts
        // and onStart is sent with no fail report.
        if (this.owner.pendingStart) {
            owner.pendingStart = false;
            owner.mediaPlayer.start();
            owner.listener.onStart(owner.prompt);
            return;
        }
        if (this.owner.listener != null) {
            if (this.restart) {
                this.owner.listener.fail(this.owner.prompt);
            }
            else {
                this.owner.listener.complete(this.owner.prompt);
            }
        }
        // Clearing listener and prompt means each prompt is reported at most once.
        this.owner.listener = null;
        this.owner.prompt = null;
    }
}
