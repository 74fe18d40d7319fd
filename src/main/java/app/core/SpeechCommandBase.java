package app.core;

import java.util.ArrayList;
import java.util.List;

import unnamed.Machine;
import unnamed.ResultFilter;
import unnamed.ResultSource;
import unnamed.StateOwner;
import unnamed.TransactionCallback;
import unnamed.TransactionRunner;

/**
 * Recognition command: its transaction is a recognizer Machine, its result the dictation read
 * from the server's answer. The Machine's states need a RecognizerListener, so the command's
 * TransactionListener reaches them through a TransactionCallback.
 */
abstract class SpeechCommandBase extends SpeechCommand {

    SpeechCommandBase(TransactionRunner runner, String command, ArrayList arguments) {
        super(runner, command, arguments);
    }

    @Override
    protected final StateOwner createTransaction(TransactionRunner runner, String commandText,
            List arguments, ResultSource resultSource, TransactionListener listener) {
        if (!runner.valid) {
            return null;
        }
        // One transaction at a time: the running one is cancelled first.
        if (runner.currentTransaction != null) {
            runner.currentTransaction.cancel();
        }
        runner.prepare();
        Machine machine = new Machine(runner, commandText, arguments, (ResultFilter) resultSource,
                new TransactionCallback(runner, listener));
        runner.currentTransaction = machine;
        return machine;
    }

    @Override
    protected final ResultSource createResultSource() {
        return new ResultFilter();
    }
}
