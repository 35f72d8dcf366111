/*
 * Stand-in for EMF Refactor's data management of a model refactoring, which no registry serves:
 * only the member that the plug-in calls.
 */
package org.eclipse.emf.refactor.refactoring.interfaces;

import org.eclipse.emf.refactor.refactoring.core.Port;

public interface IDataManagement {

	/**
	 * Returns the in-port of the given name.
	 */
	public Port getInPortByName(String name);
}
