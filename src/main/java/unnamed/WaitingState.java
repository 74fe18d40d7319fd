package unnamed;

final class WaitingState extends RecognizerState {

	public WaitingState(Machine machine) {
		super(machine);
	}

	@Override
	public final void onNoSpeech() {
		// Each path into RecordingState passes the same delay of 200 to Tasks.
		Tasks.post(new Runnable() {
			public final void run() {
				machine.transition(new RecordingState(machine));

			}
		}, 200);
	}

	@Override
	public final void onTimeout() {
		Tasks.post(new Runnable() {
			public final void run() {
				machine.transition(new RecordingState(machine));

			}
		}, 200);
	}

	@Override
	public final void enter() {
		boolean flag;
		// When a timer exists, it is stopped, and recording then starts only from onNoSpeech or
		// onTimeout.
		if (machine.timer == null) {
			flag = false;
		} else {
			machine.timer.stop();
			flag = true;
		}
		// without a timer, move on to recording after a short delay
		if (!flag) {
			Tasks.post(new Runnable() {
				public final void run() {
					machine.transition(new RecordingState(machine));
				}
			}, 200);
		}
	}

	@Override
	public final void onStart() {
		transition(3);
	}

	@Override
	public final void onCancel() {
		transition(5);
	}

	@Override
	public final void onError() {
		transition(3);
	}
}
