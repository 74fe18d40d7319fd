package unnamed;

import java.util.List;

/**
 * Session attributes request. The application session ID is
 * provided to the constructor.
 *
 */
public final class SessionAttributesRequest extends StateOwner {
	/**
	 * The application session ID sent with the request.
	 */
	private final String sessionId;

	/**
	 * Constructs the request object.
	 * @param client The client.
	 * @param session The session object.
	 * @param queryParameters Any query parameters.
	 * @param sessionId The application session ID.
	 * @param callback Request callback.
	 * @param listener Request event listener.
	 */
	public SessionAttributesRequest(ServiceClient client, ServiceSession session, List queryParameters, String sessionId, RequestCallback callback, RequestManager.Listener listener) {
		// The request target is taken from the session itself.
		super(client, session, session.target, queryParameters, callback, listener);
		this.sessionId = sessionId;
	}
	/**
	 * Adds the application session ID to the set of parameters
	 * that will be sent in the command.
	 * @param parameterList The set of parameters that will be sent in the command.
	 */
	@Override
	protected final void addParameters(CommandParameters parameterList) {
		// The parent's parameters are added first, then the session ID under
		// "application_session_id".
		super.addParameters(parameterList);
		parameterList.put("application_session_id", sessionId);
	}
}
