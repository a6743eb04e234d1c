/*
 * Item selector that accepts candidates whose GUID is in the given set and removes each selected
 * GUID from that set. The set is kept by reference, so selecting changes the caller's set. The
 * selector is done once a null candidate is seen or no GUIDs remain.
 */
package com.epages.index.service.internal;

import com.epages.index.service.ItemSelector;
import com.epages.metadata.IEP6Object;

import java.util.Collection;
import java.util.Set;

public class Ep6ObjectItemSelector implements ItemSelector<IEP6Object, String> {

	private Set<String> guids;
	private boolean done = false;

	public Ep6ObjectItemSelector(Set<String> guids) {
		this.guids = guids;
	}

	@Override
	public boolean isSelectable(IEP6Object candidate) {
		if (candidate == null) {
			this.done = true;
		}

		// A null candidate ends selection and is never selectable.
		return candidate != null && guids.contains(candidate.getGuid());
	}

	@Override
	public boolean isDone() {
		return done || !hasPendings();
	}

	@Override
	public void select(IEP6Object instance) {
		// Shrinks the set passed to the constructor, which isDone and hasPendings then read.
		this.guids.remove(instance.getGuid());
	}

	@Override
	public Collection<String> getPendings() {
		// Returns the live set, so it holds only the GUIDs that have not yet been selected.
		return this.guids;
	}

	@Override
	public boolean hasPendings() {
		return !guids.isEmpty();
	}

}
