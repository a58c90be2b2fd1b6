/* Stand-in for the platform's class of this name: only what the project calls. */
package modelobjects.util.protocol;

public class ProtocolPackageManager {
}
