package pum.simuref.modeltocode.listener.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.refactor.refactoring.core.Port;
import org.eclipse.emf.refactor.refactoring.interfaces.IDataManagement;
import org.eclipse.jdt.core.refactoring.IJavaRefactorings;
import org.eclipse.jdt.core.refactoring.descriptors.RenameJavaElementDescriptor;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.Refactoring;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.junit.BeforeClass;
import org.junit.Test;

import pum.simuref.example.ModelToCodeExample;
import pum.simuref.matching.modeltocode.IEmfToJavaMatching;
import pum.simuref.modeltocode.listener.manager.EmfToJavaRefactoringManager;

public class ModelToCodeTest {

	static final List<String> LOG = new ArrayList<>();

	/**
	 * Each ~ becomes this class's binary name plus $, so the class attributes name the nested
	 * classes. test.rules lists four entries, one of which, java.lang.Object, is no refactoring.
	 */
	static final String CONTRIBUTIONS = """
			<plugin>
			<extension point="pum.simuref.modeltocode.listener">
			<refactoring emfRefactoringId="test.run" class="~Recording"/>
			<refactoring emfRefactoringId="test.rules" class="~Failing"/>
			<refactoring emfRefactoringId="test.rules" class="java.lang.Object"/>
			<refactoring emfRefactoringId="test.rules" class="~Refused"/>
			<refactoring emfRefactoringId="test.rules" class="~Recording"/>
			</extension>
			<extension point="pum.simuref.matching"><matching id="test.matching" class="~Matching"/></extension>
			</plugin>""".replace("~", ModelToCodeTest.class.getName() + "$");

	/**
	 * Installs a fake LTK refactoring whose checks depend on the subclass and returns what the
	 * base initialize reported. Failing gives an error at the initial check and a warning at the
	 * final one, Broken throws at the final check, and every subclass's change logs the name at
	 * perform time.
	 */
	public static class Recording extends EmfToJavaRefactoring {

		@Override
		public boolean initialize(IDataManagement dataManagement) {
			boolean lock = initialize(IJavaRefactorings.RENAME_TYPE, dataManagement);
			// Taken out here because inside the anonymous Refactoring below, this is that
			// Refactoring and no longer the Recording.
			boolean failing = this instanceof Failing;
			boolean broken = this instanceof Broken;
			LOG.add(getClass().getSimpleName() + " initialized " + name());
			refactoring = new Refactoring() {

				@Override
				public String getName() {
					return "test";
				}

				@Override
				public RefactoringStatus checkInitialConditions(IProgressMonitor pm) {
					return failing ? RefactoringStatus.createErrorStatus("no type") : new RefactoringStatus();
				}

				@Override
				public RefactoringStatus checkFinalConditions(IProgressMonitor pm) throws CoreException {
					if (broken) {
						throw new CoreException(Status.error("broken"));
					}
					return failing ? RefactoringStatus.createWarningStatus("odd name") : new RefactoringStatus();
				}

				@Override
				public Change createChange(IProgressMonitor pm) {
					// name() is read when the change runs, after the model change, so it logs
					// Client where initialize logged Customer.
					return ModelToCodeExample.change("test", () -> LOG.add("performed " + name()), null);
				}
			};
			return lock;
		}

		String name() {
			return ((EClass) contextElement).getName();
		}
	}

	public static class Failing extends Recording {
	}

	public static class Broken extends Recording {
	}

	/**
	 * Does the full set-up and logs it, but reports false, so the test expects it never to
	 * perform.
	 */
	public static class Refused extends Recording {

		@Override
		public boolean initialize(IDataManagement dataManagement) {
			super.initialize(dataManagement);
			return false;
		}
	}

	/**
	 * Keeps the element it is handed so a test can check what the factory passed.
	 */
	public static class Matching implements IEmfToJavaMatching {

		EObject contextElement;

		@Override
		public void setContextElement(EObject contextElement) {
			this.contextElement = contextElement;
		}
	}

