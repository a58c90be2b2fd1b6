/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.repository;

public class DatabaseInfo {
	private String schemaVersion;
	private String databaseProductVersion;
	private String driverName;
	private String driverVersion;

	public DatabaseInfo(String schemaVersion, String databaseProductVersion, String driverName, String driverVersion) {
		this.schemaVersion = schemaVersion;
		this.databaseProductVersion = databaseProductVersion;
		this.driverName = driverName;
		this.driverVersion = driverVersion;
	}

	public String getSchemaVersion() {
		return schemaVersion;
	}

	public String getDatabaseProductVersion() {
		return databaseProductVersion;
	}

	public String getDriverName() {
		return driverName;
	}

	public String getDriverVersion() {
		return driverVersion;
	}
}
