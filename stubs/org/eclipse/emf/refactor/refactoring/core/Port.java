/*
 * Stand-in for EMF Refactor's port of a model refactoring, which no registry serves: only the
 * member that the plug-in calls.
 */
package org.eclipse.emf.refactor.refactoring.core;

public class Port {

	private final Object value;

	public Port(Object value) {
		this.value = value;
	}

	public Object getValue() {
		return value;
	}
}
