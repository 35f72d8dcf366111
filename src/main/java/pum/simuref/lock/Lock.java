package pum.simuref.lock;

/**
 * Singleton holding the lock of model to code refactorings.
 */
public class Lock {

	private static Lock instance;
	/**
	 * True while Java refactorings are run for model refactorings.
	 */
	private final boolean lockModelCode = true;

	private Lock() {
	}

	public static Lock getInstance() {
		if (Lock.instance == null) {
			Lock.instance = new Lock();
		}
		return Lock.instance;
	}

	public boolean getLockModelCode() {
		return this.lockModelCode;
	}

}
