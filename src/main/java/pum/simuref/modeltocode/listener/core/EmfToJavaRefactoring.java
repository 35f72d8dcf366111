/*
 * Shared base for the Java refactorings run after a model refactoring. initialize looks up the LTK
 * contribution for a Java refactoring ID, takes the selected EObject from the data management's
 * selection in-port and creates a Java descriptor. checkConditions and createChange both delegate
 * to the refactoring field, so a subclass has to set it before either runs. setEmfToJavaMatching
 * builds a matching for the context element that initialize stored.
 */
package pum.simuref.modeltocode.listener.core;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.refactor.refactoring.interfaces.IDataManagement;
import org.eclipse.jdt.core.refactoring.descriptors.JavaRefactoringDescriptor;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.Refactoring;
import org.eclipse.ltk.core.refactoring.RefactoringContribution;
import org.eclipse.ltk.core.refactoring.RefactoringCore;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;

import pum.simuref.lock.Lock;
import pum.simuref.matching.MatchingFactory;
import pum.simuref.matching.modeltocode.IEmfToJavaMatching;
import pum.simuref.modeltocode.listener.interfaces.IEmfToJavaRefactoring;

/**
 * Abstract implementation of IEmfToJavaRefactoring. This abstract class implements the common
 * methods of IEmfToJavaRefactoring, so only the refactoring-specific methods have to be
 * implemented by subclasses.
 */
public abstract class EmfToJavaRefactoring implements IEmfToJavaRefactoring {

	protected RefactoringContribution refactoringContribution;
	protected JavaRefactoringDescriptor descriptor;
	protected Refactoring refactoring;
	protected String refactoringId;
	protected EObject contextElement;
	protected IEmfToJavaMatching matching;

	/**
	 * Returns the model-code lock flag, not whether setup worked. getRefactoringContribution gives
	 * null for an unregistered ID, so createDescriptor then throws, and a selection value that is
	 * not an EObject fails the cast.
	 */
	public boolean initialize(String javaRefactoringId, IDataManagement dataManagement) {
		refactoringContribution = RefactoringCore.getRefactoringContribution(javaRefactoringId);
		this.refactoringId = javaRefactoringId;
		// get context element for renaming
		contextElement = (EObject) dataManagement.getInPortByName(IEmfToJavaRefactoring.SELECTION)
				.getValue();

		descriptor = (JavaRefactoringDescriptor) refactoringContribution.createDescriptor();
		// lock Model Code refactorings
		return Lock.getInstance().getLockModelCode();
	}

	/**
	 * The listener calls this only after checkConditions returned an OK status.
	 */
	@Override
	public Change createChange(IProgressMonitor pm) throws CoreException, OperationCanceledException {
		return refactoring.createChange(pm);
	}

	/**
	 * Reads contextElement, so it must run after initialize has set it; before that the factory
	 * receives null.
	 */
	protected void setEmfToJavaMatching(String matchingId) {
		this.matching = MatchingFactory.getFactory().getEmfToJavaMatching(matchingId,
				this.contextElement);
	}

	@Override
	public RefactoringStatus checkConditions(IProgressMonitor pm) {
		RefactoringStatus refactoringStatus = new RefactoringStatus();
		try {
			// Both results are merged, so the worst severity wins; a CoreException adds a fatal
			// error.
			refactoringStatus = refactoring.checkInitialConditions(pm);

			refactoringStatus.merge(refactoring.checkFinalConditions(pm));
		} catch (CoreException e) {
			// If the initial check threw, the status is still the empty one created above and ends
			// up holding only this fatal error. If the final check threw, the fatal error is added
			// to the initial result.
			e.printStackTrace();
			refactoringStatus.addFatalError(e.getMessage());
		}
		return refactoringStatus;
	}

	@Override
	public String getJavaRefactoringId() {
		// Reads the descriptor created in initialize; before initialize it is null.
		return this.descriptor.getID();
	}

}
