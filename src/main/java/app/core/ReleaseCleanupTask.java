package app.core;

import unnamed.Tasks;

/**
 * Last task of a release: when no new engine was made meanwhile, the worker thread ends once the
 * tasks already queued have run. The next post starts a new one.
 */
final class ReleaseCleanupTask implements Runnable {

    @Override
    public final void run() {
        synchronized (SpeechKitEngine.lock) {
            if (SpeechKitEngine.instance == null) {
                Tasks.shutdown();
            }
        }
    }
}
