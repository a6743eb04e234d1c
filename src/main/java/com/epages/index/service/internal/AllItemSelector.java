/*
 * Item selector that accepts every non-null candidate and never holds pending items. The first
 * null candidate marks it done, so isDone turns true only after a null has been offered.
 */
package com.epages.index.service.internal;

import com.epages.index.service.ItemSelector;

import java.util.Collection;
import java.util.Collections;

public class AllItemSelector<T, V> implements ItemSelector<T, V> {

	private boolean done = false;

	@Override
	public boolean isSelectable(T candidate) {
		if (candidate != null)
			return true;

		// A null candidate serves as the end-of-input signal.
		this.done = true;
		return false;
	}

	@Override
	public boolean isDone() {
		return done;
	}

	@Override
	public void select(T instance) {
	}

	@Override
	public Collection<V> getPendings() {
		return Collections.emptyList();
	}

	@Override
	public boolean hasPendings() {
		return false;
	}

}
