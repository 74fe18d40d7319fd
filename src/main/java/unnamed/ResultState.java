package unnamed;

/**
 * Final state of a recognition that has its result: the listener is told it is over.
 */
final class ResultState extends RecognizerState {

    public ResultState(Machine machine) {
        super(machine);
    }

    @Override
    public final void enter() {
        machine.close();
        getRecognizer().onStop(machine);
    }
}
