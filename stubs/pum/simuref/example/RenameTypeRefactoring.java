/*
 * Stand-in for a plug-in that maps the model refactoring "rename EClass" to JDT's rename type: it
 * renames the Java type of the EClass in the example's source folder.
 */
package pum.simuref.example;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.refactor.refactoring.interfaces.IDataManagement;
import org.eclipse.jdt.core.JavaConventions;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.refactoring.IJavaRefactorings;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.Refactoring;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;

import pum.simuref.modeltocode.listener.core.EmfToJavaRefactoring;

public class RenameTypeRefactoring extends EmfToJavaRefactoring {

	@Override
	public boolean initialize(IDataManagement dataManagement) {
		boolean lock = initialize(IJavaRefactorings.RENAME_TYPE, dataManagement);
		String oldName = ((EClass) contextElement).getName();
		String newName = (String) dataManagement.getInPortByName(ModelToCodeExample.NEW_NAME).getValue();
		File oldFile = new File(ModelToCodeExample.sourceFolder, oldName + ".java");
		refactoring = new Refactoring() {

			@Override
			public String getName() {
				return "Rename type " + oldName;
			}

			@Override
			public RefactoringStatus checkInitialConditions(IProgressMonitor pm) {
				return oldFile.isFile() ? new RefactoringStatus()
						: RefactoringStatus.createFatalErrorStatus("No type " + oldName + " in " + oldFile.getParent());
			}

			@Override
			public RefactoringStatus checkFinalConditions(IProgressMonitor pm) {
				IStatus status = JavaConventions.validateIdentifier(newName, JavaCore.VERSION_17, JavaCore.VERSION_17);
				return status.getSeverity() == IStatus.ERROR ? RefactoringStatus.createErrorStatus(status.getMessage())
						: new RefactoringStatus();
			}

			@Override
			public Change createChange(IProgressMonitor pm) {
				// Unlike JDT's rename type, which also updates references elsewhere in the
				// project, this change rewrites only the one file: it replaces whole-word matches
				// of the old name, writes the text under the new name and deletes the old file.
				return ModelToCodeExample.change(getName(), () -> {
					try {
						String source = Files.readString(oldFile.toPath());
						Files.writeString(new File(oldFile.getParent(), newName + ".java").toPath(),
								source.replaceAll("\\b" + oldName + "\\b", newName));
						Files.delete(oldFile.toPath());
					} catch (IOException e) {
						throw new UncheckedIOException(e);
					}
					System.out.println("Java type " + oldName + " renamed to " + newName);
				}, null);
			}
		};
		System.out.println(getJavaRefactoringId() + " initialized for EClass " + oldName);
		return lock;
	}
}
