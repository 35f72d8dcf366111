/*
 * Stand-in for the host of the plug-in, the Eclipse workbench with LTK and EMF Refactor: it boots
 * the extension registry, LTK's history service and the early start-up as the workbench does, and
 * performs the model refactoring "rename EClass" as EMF Refactor does.
 * Arguments: the EClass's name, its new name and the source folder of its Java type.
 */
package pum.simuref.example;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.jar.Manifest;

import org.eclipse.core.commands.operations.IOperationHistory;
import org.eclipse.core.commands.operations.OperationHistoryFactory;
import org.eclipse.core.commands.operations.TriggeredOperations;
import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.core.runtime.spi.RegistryStrategy;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.refactor.refactoring.core.Port;
import org.eclipse.emf.refactor.refactoring.runtime.history.EmfRefactorRefactoringDescriptor;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.ChangeDescriptor;
import org.eclipse.ltk.core.refactoring.NullChange;
import org.eclipse.ltk.core.refactoring.RefactoringChangeDescriptor;
import org.eclipse.ltk.core.refactoring.RefactoringCore;
import org.eclipse.ltk.internal.core.refactoring.UndoableOperation2ChangeAdapter;
import org.eclipse.ui.IStartup;

import pum.simuref.modeltocode.listener.interfaces.IEmfToJavaRefactoring;

public class ModelToCodeExample {

	public static final String RENAME_ECLASS = "pum.simuref.example.renameEClass";
	public static final String NEW_NAME = "newName";

	static File sourceFolder;

	public static void main(String[] args) throws Exception {
		sourceFolder = new File(args[2]);
		boot();
		EPackage ePackage = EcoreFactory.eINSTANCE.createEPackage();
		EClass eClass = EcoreFactory.eINSTANCE.createEClass();
		eClass.setName(args[0]);
		ePackage.getEClassifiers().add(eClass);
		renameEClass(RENAME_ECLASS, eClass, args[1]);
		System.out.println("EClass " + args[0] + " renamed to " + eClass.getName());
	}

	/**
	 * The workbench's part: the extension registry with every plugin.xml on the class path, LTK's
	 * history service and the early start-up.
	 */
	public static void boot() throws Exception {
		IExtensionRegistry registry = RegistryFactory.createRegistry(new RegistryStrategy(null, null), null, null);
		RegistryFactory.setDefaultRegistryProvider(() -> registry);
		for (URL url : Collections.list(ModelToCodeExample.class.getClassLoader().getResources("plugin.xml"))) {
			try (InputStream manifest = new URL(url, "META-INF/MANIFEST.MF").openStream()) {
				String bundle = new Manifest(manifest).getMainAttributes().getValue("Bundle-SymbolicName");
				registry.addContribution(url.openStream(), ContributorFactorySimple.createContributor(bundle.split(";")[0]),
						false, url.toString(), null, null);
			}
		}
		try {
			RefactoringCore.getHistoryService().connect();
		} catch (IllegalStateException e) {
			// No workspace runs here: the service has hooked the operation history before it asks for one.
		}
		for (IConfigurationElement element : registry.getConfigurationElementsFor("org.eclipse.ui.startup")) {
			((IStartup) element.createExecutableExtension("class")).earlyStartup();
		}
	}

	/**
	 * EMF Refactor's part: performs the model refactoring of the given id that renames the EClass,
	 * as LTK's undo manager performs a change, so that the history service notifies its listeners.
	 */
	public static void renameEClass(String refactoringId, EClass eClass, String newName) throws CoreException {
		Map<String, Port> ports = Map.of(IEmfToJavaRefactoring.SELECTION, new Port(eClass), NEW_NAME, new Port(newName));
		Change change = change("Rename EClass " + eClass.getName(), () -> eClass.setName(newName),
				new RefactoringChangeDescriptor(new EmfRefactorRefactoringDescriptor(refactoringId, "Rename EClass", ports::get)));
		IOperationHistory history = OperationHistoryFactory.getOperationHistory();
		history.openOperation(new TriggeredOperations(new UndoableOperation2ChangeAdapter(change), history),
				IOperationHistory.EXECUTE);
		change.perform(new NullProgressMonitor());
		history.closeOperation(true, false, IOperationHistory.EXECUTE);
	}

	/**
	 * A change that runs the action when it is performed.
	 */
	public static Change change(String name, Runnable action, ChangeDescriptor descriptor) {
		return new NullChange(name) {

			@Override
			public Change perform(IProgressMonitor pm) {
				action.run();
				return null;
			}

			@Override
			public ChangeDescriptor getDescriptor() {
				return descriptor;
			}
		};
	}
}
