/*
 * Holds the fixed values used by environment migration: file-naming parts, directory and
 * repository paths, configuration keys with defaults, XML tag names and integer ids for migration
 * item types. Two lookup tables are filled once when the class initialises. One maps type ids to
 * label keys. The other maps XML element names to type ids. The paths under the install directory
 * are computed from an environment property at class load and do not change afterwards.
 */
package com.prilaro.apps.common.migration;

import com.prilaro.aurora.common.AuroraEnv;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

public class MigrationConstants {

    public static final String OM_FILE_SUFFIX = "-op-config.xml";
    public static final String OM_LOAD_FILE_TXT = "objectManagerLoad.txt";
    public static final String EXPORT_FILE_EXTENSION = ".jar";
    /**
     * Written out in full rather than built from ENVIRONMENT_MIGRATION_CONFIG_KEY, so changing
     * that key leaves this setting path where it is.
     */
    public static final String EXPORT_FILE_NAME_PREFIX = "/OpenPages/Applications/GRCM/Environment Migration/Export File Name Prefix";
    /**
     * Nine characters long, so it fits within PREFIX_MAX_LENGTH.
     */
    public static final String EXPORT_FILE_NAME_PREFIX_DEFAULT = "openpages";
    public static final String IMPORT_FILE_NAME_PREFIX = "imported-migration";
    public static final int PREFIX_MAX_LENGTH = 15;
    /**
     * Read as a java.text.SimpleDateFormat pattern, this gives twelve digits: month, day,
     * two-digit year, then hour on the 12-hour clock, minute and second, with no AM/PM marker.
     */
    public static final String CUR_TIMESTAMP_FORMAT = "MMddyyhhmmss";
    public static final String EXPORT_PROCESS_DESCRIPTION = "Export Migration File";
    public static final String IMPORT_PROCESS_DESCRIPTION = "Import Migration File";
    public static final String VALIDATE_PROCESS_DESCRIPTION = "Validate Migration File";
    public static final String OM_EXPORT_PROCESS_DESCRIPTION = "ObjectManager Export Process";
    public static final String OM_IMPORT_PROCESS_DESCRIPTION = "ObjectManager Import Process";
    public static final String OM_VALIDATE_PROCESS_DESCRIPTION = "ObjectManager Validation Process";

    /**
     * Backslashes become forward slashes so that every path concatenated from this value below
     * uses one separator style. The fields built from it must stay declared after it, because Java
     * rejects a forward reference in a static initializer.
     */
    public static final String OPENPAGES_HOME_DIR = AuroraEnv.getProperty("openpages.home.dir").replace("\\", "/");
    public static final String sosaImagesFolder = OPENPAGES_HOME_DIR+ "/applications/sosa/sosa/images";
    public static final String ENVIRONMENT_MIGRATION_EXPORT_DIR = "environment-migration/export";
    public static final String ENVIRONMENT_MIGRATION_IMPORT_DIR = "environment-migration/import";
    /**
     * A literal subfolder of ENVIRONMENT_MIGRATION_EXPORT_DIR rather than one built from it, so
     * both must be edited together.
     */
    public static final String ENVIRONMENT_MIGRATION_EXPORT_ICONS_DIR ="environment-migration/export/icons";
    public static final String LOADER_DATA_DIR = "loader-data";

    /**
     * Jar entry names always use a forward slash, whatever the host system's file separator is.
     */
    public static final String JAR_AND_SOX_FILE_SEPARATOR = "/";

    /**
     * Both file paths depend on OPENPAGES_HOME_DIR, so they take its already-normalised forward
     * slashes.
     */
    public static final String OM_PROPERTY_FILE = OPENPAGES_HOME_DIR + "/bin/ObjectManager.properties";
    public static final String OM_FILTER_FILE = OPENPAGES_HOME_DIR + "/ObjectManagerExportFilters.xml";

    public static final String repositoryMigrationRootFolder = "/Migration Documents";
    public static final String MigrationJarContentType = "MigrationJAR";
    public static final String UNASSIGNED_CONTENT_TYPES_NAME="Unassigned Field Groups";
    public static final String QUERY_DEFINITIONS_CONTAINER_NAME = "Filters";


