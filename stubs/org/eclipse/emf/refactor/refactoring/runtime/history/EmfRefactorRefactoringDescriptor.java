/*
 * Stand-in for EMF Refactor's descriptor of a performed model refactoring, which no registry
 * serves: only the member that the plug-in calls.
 */
package org.eclipse.emf.refactor.refactoring.runtime.history;

import org.eclipse.emf.refactor.refactoring.interfaces.IDataManagement;
import org.eclipse.ltk.core.refactoring.Refactoring;
import org.eclipse.ltk.core.refactoring.RefactoringDescriptor;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;

public class EmfRefactorRefactoringDescriptor extends RefactoringDescriptor {

	private final IDataManagement dataManagement;

	public EmfRefactorRefactoringDescriptor(String id, String description, IDataManagement dataManagement) {
		super(id, null, description, null, RefactoringDescriptor.STRUCTURAL_CHANGE);
		this.dataManagement = dataManagement;
	}

	public IDataManagement getIDataManagement() {
		return dataManagement;
	}

	@Override
	public Refactoring createRefactoring(RefactoringStatus status) {
		return null;
	}
}
