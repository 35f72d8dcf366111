package pum.simuref.modeltocode.listener;

import java.util.ArrayList;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.emf.refactor.refactoring.runtime.history.EmfRefactorRefactoringDescriptor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.RefactoringDescriptor;
import org.eclipse.ltk.core.refactoring.RefactoringDescriptorProxy;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.ltk.core.refactoring.history.IRefactoringExecutionListener;
import org.eclipse.ltk.core.refactoring.history.RefactoringExecutionEvent;

import pum.simuref.modeltocode.listener.interfaces.IEmfToJavaRefactoring;
import pum.simuref.modeltocode.listener.manager.EmfToJavaRefactoringManager;
import pum.simuref.utils.InformationsGui;

/*
 * Refactoring execution listener to perform Java refactorings
 */
public class EmfRefactoringExecutionListener implements IRefactoringExecutionListener {

	/**
	 * Shared instances from the manager's mapping, reused for every execution, so their fields
	 * carry over between runs.
	 */
	ArrayList<IEmfToJavaRefactoring> initialRefactorings;
	/**
	 * Kept between events: filled by initializeRefactoring and consumed by a later PERFORMED
	 * notification.
	 */
	ArrayList<IEmfToJavaRefactoring> refactoringsToPerform = new ArrayList<>();

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.ltk.core.refactoring.history.IRefactoringExecutionListener#executionNotification
	 * (org.eclipse.ltk.core.refactoring.history.RefactoringExecutionEvent)
	 */
	@Override
	public void executionNotification(RefactoringExecutionEvent event) {

		int type = event.getEventType();

		// The descriptor contains information that can be used to reconstruct the refactoring
		RefactoringDescriptorProxy proxy = event.getDescriptor();
		RefactoringDescriptor ref = null;
		if (proxy != null) {
			ref = proxy.requestDescriptor(new NullProgressMonitor());
		}

		// ABOUT_TO_PERFORM rebuilds the run list; PERFORMED runs it after the model refactoring.
		if (type == RefactoringExecutionEvent.ABOUT_TO_PERFORM) {
			initializeRefactoring(ref);
		} else if (type == RefactoringExecutionEvent.PERFORMED) {
			this.checkConditionsAndRunRefactoring(ref);
		}
	}

	/*
	 * Find out which Java refactorings have to be run for the refactoring the user wants to perform
	 * on the model and initialize the Java refactoring with the model element
	 */
	private void initializeRefactoring(RefactoringDescriptor ref) {
		try {
			// Called for its side effect: the first call loads the mapping, and without it
			// getMappedRefactorings reads a null map.
			EmfToJavaRefactoringManager.getInstance();
			initialRefactorings = EmfToJavaRefactoringManager.getMappedRefactorings(ref.getID());
			// Reached only after getID succeeds, so a null descriptor leaves the list as the last
			// run emptied it.
			refactoringsToPerform.clear();
			// Null means no mapped Java refactorings. Otherwise ref must be an
			// EmfRefactorRefactoringDescriptor, or the cast throws and is only printed.
			if (initialRefactorings != null) {
				// cast to EmfRefactorRefactoringDescriptor for creation of dataManagement
				EmfRefactorRefactoringDescriptor refDef = (EmfRefactorRefactoringDescriptor) ref;
				for (IEmfToJavaRefactoring refactoring : initialRefactorings) {
					// Only refactorings reporting successful initialization are run later.
					try {
						if (refactoring.initialize(refDef.getIDataManagement())) {
							refactoringsToPerform.add(refactoring);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * check conditions for the Java refactoring and perform it if all preconditions are met
	 */
	void checkConditionsAndRunRefactoring(RefactoringDescriptor ref) {
		RefactoringStatus refactoringStatus;
		// Each refactoring is checked and performed on its own; an exception is shown and the rest
		// of the list still runs.
		if (refactoringsToPerform != null) {
			for (IEmfToJavaRefactoring refactoring : refactoringsToPerform) {
				try {
					if (refactoring != null) {
						refactoringStatus = refactoring.checkConditions(new NullProgressMonitor());
						if (refactoringStatus.isOK()) {
							Change change = refactoring.createChange(new NullProgressMonitor());
							change.perform(new NullProgressMonitor());
						} else {
							// Failed preconditions are reported to the user and that refactoring
							// is skipped; the others still run.
							InformationsGui.informRefactoringStatus(MessageDialog.ERROR,
									refactoringStatus);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					InformationsGui.informRefactoringStatus(MessageDialog.ERROR,
							RefactoringStatus.createFatalErrorStatus(e.toString()));
				}
			}
			// Consumed: a later PERFORMED event runs nothing until the list is filled again.
			refactoringsToPerform.clear();
		}
	}

}
