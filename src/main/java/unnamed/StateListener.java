/*
 * Package-private callbacks for start, stop and error, with no arguments.
 */
package unnamed;

interface StateListener {
    void onStart();

    void onStop();

    void onError();
}
