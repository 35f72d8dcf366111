package pum.simuref.matching.modeltocode;

import org.eclipse.emf.ecore.EObject;

/**
 * Interface for matchings of a model element to its Java code.
 */
public interface IEmfToJavaMatching {

	/**
	 * Hands the matching the model element whose code it matches.
	 */
	public void setContextElement(EObject contextElement);
}
