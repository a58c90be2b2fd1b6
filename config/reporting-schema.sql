-- The two tables of the reporting database that ReportingManager's views read: the value of each
-- field of each object (one row per field, the object's fields sharing one bundlelistid) and the
-- display names of the values of enumerated fields.
CREATE SCHEMA IF NOT EXISTS openpages;
CREATE TABLE IF NOT EXISTS openpages.propertyvals (
	bundlelistid BIGINT NOT NULL,
	propertydefid BIGINT NOT NULL,
	value VARCHAR(4000)
);
CREATE TABLE IF NOT EXISTS openpages.enumview (
	propertydefid BIGINT NOT NULL,
	value VARCHAR(4000) NOT NULL,
	name VARCHAR(4000)
);
