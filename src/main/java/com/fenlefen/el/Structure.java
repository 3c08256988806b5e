package com.fenlefen.el;

import java.util.ArrayList;
import java.util.List;

/** A node of a hierarchy: a name and child Structures.
 *
 */
public class Structure {

	private final String name;
	private final List<Structure> children = new ArrayList<Structure>();

	public Structure(String name) {
		this.name = name;
	}

	/** Adds a child and returns this Structure. */
	public Structure add(Structure child) {
		children.add(child);
		return this;
	}

	/** Renders the whole hierarchy, such as root[a, b[c]]. */
	@Override
	public String toString() {
		return children.isEmpty()? name : name + children;
	}
}
