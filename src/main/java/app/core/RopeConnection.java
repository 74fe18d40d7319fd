/*
 * Pairs a rope joint with its Rope and registers itself as an attachment at the matching anchor on
 * each joined body.
 */
package app.core;

import com.badlogic.gdx.physics.box2d.joints.RopeJoint;

public final class RopeConnection {
	public RopeJoint joint;
	public Rope rope;
	public boolean destroyed;

	/**
	 * Both bodies must carry BodyUserData as user data for the casts to succeed.
	 */
	public RopeConnection(RopeJoint joint, Rope data) {
		this.joint = joint;
		this.rope = data;
		((BodyUserData) joint.getBodyA().getUserData()).addAttachment(this, joint.getAnchorA());
		((BodyUserData) joint.getBodyB().getUserData()).addAttachment(this, joint.getAnchorB());
	}
}
