/*
 * Builds model-to-code matchings from the Eclipse extension registry. A single factory, created on
 * first use, scans the elements contributed to pum.simuref.matching. It instantiates the class of
 * an element whose id attribute matches and hands that object the model element before returning
 * it.
 */
package pum.simuref.matching;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.ecore.EObject;

import pum.simuref.matching.modeltocode.IEmfToJavaMatching;

public class MatchingFactory {

	public static final String EXTENSION_POINT_NAME = "pum.simuref.matching";

	private static MatchingFactory factory;

	private MatchingFactory() {
	}

	public static MatchingFactory getFactory() {
		if (MatchingFactory.factory == null) {
			MatchingFactory.factory = new MatchingFactory();
		}
		return MatchingFactory.factory;
	}

	/**
	 * Creates the matching contributed under the id and hands it the context element; null if no
	 * matching has that id.
	 */
	public IEmfToJavaMatching getEmfToJavaMatching(String matchingId, EObject contextElement) {
		for (final IConfigurationElement configElement : Platform.getExtensionRegistry()
				.getConfigurationElementsFor(MatchingFactory.EXTENSION_POINT_NAME)) {
			if (matchingId.equals(configElement.getAttribute("id"))) {
				try {
					final IEmfToJavaMatching matching = (IEmfToJavaMatching) configElement
							.createExecutableExtension("class");
					matching.setContextElement(contextElement);
					return matching;
				} catch (final CoreException ex) {
					// A class that cannot be created is only printed. The loop then goes on to
					// later elements with the same id, so null comes back only when none of them
					// succeeds.
					System.out.println(ex.getMessage());
				}
			}
		}
		return null;
	}
}
