/*
 * The first getInstance call builds a static map of EMF refactoring IDs to Java refactorings
 * through the loader. getMappedRefactorings reads that map and returns null for unmapped IDs, so
 * getInstance must be called first or the still-null map throws.
 */
package pum.simuref.modeltocode.listener.manager;

import java.util.ArrayList;
import java.util.HashMap;

import pum.simuref.modeltocode.listener.core.EmfToJavaRefactoringLoader;
import pum.simuref.modeltocode.listener.interfaces.IEmfToJavaRefactoring;

public class EmfToJavaRefactoringManager {

	private static EmfToJavaRefactoringManager instance;
	private static HashMap<String, ArrayList<IEmfToJavaRefactoring>> refactoringMapping = null;

	private EmfToJavaRefactoringManager() {
		EmfToJavaRefactoringManager.refactoringMapping = EmfToJavaRefactoringLoader.loadEmfToJavaRefactorings();
		System.out.println("EmfToJavaRefactoringManager initialized");
	}

	public static EmfToJavaRefactoringManager getInstance() {
		if (EmfToJavaRefactoringManager.instance == null) {
			EmfToJavaRefactoringManager.instance = new EmfToJavaRefactoringManager();
		}
		return EmfToJavaRefactoringManager.instance;
	}

	public static ArrayList<IEmfToJavaRefactoring> getMappedRefactorings(String emfRefactoringId) {
		// Returns the same list and refactoring objects each time, so their state carries over
		// from one run to the next.
		return EmfToJavaRefactoringManager.refactoringMapping.get(emfRefactoringId);
	}

}
