package pum.simuref.modeltocode.listener.interfaces;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.emf.refactor.refactoring.interfaces.IDataManagement;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;

/**
 * Interface for Java refactorings that are run for an EMF model refactoring.
 */
public interface IEmfToJavaRefactoring {

	/**
	 * Name of the in-port holding the selected model element. Implementations are created once by
	 * the loader and reused, so initialize must reset all state it relies on; returning false
	 * keeps the refactoring from running.
	 */
	public static final String SELECTION = "selectedEObject";

	/**
	 * Initializes the refactoring with the data of the model refactoring.
	 * 
	 * @return <code>true</code> if refactoring could be initialized.
	 */
	public boolean initialize(IDataManagement dataManagement);

	/**
	 * Checks all refactoring preconditions.
	 * 
	 * @param pm
	 *            - The Progress monitor.
	 * @return The status of the checked conditions.
	 */
	public RefactoringStatus checkConditions(IProgressMonitor pm);

	/**
	 * Creates the {@link Change} that has to be executed to perform the refactoring.
	 * 
	 * @param pm
	 *            - The Progress monitor.
	 * @return Change - The change to execute.
	 * @throws OperationCanceledException
	 * @throws CoreException
	 */
	public Change createChange(IProgressMonitor pm) throws OperationCanceledException, CoreException;

	/**
	 * Returns the Java refactoring ID of this refactoring.
	 * 
	 * @return String The ID of the Java refactoring.
	 */
	public String getJavaRefactoringId();
}
