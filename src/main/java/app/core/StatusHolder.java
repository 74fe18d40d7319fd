package app.core;

/**
 * Status text filled in by StatusResponseHandler; null until a response sets it.
 */
final class StatusHolder implements StatusSource {
	String status;
	
	@Override
	public final String getStatus() {
		return status;
	}
}
