/* Stand-in for the platform's class of this name: only what the project calls. */
package modelobjects.util.protocol;

/** Makes the URL protocol handlers of this package known to the JVM. */
public class ProtocolPackageManager {

	private static final String PROPERTY = "java.protocol.handler.pkgs";
	private static final String PACKAGE = "modelobjects.util.protocol";

	public static synchronized void install() {
		String pkgs = System.getProperty(PROPERTY);
		if (pkgs == null || pkgs.length() == 0) {
			System.setProperty(PROPERTY, PACKAGE);
		} else if (!("|" + pkgs + "|").contains("|" + PACKAGE + "|")) {
			System.setProperty(PROPERTY, pkgs + "|" + PACKAGE);
		}
	}
}