    public static final String ENVIRONMENT_MIGRATION_CONFIG_KEY = "/OpenPages/Applications/GRCM/Environment Migration";

    /**
     * Built by concatenation from ENVIRONMENT_MIGRATION_CONFIG_KEY, so it moves with that key; the
     * _DEFAULT value beside it is a separate literal.
     */
    public static final String ENVIRONMENT_MIGRATION_PAGE_SPEC    = ENVIRONMENT_MIGRATION_CONFIG_KEY + "/Process Log Report Page Spec";
    public static final String ENVIRONMENT_MIGRATION_PAGE_SPEC_DEFAULT = "/_cw_channels/Reporting/SOX/CommandCenter/Administrative Reports/Environment Migration/Process Log Report.pagespec";

    public static final String ENVIRONMENT_MIGRATION_MAXIMUM_STRING_ITEMS    = ENVIRONMENT_MIGRATION_CONFIG_KEY + "/Maximum String Items";
    /**
     * Stored as an int, unlike the surrounding string defaults.
     */
    public static final int ENVIRONMENT_MIGRATION_MAXIMUM_STRING_ITEMS_DEFAULT = 10000;

    /*
    Navigation button definitions
    */
    public static final String NAVIGATE_FIRST = "<<";
    public static final String NAVIGATE_PREV = "<";
    public static final String NAVIGATE_NEXT = ">";
    public static final String NAVIGATE_LAST = ">>";
    /*
    Object Manager XML Tags
    */
    public static final String XML_CONFIG_NAME = "name";
    public static final String XML_CONFIG_DESCRIPTION = "description";
    public static final String XML_CONFIG_IS_ENABLED = "isEnabled";
    public static final String XML_CONFIG_CONTENT_TYPE = "contentType";
    public static final String XML_CONFIG_HIERARCHY = "hierarchy";
    public static final String XML_CONFIG_HIERARCHY_LEVEL =  "hierarchyLevel";
    public static final String XML_CONFIG_ASSOCIATED_HIERARCHY_LEVEL = "associatedHierarchyLevel";

    /*
    Migration type ids. Some types share an id.
    */

    public static final int OBJECT_PROFILE = 99901;
    public static final int CONTENT_TYPE = 99902;
    public static final int BUNDLE_TYPE = 99903;
    public static final int PROPERTY_TYPE = 99904;
    public static final int CONTENT_TYPE_RELATIONSHIP = 99905;
    public static final int REGISTRY = 99906;
    public static final int APP_STRING = 99907;
    public static final int OBJECT_STRING = 99908;
    public static final int ERROR_STRING = 99909;
    public static final int QUERY_DEFINITION = 99910;
    public static final int DEPENDENCY = 99911;
    public static final int DEPENDENT_PICKLIST = 99912;
    public static final int RULE_SET = 99913;
    public static final int NAVIGATIONAL_VIEW = 99914;
    public static final int ASSOCIATION_VIEW = 99915;
    public static final int OBJECT_VIEW = 99916;
    public static final int NON_FORM_BASED_RESOURCE = 99917;
    public static final int NON_FORM_BASED_RESOURCE_OBJECT_TYPE_ROOT = 99918;
    public static final int FORM_BASED_RESOURCE = 99919;
    public static final int RESOURCE_SET = 99920;
    public static final int ASSOCIATED_RESOURCE = 99921;
    public static final int APP_STRING_KEY_CATEGORY = 99922;
    public static final int APP_STRING_KEY = 99923;
    public static final int LOCALE = 99924;
    public static final int ACTOR_GROUP_MEMBERSHIP = 99925;
    public static final int ACTOR_OBJECT_PROFILE_ASSOC = 99926;
    public static final int CURRENCY = 99927;
    public static final int CURRENCY_EXCHANGE_RATE = 99928;
    public static final int MODULE = 99929;
    public static final int CHANNEL = 99930;
    public static final int RULE_SET_EXECUTE_SESSION = 99931;
    public static final int JOB_TYPE = 99932;
    /**
     * Same value as JOB_TYPE, so an int id alone cannot tell these two apart.
     */
    public static final int ENUM_VALUE = 99932;
    public static final int QUERY_DEFINITIONS_CONTAINER = 99934;
    public static final int EDITABLE_DEPENDENCY = 99935;
    public static final int REQUIRED_DEPENDENCY = 99936;
    public static final int VISIBILITY_DEPENDENCY = 99937;
    public static final int CONTENT_TYPE_RELATIONSHIP_SET = 99938;
    public static final int ASSOCIATION_RELATIONSHIP = 99939;
    public static final int ATTACHMENT_RELATIONSHIP = 99940;
    public static final int REFERENCE_RELATIONSHIP = 99941;
    public static final int OBJECT_TYPE_DIMENSION = 99942;
    public static final int RECURSIVE_OBJECT_LEVEL = 99943;
    public static final int DATE_DIMENSION_TYPE = 99944;
    public static final int DATE_DIMENSION_TYPE_ASSOCIATION = 99945;
    public static final int HIERARCHY = 99946;
    /**
     * Same value as HIERARCHY, so the XML tags hierarchy and dateDimensionType both resolve to
     * 99946.
     */
    public static final int CHILD_DATE_DIMENSION_TYPE = 99946;
    public static final int HIERARCHY_LEVEL = 99947;
    public static final int RECORD_LEVEL_SECURITY_RULES = 99948;

