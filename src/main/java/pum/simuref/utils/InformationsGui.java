package pum.simuref.utils;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;

/**
 * Informs the user about refactorings.
 */
public class InformationsGui {

	/**
	 * Shows the message of the status in a dialog of the given kind of MessageDialog on the display
	 * thread and returns when the user has closed it.
	 */
	public static void informRefactoringStatus(int kind, RefactoringStatus refactoringStatus) {
		final Display display = Display.getDefault();
		display.syncExec(() -> MessageDialog.open(kind, display.getActiveShell(), "Java refactoring",
				refactoringStatus.getMessageMatchingSeverity(refactoringStatus.getSeverity()), SWT.NONE));
	}

}
