/*
 * Builds a map from EMF refactoring ID to the Java refactorings registered for it on the extension
 * point. Each configuration element's class attribute is instantiated, and instances of
 * IEmfToJavaRefactoring are appended to the list under the element's emfRefactoringId attribute.
 * Objects of any other type are dropped without a message.
 */
package pum.simuref.modeltocode.listener.core;

import java.util.ArrayList;
import java.util.HashMap;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

import pum.simuref.modeltocode.listener.interfaces.IEmfToJavaRefactoring;

public class EmfToJavaRefactoringLoader {

	public static HashMap<String, ArrayList<IEmfToJavaRefactoring>> loadEmfToJavaRefactorings() {
		HashMap<String, ArrayList<IEmfToJavaRefactoring>> refactorings = new HashMap<>();

		final IExtensionRegistry registry = Platform.getExtensionRegistry();
		final IConfigurationElement[] config = registry
				.getConfigurationElementsFor(EmfToJavaRefactoringExtensionPointTags.EXTENSION_POINT_NAME);

		for (final IConfigurationElement configElement : config) {
			// A CoreException skips only its own element.
			try {
				// The object is created before the type check, so an element of the wrong type is
				// still instantiated.
				final Object executableExtension = configElement
						.createExecutableExtension(EmfToJavaRefactoringExtensionPointTags.MODELREFACTORING_CLASS);
				final String emfRefactoringId = configElement.getAttribute(
						EmfToJavaRefactoringExtensionPointTags.MAPPING_EMF_REFACTORING_TAG);
				if (executableExtension instanceof IEmfToJavaRefactoring) {

					// Elements with the same ID share one list in registry order. A missing
					// attribute gives a null key, which HashMap accepts.
					if (refactorings.get(emfRefactoringId) != null) {
						refactorings.get(emfRefactoringId).add((IEmfToJavaRefactoring) executableExtension);
					} else {
						ArrayList<IEmfToJavaRefactoring> mappedRefactorings = new ArrayList<>();
						mappedRefactorings.add((IEmfToJavaRefactoring) executableExtension);
						refactorings.put(emfRefactoringId, mappedRefactorings);
					}

				}
			} catch (final CoreException ex) {
				System.out.println(ex.getMessage());
			}
		}
		// Empty when nothing is registered.
		return refactorings;
	}
}