    /**
     * Holds 18 entries, ordered by numeric id because it is a TreeMap. Ids with no entry, such as
     * HIERARCHY or LOCALE, return null from get.
     */
    public static final Map<Integer, String> migrationTypeNamesMap;
    /**
     * Many-to-one: several tags share one id, so this map cannot be inverted into a one-to-one
     * mapping. Keys are case-sensitive, and an unknown tag returns null from get.
     */
    public static final Map<String, Integer> migrationTypeXMLTagsMap;

    static {

        // Both maps are built in locals that are never published, so wrapping them as unmodifiable
        // views freezes their contents once class initialisation ends.
        Map<Integer, String> namesMap = new TreeMap<Integer, String>();
        namesMap.put(OBJECT_PROFILE, "com.label.migration.metadata.objectprofiles");
        namesMap.put(CONTENT_TYPE, "com.label.migration.metadata.objecttypes");
        namesMap.put(BUNDLE_TYPE, "com.label.migration.metadata.fieldgroups");
        namesMap.put(PROPERTY_TYPE, "com.label.migration.metadata.fielddefinitions");
        namesMap.put(CONTENT_TYPE_RELATIONSHIP, "com.label.migration.metadata.objecttyperelationships");
        namesMap.put(REGISTRY, "com.label.migration.metadata.settings");
        namesMap.put(APP_STRING, "com.label.migration.metadata.applicationtext");
        namesMap.put(OBJECT_STRING, "com.label.migration.metadata.objecttext");
        namesMap.put(ERROR_STRING, "com.label.migration.metadata.errortext");
        namesMap.put(QUERY_DEFINITION, "com.label.migration.metadata.filters");
        namesMap.put(DEPENDENCY, "com.label.migration.metadata.fielddependencies");
        namesMap.put(DEPENDENT_PICKLIST, "com.label.migration.metadata.dependentpicklists");
        namesMap.put(RULE_SET, "com.label.migration.metadata.rulesets");
        namesMap.put(RECURSIVE_OBJECT_LEVEL, "com.label.migration.metadata.recursiveobjectlevel");
        namesMap.put(OBJECT_TYPE_DIMENSION, "com.label.migration.metadata.objecttypedimension");
        namesMap.put(DATE_DIMENSION_TYPE, "com.label.migration.metadata.datedimensiontype");
        namesMap.put(DATE_DIMENSION_TYPE_ASSOCIATION, "com.label.migration.metadata.datedimensiontypeassociation");
        namesMap.put(RECORD_LEVEL_SECURITY_RULES, "com.label.migration.metadata.recordlevelsecurityrules");

        // Wrapped only after all puts are done. Any later put through this field throws
        // UnsupportedOperationException.
        migrationTypeNamesMap = Collections.unmodifiableMap(namesMap);

        Map<String,Integer> xmlTagsMap = new TreeMap<String,Integer>();
        xmlTagsMap.put("objectProfile", OBJECT_PROFILE);
        xmlTagsMap.put("contentType", CONTENT_TYPE);
        xmlTagsMap.put("bundleType", BUNDLE_TYPE);
        xmlTagsMap.put("propertyType", PROPERTY_TYPE);
        xmlTagsMap.put("contentTypeRelationship", CONTENT_TYPE_RELATIONSHIP);
        xmlTagsMap.put("registryEntry", REGISTRY);
        xmlTagsMap.put("applicationString", APP_STRING);
        xmlTagsMap.put("objectTypeString", OBJECT_STRING);
        // The object type, field and enum value string tags all collapse into OBJECT_STRING.
        xmlTagsMap.put("fieldString", OBJECT_STRING);
        xmlTagsMap.put("enumValueString", OBJECT_STRING);
        xmlTagsMap.put("errorString", ERROR_STRING);
        xmlTagsMap.put("queryDefinition", QUERY_DEFINITION);
        xmlTagsMap.put("dependency", DEPENDENCY);
        // The dependency element and its nested controller and dependent elements all resolve to
        // DEPENDENCY. For example, a controllerValue tag gives 99911.
        xmlTagsMap.put("controllers", DEPENDENCY);
        xmlTagsMap.put("controller", DEPENDENCY);
        xmlTagsMap.put("controllerValue", DEPENDENCY);
        xmlTagsMap.put("dependents", DEPENDENCY);
        xmlTagsMap.put("dependent", DEPENDENCY);
        xmlTagsMap.put("dependentPicklist", DEPENDENT_PICKLIST);
        xmlTagsMap.put("ruleSet", RULE_SET);
        xmlTagsMap.put("recursiveHierarchies", RECURSIVE_OBJECT_LEVEL);
        xmlTagsMap.put("objectTypeDimensions", OBJECT_TYPE_DIMENSION);
        xmlTagsMap.put("dateDimensionTypes", DATE_DIMENSION_TYPE);
        xmlTagsMap.put("dateDimensionTypeAssociation", DATE_DIMENSION_TYPE_ASSOCIATION);
        xmlTagsMap.put("hierarchy", HIERARCHY);
        xmlTagsMap.put("hierarchyLevel", HIERARCHY_LEVEL);
        // Maps to 99946, the same id as the hierarchy tag above.
        xmlTagsMap.put("dateDimensionType", CHILD_DATE_DIMENSION_TYPE);
        xmlTagsMap.put("rlsRuleSet", RECORD_LEVEL_SECURITY_RULES);
        // The rule set tag and both kinds of rule tag share RECORD_LEVEL_SECURITY_RULES.
        xmlTagsMap.put("rlsRule", RECORD_LEVEL_SECURITY_RULES);
        xmlTagsMap.put("flsRule", RECORD_LEVEL_SECURITY_RULES);

        migrationTypeXMLTagsMap = Collections.unmodifiableMap(xmlTagsMap);
    }

    /**
     * Interface fields are implicitly static and final. The first five paths end in a slash and
     * AUTO_NAMED starts with one, so plain concatenation with a type name gives a single separator
     * at each join.
     */
    public interface ObjectTypeRegistrySettings {
        public final String ALLOWED_ASSOCIATIONS =  "/OpenPages/Applications/GRCM/Locked Objects/Allowed Associations/";
        public final String LOCK_CHILD_TYPES = "/OpenPages/Applications/GRCM/Locked Objects/Lock Child Types/";
        public final String CASCADE = "/OpenPages/Applications/GRCM/Signature/Cascade/";
        public final String PERMISSION = "/OpenPages/Applications/GRCM/Signature/Permission/";
        public final String AUTO_NAMING = "/OpenPages/Applications/GRCM/Auto Naming/";
        public final String AUTO_NAMED = "/Auto-Named";
    }

}
