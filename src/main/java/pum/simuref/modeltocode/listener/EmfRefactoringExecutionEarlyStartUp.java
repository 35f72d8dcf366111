/*
 * At early workbench startup, logs a line and registers a new EmfRefactoringExecutionListener with
 * the refactoring history service, which then notifies it of refactoring executions.
 */
package pum.simuref.modeltocode.listener;

import org.eclipse.ltk.core.refactoring.RefactoringCore;
import org.eclipse.ui.IStartup;

public class EmfRefactoringExecutionEarlyStartUp implements IStartup {

	public EmfRefactoringExecutionEarlyStartUp() {
	}

	@Override
	public void earlyStartup() {
		System.out.println("EmfRefactoringExecutionEarlyStartUp started");
		RefactoringCore.getHistoryService().addExecutionListener(new EmfRefactoringExecutionListener());
	}

}
