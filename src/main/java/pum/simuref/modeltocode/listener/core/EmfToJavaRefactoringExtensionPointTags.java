package pum.simuref.modeltocode.listener.core;

/**
 * Constants class for all extension point elements and attributes.
 */
public class EmfToJavaRefactoringExtensionPointTags {

	public static final String EXTENSION_POINT_NAME = "pum.simuref.modeltocode.listener";

	public static final String MAPPING_ID_TAG = "id";
	/**
	 * Value used as the map key and matched against the model refactoring descriptor's id.
	 */
	public static final String MAPPING_EMF_REFACTORING_TAG = "emfRefactoringId";

	public static final String MODELREFACTORING_CLASS = "class";
	
	
}
