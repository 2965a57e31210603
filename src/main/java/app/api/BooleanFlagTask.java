/*
 * A Task whose enabled flag is fixed at false at construction, and getEnabled returns that stored
 * value.
 */
package app.api;

import app.core.Owner;
import app.core.Task;

public final class BooleanFlagTask extends Task {
	public final boolean enabled;

	public BooleanFlagTask(Owner owner) {
		super(owner);
		this.enabled = false;
	}

	@Override
	public final boolean getEnabled() {
		return this.enabled;
	}
}