	@BeforeClass
	public static void boot() throws Exception {
		ModelToCodeExample.boot();
		// Must follow boot, which creates the registry and sets it as the default.
		Platform.getExtensionRegistry().addContribution(new ByteArrayInputStream(CONTRIBUTIONS.getBytes()),
				ContributorFactorySimple.createContributor("pum.simuref.test"), false, null, null, null);
	}

	static EClass customer() {
		EClass eClass = EcoreFactory.eINSTANCE.createEClass();
		eClass.setName("Customer");
		return eClass;
	}

	@Test
	public void modelRefactoringRunsTheMappedJavaRefactoringAfterIt() throws Exception {
		EClass eClass = customer();
		LOG.clear();
		ModelToCodeExample.renameEClass("test.run", eClass, "Client");
		// No refactoring is mapped to this id, so the rename of the now Client class to Other must
		// add nothing to LOG.
		ModelToCodeExample.renameEClass("test.unmapped", eClass, "Other");
		assertEquals(List.of("Recording initialized Customer", "performed Client"), LOG);
	}

	@Test
	public void mappingKeepsRegistryOrderAndSkipsOtherClasses() {
		EmfToJavaRefactoringManager.getInstance();
		// The Object entry is expected to be dropped and the remaining three to keep their order
		// from CONTRIBUTIONS.
		assertEquals(List.of(Failing.class, Refused.class, Recording.class),
				EmfToJavaRefactoringManager.getMappedRefactorings("test.rules").stream().map(Object::getClass).toList());
	}

	@Test
	public void failedCheckIsShownAsErrorRefusedIsSkippedAndTheOthersRun() throws Exception {
		Display display = Display.getDefault();
		List<Object> shown = new ArrayList<>();
		// The error dialog blocks the run until it is closed; its event loop fires this timer
		// after 500 ms, which records every label and closes each shell so the run can go on.
		display.timerExec(500, () -> {
			for (Shell shell : display.getShells()) {
				labels(shell, shown);
				shell.close();
			}
		});
		LOG.clear();
		ModelToCodeExample.renameEClass("test.rules", customer(), "Client");
		assertTrue(shown.containsAll(List.of(display.getSystemImage(SWT.ICON_ERROR), "no type")));
		// Failing initializes but does not perform, Refused is skipped after initializing, and
		// only Recording performs.
		assertEquals(List.of("Failing initialized Customer", "Refused initialized Customer",
				"Recording initialized Customer", "performed Client"), LOG);
	}

	/**
	 * Walks the widget tree depth first, adding a label's image if it has one, else its text.
	 */
	static void labels(Control control, List<Object> found) {
		if (control instanceof Label label) {
			found.add(label.getImage() != null ? label.getImage() : label.getText());
		} else if (control instanceof Composite composite) {
			for (Control child : composite.getChildren()) {
				labels(child, found);
			}
		}
	}

	@Test
	public void baseClassTakesSelectionDescriptorWorstCheckAndMatching() {
		EClass eClass = customer();
		Failing failing = new Failing();
		// The data management returns a port holding the EClass for any name, including the
		// selection port.
		assertTrue(failing.initialize(name -> new Port(eClass)));
		assertSame(eClass, failing.contextElement);
		assertTrue(failing.descriptor instanceof RenameJavaElementDescriptor);
		assertEquals(IJavaRefactorings.RENAME_TYPE, failing.getJavaRefactoringId());
		// Both entries are kept, the initial error and the final warning, and the severity is the
		// worse of the two, ERROR.
		RefactoringStatus status = failing.checkConditions(null);
		assertEquals(RefactoringStatus.ERROR, status.getSeverity());
		assertEquals(2, status.getEntries().length);
		Broken broken = new Broken();
		broken.initialize(name -> new Port(eClass));
		// The CoreException from Broken's final check is expected back as a FATAL status rather
		// than thrown.
		assertEquals(RefactoringStatus.FATAL, broken.checkConditions(null).getSeverity());
		failing.setEmfToJavaMatching("test.matching");
		assertSame(eClass, ((Matching) failing.matching).contextElement);
		// An id with no contributed matching leaves the field null instead of the earlier
		// matching.
		failing.setEmfToJavaMatching("unknown");
		assertNull(failing.matching);
	}
}
