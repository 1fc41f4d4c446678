package jp.co.jalbevex.secondhome;

/**
 * Lets the lock screens read and replace the package names of the guarded apps.
 */
interface IGuardService {
	List<String> getGuardedPackages();
	void setGuardedPackages(in List<String> packages);
}
