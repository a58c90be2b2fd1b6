/* Stand-in for the platform's class of this name: only what the project calls. */
package oracle.jdbc.driver;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

import com.prilaro.aurora.common.AuroraEnv;

/**
 * The reporting database's JDBC driver. The reporting database here is PostgreSQL: a connection
 * asked for at a jdbc:oracle: address is a connection of the PostgreSQL JDBC driver to the address
 * of the setting reporting.database.url, with the user and password given.
 */
public class OracleDriver implements Driver {

	public static final String URL_SETTING = "reporting.database.url";

	static {
		try {
			DriverManager.registerDriver(new OracleDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url)) {
			return null;
		}
		String target = AuroraEnv.getProperty(URL_SETTING);
		if (target == null) {
			throw new SQLException("No reporting database for " + url + ": the setting " + URL_SETTING + " is not set.");
		}
		return DriverManager.getConnection(target, info);
	}

	public boolean acceptsURL(String url) {
		return url != null && url.startsWith("jdbc:oracle:");
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion() {
		return 1;
	}

	public int getMinorVersion() {
		return 0;
	}

	public boolean jdbcCompliant() {
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
