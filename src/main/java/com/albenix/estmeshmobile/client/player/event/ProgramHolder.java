package com.albenix.estmeshmobile.client.player.event;

import com.albenix.estmeshmobile.client.board.model.Group;

/**
 * Holder for a group.
 *
 */
public final class ProgramHolder {
	public Group program;
	
	/**
	 * Constructor for ProgramHolder class
	 * @param program
	 */
	public ProgramHolder(final Group program) {
		// Stores the group reference as given, without copying or null checks.
		this.program = program;
	}
}
