/*
 * Reads the "status" string of a server response into a StatusHolder, and that holder is the
 * result; handle succeeds only when the response carries a status.
 */
package app.core;

import unnamed.ResponseHandler;
import unnamed.ResponseNode;
import unnamed.ResponseObject;

final class StatusResponseHandler implements ResponseHandler {
	private StatusHolder holder;
	
	StatusResponseHandler(StatusHolder holder) {
		this.holder = holder;
	}
	
	@Override
	public final Object getResult() {
		return holder;
	}

	@Override
	public final boolean handle(final ResponseNode response) {
		holder.status = ((ResponseObject) response).getString("status");
		// A missing status leaves holder.status null and reports the response as not handled.
		return holder.status != null;
	}
}
