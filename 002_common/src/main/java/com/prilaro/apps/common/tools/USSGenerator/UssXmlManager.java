/*
 * Reads a schema spreadsheet with Apache POI and turns it into per-module XML output: schema
 * files, string-label files, registry setting files and profile files. The constructor runs the
 * steps in a fixed order. parseExcel fills the static bundleTypes, resources and objectViews
 * collections. loadModuleInfo splits those bundles into the static moduleInfoList, and the later
 * load methods read these collections to feed the writer classes. Each sheet row becomes either a
 * BundleType header or a PropertyType whose columns set its type, default, enumeration,
 * computation attributes and per-module view placements. Because this state is static, every
 * instance and every static helper shares it.
 */
package com.prilaro.apps.common.tools.USSGenerator;

import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class UssXmlManager
{
	static final Logger logger = Logger.getLogger(UssXmlManager.class.getName());

	// global system properties.
	public static final String TRUE = Boolean.TRUE.toString();
	public static final String FALSE = Boolean.FALSE.toString();
	public static final String YES = "YES";
	public static final String NO = "NO";

	/**
	 * Display type that marks a row as a section. generateUssSchema keeps such properties out of
	 * the bundle, because a section only groups fields in the sheet.
	 */
	public static final String SECTION = "Section";

	/**
	 * Property key, read through getProperty, whose value is the spreadsheet path that parseExcel
	 * opens.
	 */
	public static final String OP_SCHEMA_FILE_TO_BE_READ = "op.schema.config.xls.file.path";

	// schema files
	public static final String OP_SHARED_FILE_PATH = "op.shared.op.config.xml.file.path";
	public static final String OP_FCM_FILE_PATH = "op.fcm.op.config.xml.file.path";
	public static final String OP_ORM_FILE_PATH = "op.orm.op.config.xml.file.path";
	public static final String OP_ITG_FILE_PATH = "op.itg.op.config.xml.file.path";
	public static final String OP_GCM_FILE_PATH = "op.gcm.op.config.xml.file.path";
	public static final String OP_IA_FILE_PATH = "op.ia.op.config.xml.file.path";
	
	// String labels
	public static final String OP_STRING_SHARED_FILE_PATH = "op.shared.object.string.op.config.xml.file.path";
	public static final String OP_STRING_FCM_FILE_PATH = "op.fcm.object.string.op.config.xml.file.path";
	public static final String OP_STRING_ORM_FILE_PATH = "op.orm.object.string.op.config.xml.file.path";
	public static final String OP_STRING_ITG_FILE_PATH = "op.itg.object.string.op.config.xml.file.path";
	public static final String OP_STRING_GCM_FILE_PATH = "op.gcm.object.string.op.config.xml.file.path";
	public static final String OP_STRING_IA_FILE_PATH = "op.ia.object.string.op.config.xml.file.path";
	
	// profile file
	public static final String OP_PROFILE_DEFAULT_FILE_PATH = "op.default.object.profile.op.config.xml.file.path";
	public static final String OP_PROFILE_FCM_FILE_PATH = "op.fcm.object.profile.op.config.xml.file.path";
	public static final String OP_PROFILE_ORM_FILE_PATH = "op.orm.object.profile.op.config.xml.file.path";
	public static final String OP_PROFILE_ITG_FILE_PATH = "op.itg.object.profile.op.config.xml.file.path";
	public static final String OP_PROFILE_GCM_FILE_PATH = "op.gcm.object.profile.op.config.xml.file.path";
	public static final String OP_PROFILE_IA_FILE_PATH = "op.ia.object.profile.op.config.xml.file.path";

	// registry settings
	public static final String OP_CORE_REGISTRY_FILE_PATH = "op.core.registry.setting.op.config.xml.file.path";
	public static final String OP_REGISTRY_DEFAULT_FILE_PATH = "op.shared.registry.setting.op.config.xml.file.path";
	public static final String OP_REGISTRY_FCM_FILE_PATH = "op.fcm.registry.setting.op.config.xml.file.path";
	public static final String OP_REGISTRY_ORM_FILE_PATH = "op.orm.registry.setting.op.config.xml.file.path";
	public static final String OP_REGISTRY_ITG_FILE_PATH = "op.itg.registry.setting.op.config.xml.file.path";
	public static final String OP_REGISTRY_GCM_FILE_PATH = "op.gcm.registry.setting.op.config.xml.file.path";
	public static final String OP_REGISTRY_IA_FILE_PATH = "op.ia.registry.setting.op.config.xml.file.path";
	public static final String OP_REGISTRY_UPGRADE_FILE_PATH = "op.core.registry.setting.upgrade.op.config.xml.file.path";

	// other settings
	public static final String OP_OTHER_SETTINGS_FILE_PATH = "op.default.other.settings.op.config.xml.file.path";

	// module names.
	public static final String DEFAULT_MODULE = "Default";
	/**
	 * Profile names passed to the profile writer. getProfileName maps each detail-view module key
	 * to one of these, and maps any other name to DEFAULT_MODULE.
	 */
	public static final String FCM_MODULE = "FCM Module";
	public static final String ORM_MODULE = "ORM Module";
	public static final String ITG_MODULE = "ITG Module";
	public static final String GCM_MODULE = "GCM Module";
	public static final String IA_MODULE = "Audit Module";
	
	
	/**
	 * Profile descriptions chosen by getProfileDescription. The Default Profile text is the
	 * fallback for any unmatched module name.
	 */
	public static final String DEFAULT_MODULE_DESCRIPTION = "Default Profile";
	public static final String FCM_MODULE_DESCRIPTION = "FCM Module Scoped Profile";
	public static final String ORM_MODULE_DESCRIPTION = "ORM Module Scoped Profile";
	public static final String ITG_MODULE_DESCRIPTION = "ITG Module Scoped Profile";
	public static final String GCM_MODULE_DESCRIPTION = "GCM Module Scoped Profile";
	public static final String IA_MODULE_DESCRIPTION = "Audit Module Scoped Profile";
	
	// required columns.
	public static final String FCM_REQUIRED = "FCM Required";
	public static final String GCM_REQUIRED = "GCM Required";
	public static final String ORM_REQUIRED = "ORM Required";
	public static final String ITG_REQUIRED = "ITG Required";
	public static final String IA_REQUIRED = "Audit Required";
	/**
	 * Any value accepted by USSUtility.isGood under one of these headings adds the module to the
	 * property's required list. ALL Required records DEFAULT_MODULE instead of a module key.
	 */
	public static final String ALL_REQUIRED = "ALL Required";


	/**
	 * Headings for placements that apply to all modules; getPropertyType files their values under
	 * DEFAULT_MODULE. ALL_DETAIL_VIEW holds the text "ALL Detail Seq", so it pairs with the
	 * per-module *_SEQ headings rather than the *Detail View ones.
	 */
	public static final String ALL_FOLDER_VIEW = "ALL Folder View";
	public static final String ALL_LIST_VIEW = "ALL List View";
	public static final String ALL_FILTERED_LIST_VIEW = "ALL Filtered List View";
	public static final String ALL_DETAIL_VIEW = "ALL Detail Seq";

	
	/**
	 * Property keys read by getActorForModule. A module name that matches none of them gets an
	 * empty actor.
	 */
	public static final String FCM_MODULE_ACTOR_NAME = "fcm.module.actor.name";
	public static final String ORM_MODULE_ACTOR_NAME= "orm.module.actor.name";
	public static final String GCM_MODULE_ACTOR_NAME = "gcm.module.actor.name";
	public static final String ITG_MODULE_ACTOR_NAME= "itg.module.actor.name";
	public static final String IA_MODULE_ACTOR_NAME = "ia.module.actor.name";
	public static final String DEFAULT_MODULE_ACTOR_NAME = "default.module.actor.name";

	
	/**
	 * Column headings compared exactly in getPropertyType. EQUATION is also the attribute key
	 * under which an equation cell is stored in the computation definition.
	 */
	public static final String OBJECT_TYPE = "ObjectType";
	public static final String FIELD_GROUP_NAME = "Field Group Name";
	public static final String OBJECTS = "Objects";
	public static final String FIELD_NAME = "Field Name";
	public static final String POSSIBLE_VALUES = "Possible Values";
	public static final String EQUATION = "Equation";
	public static final String TYPE = "Type";
	public static final String REQUIRED = "Required";
	public static final String DEFAULT = "Default";
	public static final String DESCRIPTION = "Description";
	public static final String NAME = "name";
	public static final String DISPLAY_VALUE = "Display Value";

	// folder views.
	public static final String FCM_FOLDER = "FCM Folder View";
	public static final String ORM_FOLDER = "ORM Folder View";
	public static final String ITG_FOLDER = "ITG Folder View";
	public static final String GCM_FOLDER = "GCM Folder View";
	public static final String IA_FOLDER = "Audit Folder View";

	// filtered list views.
	public static final String FCM_FILTERED_LIST_VIEW = "FCM Filtered List View";
	public static final String ORM_FILTERED_LIST_VIEW = "ORM Filtered List View";
	public static final String ITG_FILTERED_LIST_VIEW = "ITG Filtered List View";
	public static final String GCM_FILTERED_LIST_VIEW = "GCM Filtered List View";
	public static final String IA_FILTERED_LIST_VIEW = "Audit Filtered List View";

	// list views.
	public static final String FCM_LIST = "FCM List View";
	public static final String ORM_LIST = "ORM List View";
	public static final String ITG_LIST = "ITG List View";
	public static final String GCM_LIST = "GCM List View";
	public static final String IA_LIST = "Audit List View";

	//detail views.
	public static final String FCM = "FCM Detail View";
	public static final String ORM = "ORM Detail View";
	public static final String ITG = "ITG Detail View";
	public static final String GCM = "GCM Detail View";
	public static final String IA = "Audit Detail View";


	//	detail view sequence.
	public static final String FCM_SEQ = "FCM Detail Seq";
	public static final String ORM_SEQ = "ORM Detail Seq";
	public static final String ITG_SEQ = "ITG Detail Seq";
	public static final String GCM_SEQ = "GCM Detail Seq";
	public static final String IA_SEQ = "Audit Detail Seq";

	// context views.
	public static final String FCM_CONTEXT_VIEW = "FCM Context View";
	public static final String ORM_CONTEXT_VIEW = "ORM Context View";
	public static final String ITG_CONTEXT_VIEW = "ITG Context View";
	public static final String GCM_CONTEXT_VIEW = "GCM Context View";
	public static final String IA_CONTEXT_VIEW = "Audit Context View";
	public static final String ALL_CONTEXT_VIEW = "ALL Context View";

	// coulumn span
	public static final String FCM_COLUMN_SPAN = "FCM Column Span";
	public static final String ORM_COLUMN_SPAN = "ORM Column Span";
	public static final String ITG_COLUMN_SPAN = "ITG Column Span";
	public static final String GCM_COLUMN_SPAN = "GCM Column Span";
	public static final String IA_COLUMN_SPAN = "Audit Column Span";
	public static final String ALL_COLUMN_SPAN = "ALL Column Span";
	
	
	public static final String ISSUE = "Issue?";
	public static final String COMPUTATION = "Computation";
	public static final String PERCENT = "Percent Complete";
	/**
	 * PERCENT and TEST_FREQUENCY_OFFSET are field names that, when the data type is numeric, get
	 * fixed ranges in getPropertyType: 0 to 100 and 1 to 365.
	 */
	public static final String TEST_FREQUENCY_OFFSET = "Test Frequency Offset";

	/**
	 * Name of the module built from properties marked for more than one module. loadUSSSchemaFiles
	 * adds the report, forms and task resources and the project item bundle only while handling
	 * this module.
	 */
	public static final String SHARED = "SHARED";


	/**
	 * Marker a Default cell may hold to ask for no default. A Default cell that contains this
	 * marker anywhere is cleared as well.
	 */
	public static final String BLANK = "<blank>";
	public static final String TEXT = "Text";
	public static final String NEW_LINE = "\n";
	public static final String BACK_SLASH = "/";
	public static final String BLANK_SPACE = "";
	public static final String SINGLE_SPACE = " ";
	public static final String CARRIAGE_RETURN = "\r";
	/**
	 * Semicolon separator. getDelemeter picks it over the newline whenever a cell contains one.
	 */
	public static final String COLEN = ";";
	public static final String EQUALS_SYMBOL = "=";
	public static final String COMMA=",";
	public static final String DOT = ".";
	public static final String HTML = "HTML";
	/**
	 * Cell value, compared case-insensitively, that marks a property for a module column.
	 */
	public static final String X = "X";
	
	private static final String ACTIONITEM_TASK = "Action Item/Task";
	/**
	 * SOX is the prefix stripped from object names. OPENPAGES_STD is prepended by
	 * formatObjectString, so "SOXRisk" becomes "OpenPagesStandardRisk".
	 */
	private static final String SOX = "SOX";
	public static final String SUB = "Sub";
	private static final String OPENPAGES_STD = "OpenPagesStandard";
	
	public static final String USER_SELECT = "User Select";
	
	public static final String USER_SELECTOR = "User Selector";
	public static final String GROUP_SELECTOR = "Group Selector";
	public static final String USER_GROUP_SELECTOR = "User/Group Selector";
	public static final String USER_DROPDOWN = "User Dropdown";

	public static final String SIMPLE_STRING = "Simple String";
	public static final String RICH_TEXT = "Rich Text";
	public static final String DATE = "Date";
	public static final String ENUMERATED_STRING="Enumerated String";
	/**
	 * Every BundleType parsed from the OpenPages sheet, in sheet order. generateUssSchema fills
	 * it; loadModuleInfo, getModulesForProfiles, getCommonObjectTypes and getUserDisplayType read
	 * it.
	 */
	private static Set bundleTypes = new LinkedHashSet();

	public static final String DROPDOWN = "Drop Down";
	public static final String MULTI_SELECT = "Multi-Select";
	public static final String TEXT_AREA = "Text Area";

	public static final String URL="URL";

	/**
	 * Sheet names read from the workbook. generateUssSchema requires the schema sheet, while the
	 * Overviews sheet is optional and skipped when absent.
	 */
	private static final String OPEN_PAGES = "OpenPages";

	private static final String OVERVIEWS = "Overviews";
	public static final String DATE_CONTROL = "Date Control";
	public static final String DECIMAL="Decimal";
	public static final String INTEGER="Integer";
	public static final String CURRENCY="Currency";
	public static final String BOOLEAN="Boolean";

	static final String USS_GENERATOR_PROPERTIES_FILE_PATH = "./conf/USSGenerator.properties";

	static final String USS_GENERATOR_UNKNOWN = "unknown";
	static final String APP_FOLDER = "Application Folder";

	static final String ICDOCUMENTATION = "ICDocumentation";
	static final String FOLDER = "Folder";
	static final String NORMAL = "Normal";
	static final String DEFAULT_IFS = "default-lfs";
	static final Map modules = new LinkedHashMap();
	static final String SOX_ADMINISTRATOR = "OpenPagesAdministrator";
	static final String SOX_ADMINISTRATORS = "OpenPagesAdministrators";
	static final String OP_ADMINISTRATORS = "OPAdministrators";
	static final String SOX_USERS = "OpenPagesApplicationUsers";
	static final String GRANTED = "Granted";
	static final String NOT_GRANTED = "Not Granted";

	public static final String SOX_PROJECT_ITEM = "SOXProjectItem";

	// alias names for some object type names. 

	static final String OBJECT_BUSINESS_ENTITY = "Business Entity";
	static final String OBJECT_ISSUE = "Issue";
	static final String OBJECT_LINK = "Link";
	static final String OBJECT_TASK = "Task";
	static final String OBJECT_TASK_NAME = "TaskName";
	static final String OBJECT_REPORT_NAME = "ReportName";
	static final String OBJECT_ISSUE_ACTION_ITEM = "IssueActionItem";
	static final String ISSUE_ACTION_ITEM = "Issue Action Item";

	static final String OBJECT_MILESTONE = "Milestone";
	static final String PLAN = "Plan";

	/**
	 * One shared formatter stamps creation and modification dates on every Resource.
	 * SimpleDateFormat keeps mutable state, so calls from several threads would need outside
	 * coordination.
	 */
	static final SimpleDateFormat format = new SimpleDateFormat(
		"yyyy-MM-dd HH:mm:ss.SSS");

	/**
	 * Filled by loadModuleInfo in the order SHARED, FCM, ORM, ITG, GCM, Audit. loadUSSSchemaFiles
	 * walks it, and getCommonObjectTypes compares against its size. getModulesForProfiles builds
	 * its own local list instead.
	 */
	static final List moduleInfoList = new ArrayList();

	/**
	 * Stores the folder resources keyed by content type.
	 */
	private static Map resources = new LinkedHashMap();

	/**
	 * stores Object types for each object view
	 */
	private static Map objectViews = new LinkedHashMap();

	/**
	 * workflow and home page item names
	 */
	static final String WORK_FLOW_TASKS = "Workflow Tasks";
	static final String WORK_FLOW_JOBS = "Workflow Jobs";
	static final String CHECKED_OUT_FILES = "Checked-Out Files";
	static final String MY_TASKS = "myTasks";
	static final String MY_JOBS = "myJobs";
	static final String MY_CHECKED_OUT_FILES = "myCheckedOutFiles";
	
	/**
	 * Internal object type names. The isValid* checks compare against them, and loadResources uses
	 * them as keys into resourceProperties.
	 */
	public static final String OBJECT_TYPE_BUSINESS_ENTITY = "SOXBusEntity";
	public static final String OBJECT_TYPE_ACCOUNT = "SOXAccount";
	public static final String OBJECT_TYPE_SUB_ACCOUNT = "SOXSubaccount";
	public static final String OBJECT_TYPE_PROCESS = "SOXProcess";
	public static final String OBJECT_TYPE_SUB_PROCESS = "SOXSubprocess";
	public static final String OBJECT_TYPE_RISK = "SOXRisk";
	public static final String OBJECT_TYPE_CONTROL = "SOXControl";
	public static final String OBJECT_TYPE_CONTROL_OBJECTIVE = "SOXControlObjective";
	public static final String OBJECT_TYPE_TEST = "SOXTest";
	public static final String OBJECT_TYPE_TEST_RESULT = "SOXTestResult";
	public static final String OBJECT_TYPE_MILESTONE = "SOXMilestone";
	public static final String OBJECT_TYPE_TASK = "SOXTask";
	public static final String OBJECT_TYPE_ISSUE= "SOXIssue";
	public static final String OBJECT_TYPE_SIGNATURE = "SOXSignature";
	public static final String OBJECT_TYPE_EXTERNAL_DOCUMENT  = "SOXExternalDocument";
	public static final String OBJECT_TYPE_DOCUMENT = "SOXDocument";
	public static final String OBJECT_TYPE_PROJECT = "SOXProject";
	public static final String OBJECT_TYPE_ISSUE_ACTION_ITEM = "IssueActionItem";
	public static final String OBJECT_TYPE_PROJECT_ACTION_ITEM = "ProjectActionItem";
	
	public static final String OBJECT_TYPE_REPORT = "Report";
	public static final String OBJECT_TYPE_REPORTS = "Reports";
	
	public static final String FILES_AND_FORMS = "Files and Forms";
	public static final String FILES_AND_FORMS_NAME = "FilesForms";
	public static final String SOX_PROJECT = "SOXProject";

	public static final String COMPUTATION_PARAMERTERS = "Computation Parameters";
	public static final String COMPUTATION_EQUATION = "ComputationEquation";


	/**
	 * Folder names that resourceProperties pairs with object types. getResourceName appends them
	 * to the parent folder path of each resource.
	 */
	public static final String RESOURCE_ACCOUNTS = "Accounts";
	public static final String RESOURCE_BUSINESS_ENTITY = "BusinessEntity";
	public static final String RESOURCE_CONTROLS = "Controls";
	public static final String RESOURCE_CONTROL_OBJECTIVE = "Control Objectives";
	public static final String RESOURCE_PROCESS = "Processes";
	public static final String RESOURCE_RISK = "Risks";
	public static final String RESOURCE_SUB_ACCOUNTS = "SubAccounts";
	public static final String RESOURCE_SUB_PROCESS = "SubProcesses";
	public static final String RESOURCE_SIGNATURE = "Signatures";
	public static final String RESOURCE_EXTERNAL_DOCUMENTS = "Links";
	public static final String RESOURCE_TESTS = "Tests";
	public static final String RESOURCE_TEST_RESULT = "Test Results";
	public static final String RESOURCE_ISSUE = "Issue";	
	public static final String RESOURCE_ISSUE_ACTION_ITEM = "IssueActionItems";
	public static final String RESOURCE_MILESTONE = "Milestone";
	public static final String RESOURCE_TASK = "Task";
	
	
	public static final String RESOURCE_RISK_ASSESMENT = "Risk Assessments";
	public static final String RESOURCE_LOSS_EVENTS = "Loss Events";
	public static final String RESOURCE_APPLICATION = "Applications";
	public static final String RESOURCE_PERSONNEL = "Personnels";
	public static final String RESOURCE_INFRASTRUCTURE = "Infrastructures";



	public static final String DUE_DATE = "Due Date";	
	public static final String DUE_DATE_DESC = "Due Date may be used to capture the date that the milestone / sub-milestone is due.";

	public static final String REPORTING_RES_DESC = "Reporting Component JSPs";
	public static final String APPLICATION_RES_DESC = "Application Documents Folder";

	/**
	 * Maps object type names to folder names. getResourceName consults it before falling back to
	 * the plural label. The static block fills it through loadResources.
	 */
	public static Map resourceProperties = new HashMap();

	public static final String LABEL_OBJECT_NAME = "Object Name";
	public static final String LABEL_SINGULAR_LABEL = "Singular Label";
	public static final String LABEL_PLURAL_LABEL = "Plural Label";

	public static final String LABEL_OBJECT_TYPE = "Object Type";

	// object overview names
	public static final String FCM_OVERVIEW = "FCM";
	public static final String ORM_OVERVIEW = "ORM";
	public static final String ITG_OVERVIEW = "ITG";
	public static final String GCM_OVERVIEW = "GCM";
	public static final String IA_OVERVIEW = "Audit";
	public static final String ALL_OVERVIEW= "ALL";
	public static final String FCM_DISPLAY_ORDER = "FCM Display Order";
	public static final String ORM_DISPLAY_ORDER = "ORM Display Order";
	public static final String ITG_DISPLAY_ORDER = "ITG Display Order";
	public static final String GCM_DISPLAY_ORDER = "GCM Display Order";
	public static final String IA_DISPLAY_ORDER = "Audit Display Order";
	public static final String ALL_DISPLAY_ORDER = "ALL Display Order";

	/**
	 * Shared lookup from content types to object names, plural labels and the full object type
	 * map. The registry, string and resource steps all read it.
	 */
	private static ObjectTypeWrapper objectTypeWrapper = new ObjectTypeWrapper();

	public String[] stringLabelHeadingList = new String[] { LABEL_OBJECT_NAME,  LABEL_SINGULAR_LABEL,  LABEL_PLURAL_LABEL };

	/**
	 * Maps a sheet display label such as "Created By" to its system property name.
	 * getAssociateSystemProperty reads it.
	 */
	public static Map SYSTEM_DISPLAY_TYPE_PROPERTIES_MAP = new HashMap();
	
	public static final String COGNOS_COMPUTATION_HANDLER = "CognosComputationHandler";
	
	/**
	 * Static initializers run in textual order, so both maps declared above already exist when
	 * these calls fill them. If this block moved above those declarations, their initializers
	 * would then replace the filled maps with empty ones.
	 */
	static
	{
		loadSystemDisplayTypes();
		loadResources();
	}

	/**
	 * Pairs each object type with the folder name used in its resource path. Only the static block
	 * calls it, once per class load.
	 */
	private static void loadResources()
	{
		// object types and resources.
		resourceProperties.put(OBJECT_TYPE_BUSINESS_ENTITY, RESOURCE_BUSINESS_ENTITY);
		resourceProperties.put(OBJECT_TYPE_ACCOUNT, RESOURCE_ACCOUNTS);
		resourceProperties.put(OBJECT_TYPE_SUB_ACCOUNT, RESOURCE_SUB_ACCOUNTS);
		resourceProperties.put(OBJECT_TYPE_PROCESS, RESOURCE_PROCESS);
		resourceProperties.put(OBJECT_TYPE_SUB_PROCESS, RESOURCE_SUB_PROCESS);
		resourceProperties.put(OBJECT_TYPE_CONTROL_OBJECTIVE, RESOURCE_CONTROL_OBJECTIVE);
		resourceProperties.put(OBJECT_TYPE_RISK, RESOURCE_RISK);
		resourceProperties.put(OBJECT_TYPE_CONTROL, RESOURCE_CONTROLS);
		resourceProperties.put(OBJECT_TYPE_TEST, RESOURCE_TESTS);
		resourceProperties.put(OBJECT_TYPE_TEST_RESULT, RESOURCE_TEST_RESULT);
		resourceProperties.put(OBJECT_TYPE_ISSUE, RESOURCE_ISSUE);
		resourceProperties.put(OBJECT_TYPE_SIGNATURE, RESOURCE_SIGNATURE);
		resourceProperties.put(OBJECT_TYPE_EXTERNAL_DOCUMENT, RESOURCE_EXTERNAL_DOCUMENTS);
		resourceProperties.put(OBJECT_TYPE_TASK, RESOURCE_TASK);
		resourceProperties.put(OBJECT_TYPE_TASK, RESOURCE_ISSUE_ACTION_ITEM);
		resourceProperties.put(OBJECT_TYPE_MILESTONE, RESOURCE_MILESTONE);
		
		resourceProperties.put(OBJECT_TYPE_ISSUE_ACTION_ITEM, RESOURCE_ISSUE_ACTION_ITEM);
	}

	public UssXmlManager() throws Exception
	{
		// Each step reads what the previous ones stored in the static collections, so the order
		// matters. An exception from any step stops all later ones, so an unreadable spreadsheet
		// produces no output files.
		parseExcel();
		loadModuleInfo();
		loadUSSSchemaFiles();
		loadRegistryFiles();
		loadProfileFiles();
		loadRegistrySettingsForUpgrade();
	}

	/**
	 * return the property name for the USS Display type.
	 * @param systemPropertyName
	 * @return String
	 */
	public static String getAssociateSystemProperty(String systemPropertyName)
	{
		// Returns the mapped system property when the lookup gives a value accepted by
		// USSUtility.isGood. Otherwise it returns the input unchanged: "Created By" gives
		// "creator", and "Owner" gives "Owner".
		String propertyName = (String)SYSTEM_DISPLAY_TYPE_PROPERTIES_MAP.get(systemPropertyName);

		if(USSUtility.isGood(propertyName))
		{
			return propertyName;
		}

		return systemPropertyName;
	}


	private static void loadSystemDisplayTypes()
	{
		SYSTEM_DISPLAY_TYPE_PROPERTIES_MAP.put("Name", "name.short");
		SYSTEM_DISPLAY_TYPE_PROPERTIES_MAP.put("Description", "Description");
		SYSTEM_DISPLAY_TYPE_PROPERTIES_MAP.put("Location", "location");
		SYSTEM_DISPLAY_TYPE_PROPERTIES_MAP.put("Creation Date", "creationDate");
		SYSTEM_DISPLAY_TYPE_PROPERTIES_MAP.put("Created By", "creator");
		SYSTEM_DISPLAY_TYPE_PROPERTIES_MAP.put("Last Modification Date", "modifiedDate");
		SYSTEM_DISPLAY_TYPE_PROPERTIES_MAP.put("Last Modified By", "modifiedBy");
		SYSTEM_DISPLAY_TYPE_PROPERTIES_MAP.put("Comment", "comment");

	}

	/**
	 * This method populates the module and ModuleInfo object
	 * for LoadProfile step.
	 * @return
	 */
	private List getModulesForProfiles()
	{
		// Unlike loadModuleInfo, this copies a property into every module it is marked for, so one
		// property can appear in several module bundles. The default module receives the full,
		// uncloned bundleTypes set.
		List moduleInfoList = new ArrayList();

		ModuleInfo defaultModuleInfo = new ModuleInfo(DEFAULT_MODULE);
		ModuleInfo fcmModuleInfo = new ModuleInfo(FCM);
		ModuleInfo ormModuleInfo = new ModuleInfo(ORM);
		ModuleInfo itgModuleInfo = new ModuleInfo(ITG);
		ModuleInfo gcmModuleInfo = new ModuleInfo(GCM);
		ModuleInfo iaModuleInfo = new ModuleInfo(IA);


		//Should be added in the corresponding module bundles.

		for(Iterator itr = bundleTypes.iterator(); itr.hasNext();)
		{
			BundleType bundle = (BundleType)itr.next();

			BundleType clonedFCMBundleType = getClonedBundleType(bundle);
			BundleType clonedORMBundleType = getClonedBundleType(bundle);
			BundleType clonedITGBundleType = getClonedBundleType(bundle);
			BundleType clonedGCMBundleType = getClonedBundleType(bundle);
			BundleType clonedIABundleType = getClonedBundleType(bundle);

			List properties = bundle.getPropertyTypes();
			int propertiesSize = properties.size();
			for (int i = 0; i < propertiesSize; i++)
			{
				PropertyType propertyType = (PropertyType)properties.get(i);

				// A property marked for FCM and ORM is added to both the FCM clone and the ORM
				// clone. Names outside the five module keys are ignored.
				List modules = propertyType.getSharedModules();
				int modulesSize = modules.size();
				for (int j = 0; j < modulesSize; j++)
				{
					String moduleName = (String)modules.get(j);
					if (FCM.equals(moduleName))
					{
						clonedFCMBundleType.addPropertyType(propertyType);
					}
					else if (ITG.equals(moduleName))
					{
						clonedITGBundleType.addPropertyType(propertyType);
					}
					else if (ORM.equals(moduleName))
					{
						clonedORMBundleType.addPropertyType(propertyType);
					}
					else if (GCM.equals(moduleName))
					{
						clonedGCMBundleType.addPropertyType(propertyType);
					}
					else if (IA.equals(moduleName))
					{
						clonedIABundleType.addPropertyType(propertyType);
					}
				}
			}
			if (clonedFCMBundleType.getPropertyTypes().size() > 0)
			{
				fcmModuleInfo.addbundle(clonedFCMBundleType);
			}
			if (clonedITGBundleType.getPropertyTypes().size() > 0)
			{
				itgModuleInfo.addbundle(clonedITGBundleType);
			}
			if (clonedORMBundleType.getPropertyTypes().size() > 0)
			{
				ormModuleInfo.addbundle(clonedORMBundleType);
			}

			if (clonedGCMBundleType.getPropertyTypes().size() > 0)
			{
				gcmModuleInfo.addbundle(clonedGCMBundleType);
			}

			if (clonedIABundleType.getPropertyTypes().size() > 0)
			{
				iaModuleInfo.addbundle(clonedIABundleType);
			}
		}

		//Should be added in the corresponding module bundles.
		if (bundleTypes.size() > 0)
		{
			defaultModuleInfo.setBundles(bundleTypes);
		}

		// The list runs FCM, ORM, ITG, GCM, Audit, Default. loadProfileFiles writes profiles in
		// this order, and getModule searches it by name.
		moduleInfoList.add(fcmModuleInfo);
		moduleInfoList.add(ormModuleInfo);
		moduleInfoList.add(itgModuleInfo);
		moduleInfoList.add(gcmModuleInfo);
		moduleInfoList.add(iaModuleInfo);
		moduleInfoList.add(defaultModuleInfo);

		return moduleInfoList;
	}



	/**
	 * This method checks if the given data type
	 * is numeric or not.
	 * @param dataType
	 * @return
	 */
	private boolean isDataTypeNumeric(String dataType)
	{
		// Only Decimal, Integer and Currency count as numeric. Boolean and Date do not, so they
		// never receive the fixed ranges in getPropertyType.
		if(DECIMAL.equals(dataType) || INTEGER.equals(dataType) || CURRENCY.equals(dataType))
		{
			return true;
		}

		return false;
	}




	/**
	 * This method creates OP Profile file
	 * for each modules.
	 * @throws Exception
	 */
	private void loadProfileFiles()throws Exception
	{
		// Writes one profile file per module, each to the path getProfilePath chooses. Profile
		// name, description and bundles come from the module entry.
		List moduleInfoList  = getModulesForProfiles();

		int moduleInfoSize = moduleInfoList.size();
		for(int i=0; i< moduleInfoSize; i++)
		{
			ModuleInfo aModule = (ModuleInfo)moduleInfoList.get(i);
			String moduleName = aModule.getName();
			String profilePath = getProfilePath(moduleName);
			logger.info("Started generating " + profilePath + " file ");
			logger.info("\r\n");

			System.out.println("Started generating " + profilePath + " file ");
			System.out.println();

			// The writer is only constructed here. The success messages after it are printed once
			// the constructor returns without throwing.
			USSXMLOPWriter ussXMLOPWriter = new USSXMLOPWriter(moduleName,getProfileName(moduleName),getProfileDescription(moduleName),profilePath,aModule.getBundles());

			System.out.println("Successfully generated " + profilePath + " file ");

			logger.info("Successfully generated " + profilePath + " file ");
			logger.info(USSUtility.generateLine(80, "*"));

			System.out.println("\r\n");

			System.out.println(USSUtility.generateLine(80, "*"));
			System.out.println("\r\n");
		}
	}

	/**
	 *
	 * @param moduleName
	 * @return
	 * @throws Exception
	 */
	private ModuleInfo getModule(String moduleName) throws Exception
	{

		// Rebuilds the whole profile module list on every call. The search compares names exactly
		// and returns null when no module matches.
		List moduleInfoList = getModulesForProfiles();
		int moduleInfoSize = moduleInfoList.size();
		for(int i=0; i< moduleInfoSize; i++)
		{
			ModuleInfo aModule = (ModuleInfo)moduleInfoList.get(i);
			if(moduleName.equals(aModule.getName()))
			{
				return aModule;
			}
		}

		return null;
	}
	/**
	 *
	 * @param objectType
	 * @return
	 * @throws Exception
	 */

	private boolean isFCMObjectType(String objectType) throws Exception
	{
		// True when any bundle of the FCM profile module has a content type whose wrapper object
		// name equals objectType. Because getModule rebuilds the list, each call costs a full pass
		// over bundleTypes.
		ModuleInfo moduleInfo = getModule(FCM);
		if(moduleInfo!=null)
		{
			Set bundles = moduleInfo.getBundles();
			for (Iterator bundlesItr = bundles.iterator(); bundlesItr.hasNext();)
			{
				BundleType bundleType = (BundleType)bundlesItr.next();
				String objectTypeName = objectTypeWrapper.getObjectName(bundleType.getContentType());
				if(objectTypeName.equals(objectType))
				{
					return true;
				}
			}
		}
		return false;
	}



	/**
	 * This method creates the core registry settings file.
	 * @throws Exception
	 */
	private void loadRegistryFiles()throws Exception
	{
		// Builds the core registry file. First come the general active-types and lock entries,
		// then per-object-type entries in the wrapper's key order, and finally the file is written
		// with all collected entries and application permissions.
		RegistryManager registryMgr = getRegistryManager();

		//		Domain General
		setActiveObjectTypesRegistrySettingItems(registryMgr);

		//		Domain General/Locks
		setLockedObjectTypesRegistrySettings(registryMgr);

		UssObjectTypeAssociationXmlManager manager = getUssObjectTypeAssociationXmlManager();
		Map objectTypes = objectTypeWrapper.getObjectTypes();
		for(Iterator objectTypesItr = objectTypes.keySet().iterator();objectTypesItr.hasNext();)
		{

			String objectType  = (String)objectTypesItr.next();

			//Domain General/Audit Management/AutoNameApp
			if(isValidObjectTypeForAutoName(objectType))
			{
				registryMgr.addAutoNameRegistryEntry(objectType);
			}

			// Types that pass isValidObjectType get special field, association, lock child and,
			// where allowed, signature entries, plus an application permission.
			if(isValidObjectType(objectType))
			{
				//Domain General/Audit Management/Special Field Name
				//Domain General/Audit Management/Allowed Association Types
				//Domain General/Audit Management/Lock Child Types

				loadRegistrySettings(manager,registryMgr,objectType);

				//Domain Application Permissions
				setApplicationPermission(registryMgr,objectType);
			}

			//Domain General/CommonObject/Audit Management/Cascade Signature

			if(OBJECT_TYPE_DOCUMENT.equals(objectType))
			{
				registryMgr.addSignaturePermissionRegistryEntry(objectType);
			}
		}

		// The file goes to the core registry path. The per-module getRegistryPath(String) overload
		// is not used for this file.
		String registrySettingFilePath = getRegistryPath();

		logger.info("Started generating " + registrySettingFilePath + " file ");
		logger.info("\r\n");

		System.out.println("Started generating " + registrySettingFilePath + " file ");
		System.out.println();

		USSXMLRegistryWriter ussXMLRegistryWriter = new USSXMLRegistryWriter(registrySettingFilePath,registryMgr.getRegistryEntries(),registryMgr.getApplicationPermissionSettings());

		System.out.println("Successfully generated " + registrySettingFilePath + " file ");
		logger.info("Successfully generated " + registrySettingFilePath + " file ");
		logger.info(USSUtility.generateLine(80, "*"));
		System.out.println("\r\n");
		System.out.println(USSUtility.generateLine(80, "*"));
		System.out.println("\r\n");
	}


	/**
	 * Builds the upgrade registry file. It differs from loadRegistryFiles in three ways: there is
	 * no active-types entry, it uses the upgrade variant of the special field entry, and FCM
	 * object types are handled differently below.
	 */
	private void loadRegistrySettingsForUpgrade()throws Exception
	{
		RegistryManager registryMgr = getRegistryManager();

		//		Domain General/Locks
		setLockedObjectTypesRegistrySettings(registryMgr);

		UssObjectTypeAssociationXmlManager manager = getUssObjectTypeAssociationXmlManager();
		Map objectTypes = objectTypeWrapper.getObjectTypes();
		for(Iterator objectTypesItr = objectTypes.keySet().iterator();objectTypesItr.hasNext();)
		{

			String objectType  = (String)objectTypesItr.next();

			//Domain General/Audit Management/AutoNameApp
			if(isValidObjectTypeForAutoName(objectType))
			{
				registryMgr.addAutoNameRegistryEntry(objectType);
			}

			if(isValidObjectType(objectType))
			{
				// For FCM object types, no signature, special field or application permission
				// entries are added. Only the association and lock child entries below apply to
				// them.
				if(isFCMObjectType(objectType)){

				}
				else{
					if(isValidObjectTypeForSignature(objectType))
					{
						registryMgr.addSignatureCascadeRegistryEntry(objectType);

						//Domain General/CommonObject/Audit Management/Cascade Signature
						registryMgr.addSignaturePermissionRegistryEntry(objectType);
					}
					registryMgr.addObjectSpecialFieldRegistryEntryForUpgrade(objectType);
					setApplicationPermission(registryMgr,objectType);
				}
				// Every type that passes isValidObjectType gets these two entries, whether or not
				// it belongs to FCM.
				registryMgr.addAllowedAssociationRegistryEntry(objectType);
				registryMgr.addLockChildTypesRegistryEntry(objectType);
			}
		}

		// The output path comes from OP_REGISTRY_UPGRADE_FILE_PATH, not from getRegistryPath.
		String registrySettingFilePath = getProperty(OP_REGISTRY_UPGRADE_FILE_PATH);

		logger.info("Started generating " + registrySettingFilePath + " file ");
		logger.info("\r\n");

		System.out.println("Started generating " + registrySettingFilePath + " file ");
		System.out.println();

		USSXMLRegistryWriter ussXMLRegistryWriter = new USSXMLRegistryWriter(registrySettingFilePath,registryMgr.getRegistryEntries(),registryMgr.getApplicationPermissionSettings());

		System.out.println("Successfully generated " + registrySettingFilePath + " file ");
		logger.info("Successfully generated " + registrySettingFilePath + " file ");
		logger.info(USSUtility.generateLine(80, "*"));
		System.out.println("\r\n");
		System.out.println(USSUtility.generateLine(80, "*"));
		System.out.println("\r\n");
	}

	/**
	 *
	 * @param registryMgr
	 */
	private void setHomePageApplicationPermission(RegistryManager registryMgr) throws Exception
	{
		//		Domain Application Permissions
		registryMgr.addApplicationSetting("Home Page","Determine the contents of the Home Page","All/SOX","All/SOX/Home Page");
	}
	/**
	 * Domain Application Permissions -- ObjectType(Risk/Issue ETC...)
	 * @param registryMgr
	 */
	private void setApplicationPermission(RegistryManager registryMgr,String objectType) throws Exception
	{
		//		Domain Application Permissions

		if(!OBJECT_TYPE_MILESTONE.equals(objectType))
		{
			// Every object type except SOXMilestone gets an application permission entry.
			registryMgr.addApplicationSetting(objectType);
		}

	}

	/**
	 * Domain General/Audit Management/Special Field Name --ObjectType(Risk/Task ETC..)
	 * Domain General/Audit Management/Allowed Association Types --ObjectType(Process/Business Activities/controlObjective ETC..)
	 * Domain General/Audit Management/Lock Child Types --ObjectType(Process/Business Activities/controlObjective ETC..)
	 * Domain General/CommonObject/Audit Management/Cascade Signature
	 * Domain General/CommonObject/Audit Management/Grant Signature Security To 
	 * @param manager
	 * @param registryMgr
	 * @param objectType
	 */
	private void loadRegistrySettings(UssObjectTypeAssociationXmlManager manager,RegistryManager registryMgr,String objectType)
	{
		//Domain General/Audit Management/Special Field Name
		registryMgr.addObjectSpecialFieldRegistryEntry(objectType);

		//Domain General/Audit Management/Allowed Association Types
		registryMgr.addAllowedAssociationRegistryEntry(objectType);

		//Domain General/Audit Management/Lock Child Types
		registryMgr.addLockChildTypesRegistryEntry(objectType);

		// Signature cascade and signature permission entries are added together, and only for
		// types that isValidObjectTypeForSignature accepts.
		if(isValidObjectTypeForSignature(objectType))
		{
			//Domain General/Audit Management/Cascade Signature
			registryMgr.addSignatureCascadeRegistryEntry(objectType);

			//Domain General/CommonObject/Audit Management/Cascade Signature
			registryMgr.addSignaturePermissionRegistryEntry(objectType);
		}
	}
	/**
	 * Domain General/Locks
	 * @param registryMgr
	 */
	private void setLockedObjectTypesRegistrySettings(RegistryManager registryMgr)
	{
		//		Domain General/Locks
		registryMgr.addGenerallRegistryEntry("/OpenPages/Applications/GRCM/Locks/Display Lock Button", "","The IC Document types that can be locked.", "/OpenPages/Applications/GRCM/Locks/Display Lock Button");
	}
	/**
	 * Domain General
	 * @param registryMgr
	 */
	private void setActiveObjectTypesRegistrySettingItems(RegistryManager registryMgr)
	{
		//		Domain General
		Set commonObjects = objectTypeWrapper.getObjectTypes().keySet();
		// Builds the comma-separated list of active types from the object types that
		// isValidComplianceObjectType accepts, in the wrapper's key order.
		StringBuffer formatedCommonObjectsTypes = new StringBuffer();
		for (Iterator commonObjectsItr = commonObjects.iterator(); commonObjectsItr.hasNext();)
		{
			String objectType = (String)commonObjectsItr.next();
			
			if(!isValidComplianceObjectType(objectType))
			{
				continue;
			}
			
			formatedCommonObjectsTypes.append(objectType);
			formatedCommonObjectsTypes.append(COMMA);
		}

		String activeObjects = formatedCommonObjectsTypes.toString();
		// Drops the separator left after the last type, so "SOXRisk,SOXControl," becomes
		// "SOXRisk,SOXControl". With no accepted types the value stays without any separator.
		if(activeObjects.endsWith(COMMA))
		{
			activeObjects = activeObjects.substring(0, activeObjects.length()-1);
		}
		
		registryMgr.addGenerallRegistryEntry("/OpenPages/Applications/GRCM/ObjectTypes", activeObjects, "The list of active Governance/Risk/Compliance Objects Types", "The list of active Governance/Risk/Compliance Objects Types");
	}

	/**
	 * 
	 * @param registryMgr
	 */
	private void setHomePageRegistrySettingItems(RegistryManager registryMgr)
	{
//		Domain General
		Set commonObjects = objectTypeWrapper.getObjectTypes().keySet();
		// Builds the home page item list: one entry per valid object type, followed by three fixed
		// items.
		StringBuffer formatedCommonObjectsTypes = new StringBuffer();
		for (Iterator commonObjectsItr = commonObjects.iterator(); commonObjectsItr.hasNext();)
		{
			String objectType = (String)commonObjectsItr.next();
			if(isValidObjectType(objectType))
			{
				// The plural label has its spaces removed and "my" prepended, so "Test Results"
				// becomes "myTestResults".
				objectType = objectTypeWrapper.getObjectNamePluralValue(objectType);
				String updatedObjectType = objectType.replaceAll(SINGLE_SPACE, BLANK_SPACE);
				updatedObjectType = "my".concat(updatedObjectType);
				formatedCommonObjectsTypes.append(updatedObjectType);
				formatedCommonObjectsTypes.append(COMMA);
			}

		}
		// The three fixed items always come last. Only the final one has no trailing comma, so the
		// value never ends with a separator.
		formatedCommonObjectsTypes.append(MY_TASKS).append(COMMA);
		formatedCommonObjectsTypes.append(MY_JOBS).append(COMMA);
		formatedCommonObjectsTypes.append(MY_CHECKED_OUT_FILES);

		String homePageRegistryItemsValue = formatedCommonObjectsTypes.toString();
		registryMgr.addGenerallRegistryEntry("/OpenPages/Applications/GRCM/Home Page/Items",
			homePageRegistryItemsValue, "The content of the Home page. The order of the items determines the order of the corresponding HTML tables.", "Home Page Content");
	}


	/**
	 *
	 * @return UssObjectTypeAssociationXmlManager
	 * @throws Exception
	 */
	private UssObjectTypeAssociationXmlManager getUssObjectTypeAssociationXmlManager() throws Exception
	{
		// A new association manager is created on each call. loadRegistryFiles and
		// loadUSSSchemaFiles each get their own instance.
		return new UssObjectTypeAssociationXmlManager();
	}

	/**
	 *
	 * @return
	 */
	private RegistryManager getRegistryManager()
	{
		// Each registry file starts from a fresh RegistryManager, so entries from the core file do
		// not carry into the upgrade file.
		return new RegistryManager();
	}


	/**
	 * @param childAssociationObjectTypes
	 * @return Set
	 */
	private Set getObjectTypeAssociation(Set childAssociationObjectTypes)
	{

		// Keeps the input set's order and keeps only the types that getCommonObjectTypes reports;
		// everything else is dropped.
		Set updatedChildAssociationObjectTypes = new LinkedHashSet();

		List commonObjectTypes = getCommonObjectTypes();
		int commonObjectTypesSize = commonObjectTypes.size();

		for (Iterator itr = childAssociationObjectTypes.iterator(); itr.hasNext();)
		{
			String objectType = (String)itr.next();
			if(commonObjectTypes.contains(objectType))
			{
				updatedChildAssociationObjectTypes.add(objectType);
			}
		}
		return updatedChildAssociationObjectTypes;
	}




	public static List getCommonObjectTypes()
	{
		// A bundle's object name is reported when at least one of its non-system properties has as
		// many detail view entries as moduleInfoList has modules. This is six after
		// loadModuleInfo, and zero before it runs.
		List commonObjectTypes = new ArrayList();
		for(Iterator itr = bundleTypes.iterator(); itr.hasNext();)
		{
			boolean isCommonObjectType = false;

			BundleType bundle = (BundleType)itr.next();
			List propertyTypes = bundle.getPropertyTypes();
			int propertyTypesSize = propertyTypes.size();

			for(int i=0;i<propertyTypesSize;i++)
			{
				PropertyType propertyType = (PropertyType)propertyTypes.get(i);
				// With six modules in moduleInfoList, a property needs detail view entries from
				// six of the Seq headings, such as all five module Seq columns plus ALL Detail
				// Seq.
				if(USSUtility.isNotSystyemProperty(propertyType) && propertyType.getDetailView().size()==moduleInfoList.size())
				{
					isCommonObjectType = true;
				}
			}
			if(isCommonObjectType)
			{
				commonObjectTypes.add(objectTypeWrapper.getObjectName(bundle.getContentType()));
			}
		}

		return commonObjectTypes;
	}



	/**
	 *
	 * @param objectType
	 * @return
	 */
	public static String getUserDisplayType(String objectType)
	{
		// Matches the object name case-insensitively against each bundle's content type through
		// the wrapper, then scans that bundle's properties in order.
		for(Iterator itr = bundleTypes.iterator(); itr.hasNext();)
		{
			boolean isCommonObjectType = false;

			BundleType bundle = (BundleType)itr.next();
			String contentType = objectTypeWrapper.getObjectName(bundle.getContentType());
			if(objectType.equalsIgnoreCase(contentType))
			{
				List propertyTypes = bundle.getPropertyTypes();
				int propertyTypesSize = propertyTypes.size();

				for(int i=0;i<propertyTypesSize;i++)
				{
					PropertyType propertyType = (PropertyType)propertyTypes.get(i);
					// The first property whose display type is "User Selector" gives
					// "bundleName.propertyName", for example a bundle "OpenPagesStandardRisk" with
					// field "Owner" gives "OpenPagesStandardRisk.Owner".
					if("User Selector".equalsIgnoreCase(propertyType.getDisplayType()))
					{
						return bundle.getName().concat(DOT).concat(propertyType.getName());
					}
				}

			}

		}

		// Returned when no bundle matches or the matching bundle has no User Selector property.
		return BLANK_SPACE;



	}



	/**
	 * Thsi method creates op-config.xml and op-strings.xml file for all modules.
	 * @throws Exception
	 */
	private void loadUSSSchemaFiles() throws Exception
	{
		// Writes one schema file and one string-label file per module in moduleInfoList order.
		// Because SHARED comes first, the shared-only resources are added before the other modules
		// and removed for each of them.
		UssObjectTypeAssociationXmlManager manager = getUssObjectTypeAssociationXmlManager();
		int moduleInfoSize = moduleInfoList.size();
		for (int i = 0; i < moduleInfoSize; i++)
		{
			ModuleInfo aModule = (ModuleInfo)moduleInfoList.get(i);
			// The shared module alone receives the report, files-and-forms and task folders and
			// the project item bundle carrying a Due Date field.
			if (aModule.getName().equals(SHARED))
			{
				// The reports folder sits at the root, so its resource name is "/Reports" with
				// parent folder "/".
				String reportRootFolder = BACK_SLASH;
				String reportResourceName = reportRootFolder.concat(OBJECT_TYPE_REPORTS);
				Resource resource = populateResource(OBJECT_TYPE_REPORTS, reportResourceName, reportRootFolder);
				resource.setDescription(REPORTING_RES_DESC);
				resources.put(OBJECT_REPORT_NAME, resource);

				// This overrides the default Application Folder description with the documents
				// folder one. Its resource name becomes "/_op_sox_documents/Files and Forms".
				String documentRootFolder = "/_op_sox_documents";
				String documentResourceName = documentRootFolder.concat(BACK_SLASH).concat(FILES_AND_FORMS);
				resource = populateResource(FILES_AND_FORMS, documentResourceName, documentRootFolder);
				resource.setDescription(APPLICATION_RES_DESC);
				resources.put(FILES_AND_FORMS_NAME, resource);



				// The task folder lives at "/_op_sox/Project/Default/Plan/Task" and keeps the
				// default description from populateResource.
				String rootFolder = "/_op_sox/Project/Default".concat(BACK_SLASH).concat(PLAN);
				String resourceName = rootFolder.concat(BACK_SLASH).concat(OBJECT_TASK);
				resource = populateResource(OBJECT_TASK, resourceName, rootFolder);
				resources.put(OBJECT_TASK_NAME, resource);

				// SOXProjectItem passes getBundleType's suffix check, so its bundle name is not
				// given the standard prefix.
				BundleType bundleType = getBundleType(SOX_PROJECT_ITEM, SOX_PROJECT_ITEM);

				PropertyType propertyType = getPropertyType(DUE_DATE,DUE_DATE_DESC,DATE);
				bundleType.addPropertyType(propertyType);
				aModule.addbundle(bundleType);
			}
			else
			{
				// Removing keys that are absent has no effect, so this is harmless for every
				// non-shared module after the first.
				resources.remove(OBJECT_REPORT_NAME);
				resources.remove(FILES_AND_FORMS_NAME);
				resources.remove(OBJECT_TASK_NAME);
			}

			String path = getPath(aModule.getName());
			logger.info("Started generating " + path + " file ");
			logger.info("\r\n");

			System.out.println("Started generating " + path + " file ");
			System.out.println();
			System.out.println();


			// Associations are computed from the module's current bundles. For the shared module
			// this includes the project item bundle just added.
			List associations = manager.getAssociations(aModule.getName(), aModule.getBundles());

			// The schema writer receives the shared resources map as it stands for this module, so
			// the shared folders appear only in the shared file.
			XMLWriter writer = new XMLWriter(aModule.getName(), path, aModule.getBundles(), resources, associations);

			System.out.println("Successfully generated " + path + " file ");
			logger.info("Successfully generated " + path + " file ");
			logger.info(USSUtility.generateLine(80, "*"));
			System.out.println("\r\n");
			System.out.println(USSUtility.generateLine(80, "*"));
			System.out.println("\r\n");

			// Label strings are written after the schema, and for the shared module this call also
			// adds the document bundle.
			generateXMLLabelStrings(aModule);
		}
	}

	/**
	 *
	 * @param aModule
	 * @throws Exception
	 */
	private void generateXMLLabelStrings(ModuleInfo aModule) throws Exception
	{

		// The document bundle is added only to the label output path. It is added after the shared
		// schema file has already been written, so the schema file does not contain it.
		if (aModule.getName().equals(SHARED))
		{
			// the shared module also carries the SOXDocument bundle.
			BundleType bundleType = getBundleType(OBJECT_TYPE_DOCUMENT, OBJECT_TYPE_DOCUMENT);

			aModule.addbundle(bundleType);
		}

		String labelPath = getStringLabelPath(aModule.getName());
		logger.info("Started generating " + labelPath + " file ");
		logger.info("\r\n");

		System.out.println("Started generating " + labelPath + " file ");
		System.out.println();

		// The writer receives the full object type map from the wrapper, not just this module's
		// types.
		USSXMLStringWriter ussxmlStringWriter = new USSXMLStringWriter(labelPath, aModule.getBundles(), objectTypeWrapper.getObjectTypes());

		System.out.println("Successfully generated " + labelPath + " file ");
		logger.info("Successfully generated " + labelPath + " file ");
		logger.info(USSUtility.generateLine(80, "*"));
		System.out.println("\r\n");
		System.out.println(USSUtility.generateLine(80, "*"));
		System.out.println("\r\n");

	}

	/**
	 * @param name
	 * @param desc
	 * @param dataType
	 * @return
	 */
	private PropertyType getPropertyType(String name, String desc, String dataType)
	{
		// Builds a property with only a name, description and data type. Views, module marks and
		// defaults stay unset.
		PropertyType propertyType = new PropertyType();
		propertyType.setName(name);
		propertyType.setDescription(desc);
		propertyType.setDataTypeId(dataType);

		return propertyType;

	}

	/**
	 * @param moduleName
	 * @return
	 */
	private String getPath(String moduleName)
	{
		// Any name other than the five module keys, including SHARED, gets the shared schema path.
		String path = getProperty(OP_SHARED_FILE_PATH);
		if (FCM.equals(moduleName))
		{
			path = getProperty(OP_FCM_FILE_PATH);
		}
		else if (ORM.equals(moduleName))
		{
			path = getProperty(OP_ORM_FILE_PATH);
		}
		else if (ITG.equals(moduleName))
		{
			path = getProperty(OP_ITG_FILE_PATH);
		}
		else if (GCM.equals(moduleName))
		{
			path = getProperty(OP_GCM_FILE_PATH);
		}
		else if (IA.equals(moduleName))
		{
			path = getProperty(OP_IA_FILE_PATH);
		}

		return path;
	}


	/**
	 * This method returns actor field of profiles for each
	 * modules.
	 * @param moduleName
	 * @return
	 */
	public static String getActorForModule(String moduleName)
	{
		// Unlike the path lookups, this has an explicit Default branch, and any unmatched name
		// gives an empty actor.
		String actor = "";
		if (FCM.equals(moduleName))
		{
			actor = getProperty(FCM_MODULE_ACTOR_NAME);
		}
		else if (ORM.equals(moduleName))
		{
			actor = getProperty(ORM_MODULE_ACTOR_NAME);
		}
		else if (ITG.equals(moduleName))
		{
			actor = getProperty(ITG_MODULE_ACTOR_NAME);
		}
		else if (GCM.equals(moduleName))
		{
			actor = getProperty(GCM_MODULE_ACTOR_NAME);
		}
		else if (IA.equals(moduleName))
		{
			actor = getProperty(IA_MODULE_ACTOR_NAME);
		}
		else if (DEFAULT_MODULE.equals(moduleName))
		{
			actor = getProperty(DEFAULT_MODULE_ACTOR_NAME);
		}

		return actor;
	}

	/**
	 * This method retruns profile name for each modules.
	 * @param moduleName
	 * @return
	 */
	private String getProfileName(String moduleName)
	{
		// Maps a module key such as "FCM Detail View" to its profile name "FCM Module". Any other
		// name gets "Default".
		String module = DEFAULT_MODULE;
		if (FCM.equals(moduleName))
		{
			module = FCM_MODULE;
		}
		else if (ORM.equals(moduleName))
		{
			module = ORM_MODULE;
		}
		else if (ITG.equals(moduleName))
		{
			module = ITG_MODULE;
		}
		else if (GCM.equals(moduleName))
		{
			module = GCM_MODULE;
		}
		else if (IA.equals(moduleName))
		{
			module = IA_MODULE;
		}

		return module;
	}


	public static List getObjectTypeOverViewsForProfile(String moduleName,String objectName)
	{
		// Returns an empty list when the object name has no overview profile, or when no view in
		// it matches.
		List objectTypeOverviewList = new ArrayList();
		ObjectProfile objectProfile = (ObjectProfile)objectViews.get(objectName);
		if(objectProfile == null)
		{
			return objectTypeOverviewList;
		}

		List objectTypeViews = objectProfile.getObjectTypeViews();

		for(Iterator objectTypeViewsItr = objectTypeViews.iterator();objectTypeViewsItr.hasNext();)
		{
			ObjectTypeView objectTypeView = (ObjectTypeView)objectTypeViewsItr.next();
			// View entries can be null because generateObjectTypeOverviewForProfile adds a view
			// for every cell, so null entries are skipped. The first view whose name matches
			// case-insensitively wins.
			if(objectTypeView!=null && moduleName.equalsIgnoreCase(objectTypeView.getName()))
			{
				objectTypeOverviewList = objectTypeView.getObjectTypes();
				break;
			}
		}

		return objectTypeOverviewList;
	}

	/**
	 * This method returns the profile description for each module.
	 * @param moduleName
	 * @return
	 */
	private String getProfileDescription(String moduleName)
	{
		// Any name that matches none of the five module keys gets the Default Profile description.
		String moduleDescp = DEFAULT_MODULE_DESCRIPTION;
		if (FCM.equals(moduleName))
		{
			moduleDescp = FCM_MODULE_DESCRIPTION;
		}
		else if (ORM.equals(moduleName))
		{
			moduleDescp = ORM_MODULE_DESCRIPTION;
		}
		else if (ITG.equals(moduleName))
		{
			moduleDescp = ITG_MODULE_DESCRIPTION;
		}
		else if (GCM.equals(moduleName))
		{
			moduleDescp = GCM_MODULE_DESCRIPTION;
		}
		else if (IA.equals(moduleName))
		{
			moduleDescp = IA_MODULE_DESCRIPTION;
		}

		return moduleDescp;
	}

	private String getProfilePath(String moduleName)
	{
		// The default profile path is the fallback, which covers the Default module built by
		// getModulesForProfiles.
		String path = getProperty(OP_PROFILE_DEFAULT_FILE_PATH);
		if (FCM.equals(moduleName))
		{
			path = getProperty(OP_PROFILE_FCM_FILE_PATH);
		}
		else if (ORM.equals(moduleName))
		{
			path = getProperty(OP_PROFILE_ORM_FILE_PATH);
		}
		else if (ITG.equals(moduleName))
		{
			path = getProperty(OP_PROFILE_ITG_FILE_PATH);
		}
		else if (GCM.equals(moduleName))
		{
			path = getProperty(OP_PROFILE_GCM_FILE_PATH);
		}
		else if (IA.equals(moduleName))
		{
			path = getProperty(OP_PROFILE_IA_FILE_PATH);
		}

		return path;
	}



	/**
	 * This method returns the core registry settings file path.
	 * @return
	 */
	private String getRegistryPath()
	{
		// Reads the single core registry path used by loadRegistryFiles.
		String  coreRegistryPath= getProperty(OP_CORE_REGISTRY_FILE_PATH);

		return coreRegistryPath;
	}

	/**
	 * This method returns the registry settings file path for each modules.
	 * @param moduleName
	 * @return
	 */
	private String getRegistryPath(String moduleName)
	{
		// The per-module registry path, with the shared registry path as the fallback for
		// unmatched names.
		String path = getProperty(OP_REGISTRY_DEFAULT_FILE_PATH);
		if (FCM.equals(moduleName))
		{
			path = getProperty(OP_REGISTRY_FCM_FILE_PATH);
		}
		else if (ORM.equals(moduleName))
		{
			path = getProperty(OP_REGISTRY_ORM_FILE_PATH);
		}
		else if (ITG.equals(moduleName))
		{
			path = getProperty(OP_REGISTRY_ITG_FILE_PATH);
		}
		else if (GCM.equals(moduleName))
		{
			path = getProperty(OP_REGISTRY_GCM_FILE_PATH);
		}
		else if (IA.equals(moduleName))
		{
			path = getProperty(OP_REGISTRY_IA_FILE_PATH);
		}

		return path;
	}
	/**
	 * This method returns string label file path for each modules.
	 * @param moduleName
	 * @return
	 */
	private String getStringLabelPath(String moduleName)
	{
		// The shared label path is the fallback, which covers the SHARED module.
		String path = getProperty(OP_STRING_SHARED_FILE_PATH);
		if (FCM.equals(moduleName))
		{
			path = getProperty(OP_STRING_FCM_FILE_PATH);
		}
		else if (ORM.equals(moduleName))
		{
			path = getProperty(OP_STRING_ORM_FILE_PATH);
		}
		else if (ITG.equals(moduleName))
		{
			path = getProperty(OP_STRING_ITG_FILE_PATH);
		}
		else if (GCM.equals(moduleName))
		{
			path = getProperty(OP_STRING_GCM_FILE_PATH);
		}
		else if (IA.equals(moduleName))
		{
			path = getProperty(OP_STRING_IA_FILE_PATH);
		}

		return path;
	}


	/**
	 * create ModuleInfo object and add bundles for each modules.
	 */
	public void loadModuleInfo()
	{
		// Splits each parsed bundle into six clones: shared, FCM, ORM, ITG, GCM and Audit. Each
		// property goes to exactly one clone, or to none when it is not marked for any module.
		ModuleInfo sharedModuleInfo = new ModuleInfo(SHARED);
		ModuleInfo fcmModuleInfo = new ModuleInfo(FCM);
		ModuleInfo ormModuleInfo = new ModuleInfo(ORM);
		ModuleInfo itgModuleInfo = new ModuleInfo(ITG);
		ModuleInfo gcmModuleInfo = new ModuleInfo(GCM);
		ModuleInfo iaModuleInfo = new ModuleInfo(IA);


		//Should be added in the corresponding module bundles.

		for(Iterator itr = bundleTypes.iterator(); itr.hasNext();)
		{
			BundleType bundle = (BundleType)itr.next();

			BundleType clonedSharedBundleType = getClonedBundleType(bundle);

			BundleType clonedFCMBundleType = getClonedBundleType(bundle);
			BundleType clonedORMBundleType = getClonedBundleType(bundle);
			BundleType clonedITGBundleType = getClonedBundleType(bundle);
			BundleType clonedGCMBundleType = getClonedBundleType(bundle);
			BundleType clonedIABundleType = getClonedBundleType(bundle);

			List properties = bundle.getPropertyTypes();
			for (int i = 0; i < properties.size(); i++)
			{
				PropertyType propertyType = (PropertyType)properties.get(i);

				// A property marked for two or more modules goes only to the shared clone. For
				// example, X under both FCM and ORM puts it in SHARED and in neither module.
				if (isSharedObject(propertyType))
				{
					clonedSharedBundleType.addPropertyType(propertyType);
					// Once any property of the bundle is shared, the shared clone is marked
					// protected and the five module clones are marked unprotected. Bundles without
					// shared properties keep whatever protection their clones start with.
					clonedSharedBundleType.setIsProtected(Boolean.TRUE);

					clonedFCMBundleType.setIsProtected(Boolean.FALSE);
					clonedITGBundleType.setIsProtected(Boolean.FALSE);
					clonedORMBundleType.setIsProtected(Boolean.FALSE);
					clonedGCMBundleType.setIsProtected(Boolean.FALSE);
					clonedIABundleType.setIsProtected(Boolean.FALSE);

				}
				else if (propertyType.getSharedModules().size() > 0)
				{
					// Here the property has exactly one module, so the first list entry decides
					// its clone. Names outside the five module keys place it nowhere.
					String moduleName = (String)propertyType.getSharedModules().get(0);
					if (FCM.equals(moduleName))
					{
						clonedFCMBundleType.addPropertyType(propertyType);
					}
					else if (ITG.equals(moduleName))
					{
						clonedITGBundleType.addPropertyType(propertyType);
					}
					else if (ORM.equals(moduleName))
					{
						clonedORMBundleType.addPropertyType(propertyType);
					}
					else if (GCM.equals(moduleName))
					{
						clonedGCMBundleType.addPropertyType(propertyType);
					}
					else if (IA.equals(moduleName))
					{
						clonedIABundleType.addPropertyType(propertyType);
					}
				}
			}
			// Only clones that received at least one property are added. A module file therefore
			// lists just the bundles with fields for that module.
			if (clonedSharedBundleType.getPropertyTypes().size() > 0)
			{
				sharedModuleInfo.addbundle(clonedSharedBundleType);
			}
			if (clonedFCMBundleType.getPropertyTypes().size() > 0)
			{
				fcmModuleInfo.addbundle(clonedFCMBundleType);
			}
			if (clonedITGBundleType.getPropertyTypes().size() > 0)
			{
				itgModuleInfo.addbundle(clonedITGBundleType);
			}
			if (clonedORMBundleType.getPropertyTypes().size() > 0)
			{
				ormModuleInfo.addbundle(clonedORMBundleType);
			}

			if (clonedGCMBundleType.getPropertyTypes().size() > 0)
			{
				gcmModuleInfo.addbundle(clonedGCMBundleType);
			}

			if (clonedIABundleType.getPropertyTypes().size() > 0)
			{
				iaModuleInfo.addbundle(clonedIABundleType);
			}
		}




		// This appends to the static list. The order set here is the order loadUSSSchemaFiles
		// follows, and it keeps SHARED first.
		moduleInfoList.add(sharedModuleInfo);
		moduleInfoList.add(fcmModuleInfo);
		moduleInfoList.add(ormModuleInfo);
		moduleInfoList.add(itgModuleInfo);
		moduleInfoList.add(gcmModuleInfo);
		moduleInfoList.add(iaModuleInfo);
	}

	private BundleType getClonedBundleType(BundleType bundleType)
	{
		// Each module gets its own clone, so adding properties to one clone leaves the parsed
		// bundle and the other clones unchanged.
		return bundleType.clonedObject();
	}


	/**
	 * if a  property has more than one module assoicated as a shared
	 * the object is marked as protected.
	 * @param propertyType
	 * @return
	 */
	private boolean isSharedObject(PropertyType propertyType)
	{
		// More than one module means shared: a property marked for exactly one module returns
		// false, and so does one marked for none.
		return (propertyType.getSharedModules().size() > 1);
	}


	/**
	 * get property
	 * @param propertyKey
	 * @return
	 */
	public static String getProperty(String propertyKey)
	{
		// All configuration lookups go through USSGenerator, including the spreadsheet path and
		// every output path.
		return USSGenerator.getProperty(propertyKey);
	}


	/**
	 * returns properties file used.
	 * @return
	 */
	private String getPropertiesFile()
	{
		return USS_GENERATOR_PROPERTIES_FILE_PATH;
	}

	/**
	 * parse the excel for the schema details
	 * and create bundle types
	 * @throws Exception
	 */

	private void parseExcel() throws Exception
	{
		// The path comes from configuration. The finally block closes the stream whether or not
		// parsing succeeds.
		FileInputStream input = new FileInputStream(getProperty(OP_SCHEMA_FILE_TO_BE_READ));
		try
		{
			HSSFWorkbook workbook = new HSSFWorkbook(input);

			// Labels are generated first, then overviews, then the schema. generateUssSchema reads
			// object names and plurals through objectTypeWrapper while it runs.
			ObjectTypeManager.generateObjectLabels(workbook);

			generateObjectTypeOverviewForProfile(workbook);

			generateUssSchema(workbook);
		}
		finally
		{
			input.close();
		}

	}

	/**
	 * parse excel for overiew namespace
	 */


	private void generateObjectTypeOverviewForProfile(HSSFWorkbook workbook)
	{
		// A workbook without an Overviews sheet leaves objectViews empty, so profile overview
		// lookups then return empty lists.
		HSSFSheet sheet = workbook.getSheet(OVERVIEWS);
		if (sheet == null )
		{
			return;
		}

		// Row 0 is the heading row read by populateHeadings. Data rows are read from index 1 up to
		// the physical row count, so every row in that range must exist.
		int noOfRows = sheet.getPhysicalNumberOfRows();
		Map headings = USSUtility.populateHeadings(sheet);
		int headingCount = headings.size();

		for(int i=1;i<noOfRows;i++)
		{
			HSSFRow row = sheet.getRow(i);
			// Column 0 gives the initial object name. An Object Type column, if present, overrides
			// it below.
			HSSFCell objectNamecell = row.getCell((short)0);
			String objectName = setCellValue(objectNamecell);
			ObjectProfile objectProfile = new ObjectProfile();
			objectProfile.setName(objectName);
			// Only columns up to the heading count are read. Missing cells are skipped.
			for(int j=1;j<headingCount;j++)
			{
				HSSFCell cell = row.getCell((short)j);
				if (cell == null)
				{
					continue;
				}
				String cellValue = setCellValue(cell);


				// The heading is looked up by column index. Every column below headingCount must
				// have a heading, or the comparisons below fail.
				String heading = (String)headings.get(new Integer(j));

				ObjectTypeView objectTypeView = null;
				if (heading.equals(LABEL_OBJECT_TYPE))
				{
					// When the Object Type column holds a value, the profile is stored under that
					// value instead of the column 0 name.
					objectProfile.setName(cellValue);
				}
				else if (heading.equals(FCM_OVERVIEW) && USSUtility.isGood(cellValue))
				{
					// Each module column needs at least two object types in its cell to form a
					// view. A single type yields null.
					objectTypeView = getObjectTypeView(FCM,  cellValue);
				}
				else if (heading.equals(ORM_OVERVIEW) && USSUtility.isGood(cellValue))
				{
					objectTypeView = getObjectTypeView(ORM, cellValue);
				}
				else if (heading.equals(ITG_OVERVIEW) && USSUtility.isGood(cellValue))
				{
					objectTypeView = getObjectTypeView(ITG,cellValue);
				}
				else if (heading.equals(GCM_OVERVIEW) && USSUtility.isGood(cellValue))
				{
					objectTypeView = getObjectTypeView(GCM,cellValue);
				}
				else if (heading.equals(IA_OVERVIEW) && USSUtility.isGood(cellValue))
				{
					objectTypeView = getObjectTypeView(IA,cellValue);
				}
				else if (heading.equals(ALL_OVERVIEW) && USSUtility.isGood(cellValue))
				{
					objectTypeView = getObjectTypeView(DEFAULT_MODULE,cellValue);
				}


				// A view is added for every cell, including null when the cell did not form a
				// view. getObjectTypeOverViewsForProfile skips those null entries.
				objectProfile.addObjectTypeView(objectTypeView);
			}
			// Profiles are keyed by their final name, so two rows with the same name keep only the
			// later one.
			objectViews.put(objectProfile.getName(), objectProfile);
		}

	}
	/**
	 * @param viewName
	 * @param cellValue
	 * @return
	 */
	private ObjectTypeView getObjectTypeView(String viewName,String cellValue)
	{
		ObjectTypeView objectTypeView = null;

		// Splits on the semicolon if present, otherwise on newlines. "SOXRisk;SOXControl" gives
		// two types and so forms a view.
		StringTokenizer tokens = new StringTokenizer(cellValue, getDelemeter(cellValue));
		int tokenCount = tokens.countTokens();

		// A cell with a single type, such as "SOXRisk", gives one token. The method then returns
		// null, and the caller adds that null as a view.
		if (tokenCount > 1)
		{
			objectTypeView =  new ObjectTypeView();
			objectTypeView.setName(viewName);

			while (tokens.hasMoreTokens())
			{
				String objectTypeName = tokens.nextToken();
				objectTypeView.addObjectType(objectTypeName);
			}
			return objectTypeView;
		}

		return objectTypeView;
	}

	/**
	 * parse excel for USS schema information.
	 */
	private void generateUssSchema(HSSFWorkbook workbook)
	{
		// read the workbook and get the sheet
		HSSFSheet sheet = workbook.getSheet(OPEN_PAGES);
		// The OpenPages sheet must be present; unlike the Overviews sheet, there is no null check
		// here.
		int noOfRows = sheet.getPhysicalNumberOfRows();

		// get the columns / cell heading present in the sheet.

		Map headings = USSUtility.populateHeadings(sheet);
		BundleType bundleType = null;

		// Row 0 holds headings. From row 1 on, a row with text in column 1 starts a new bundle,
		// and a row with an empty column 1 adds a property to the current bundle.
		for (int i = 1; i < noOfRows; i++)
		{
			HSSFRow row = sheet.getRow(i);
			// A row without a column 1 cell ends parsing, so later rows are never read.
			HSSFCell cell = row.getCell((short)1);
			if (cell == null)
			{
				break;
			}
			String bundle = cell.getStringCellValue();
			// An empty bundle cell marks a property row. The first data row must therefore start a
			// bundle, or there is no current bundle to add to.
			if (bundle.length() == 0)
			{
				int cellsCount = headings.size();

				// The heading count, not the row's own cell count, bounds which columns are read.
				PropertyType propertyType = getPropertyType(headings, row, cellsCount);

				// Ignore the property that is Section.
				// Section is associated with the field group at the excel.

				if (!SECTION.equals(propertyType.getDisplayType()))
				{
					// Each non-section property sets the bundle name to its field group, so the
					// bundle ends up with the group name of its last such property.
					bundleType.setName(propertyType.getFieldGroupName());
					bundleType.addPropertyType(propertyType);
				}
			}
			else
			{
				bundleType = null;
				String contentType = bundle;
				// Column 1 holds the content type. The wrapper gives the object name used for the
				// bundle name and the resource folder.
				String bundleTypeName = objectTypeWrapper.getObjectName(contentType);

				bundleType = getBundleType(contentType, bundleTypeName);

				// For example, an object name with an entry in resourceProperties, such as
				// "SOXRisk", gives the folder "Risks".
				String updatedResourceName = getResourceName(bundleTypeName);

				// By default the folder goes under ICDocumentation, so "Risks" becomes
				// "/_op_sox/Project/Default/ICDocumentation/Risks".
				String resourceName = "/_op_sox/Project/Default/ICDocumentation".concat(BACK_SLASH.concat(updatedResourceName));
				String parentFolder = "/_op_sox/Project/Default/ICDocumentation";
				// A Link content type, compared case-insensitively, gets no folder resource at
				// all.
				if (OBJECT_LINK.equalsIgnoreCase(contentType))
				{
				}
				else
				{
					// Business Entity, Issue and Issue Action Item folders sit directly under
					// "/_op_sox/Project/Default" instead of under ICDocumentation.
					if (OBJECT_BUSINESS_ENTITY.equals(contentType) || OBJECT_ISSUE.equals(contentType))
					{
						resourceName = "/_op_sox/Project/Default".concat(BACK_SLASH.concat(updatedResourceName));
						parentFolder = "/_op_sox/Project/Default";
					}
					else if (OBJECT_MILESTONE.equals(contentType))
					{
						// A Milestone folder sits under Plan, for example
						// "/_op_sox/Project/Default/Plan/Milestone" when its folder name is
						// "Milestone".
						resourceName = "/_op_sox/Project/Default".concat(BACK_SLASH).concat(PLAN).concat(BACK_SLASH).concat(updatedResourceName);
						parentFolder = "/_op_sox/Project/Default".concat(BACK_SLASH).concat(PLAN);
					}
					else if(ISSUE_ACTION_ITEM.equals(contentType))
					{
						resourceName = "/_op_sox/Project/Default".concat(BACK_SLASH).concat(updatedResourceName);
						parentFolder = "/_op_sox/Project/Default";

					}
					Resource resource = populateResource(contentType, resourceName, parentFolder);
					// Resources are keyed by content type, so a later bundle with the same content
					// type replaces the earlier folder.
					resources.put(contentType, resource);
				}
			}
			// This runs after every row, including property rows. Re-adding the current bundle
			// relies on the Set ignoring an element it already holds.
			bundleTypes.add(bundleType);
		}
	}

	/**
	 * @param contentName
	 * @param resourceName
	 * @param parentFolder
	 * @return
	 */
	private Resource populateResource(String contentName, String resourceName, String parentFolder)
	{
		// Fills every field a folder resource needs. Most are fixed values, the creator and
		// modifier are the administrator, and acls are inherited.
		Resource resource = new Resource();

		resource.setName(resourceName);
		resource.setShortName(contentName);
		resource.setParentFolder(parentFolder);
		resource.setDescription(APP_FOLDER);
		resource.setResourceType(FOLDER);
		resource.setSubResourceType(NORMAL);
		resource.setStorageServer(DEFAULT_IFS);
		resource.setContentLength(BLANK_SPACE);
		resource.setMultiVersionable(FALSE);
		resource.setContentLanguage(BLANK_SPACE);
		resource.setFileType(BLANK_SPACE);
		resource.setContentType(BLANK_SPACE);
		resource.setSourceResource(BLANK_SPACE);
		resource.setCreator(SOX_ADMINISTRATOR);
		// Creation and modification stamps are taken by two separate calls, so they can differ by
		// a few milliseconds.
		resource.setCreationDate(format.format(new Date()));
		resource.setCheckedOut(FALSE);
		resource.setCheckedOutBy(BLANK_SPACE);
		resource.setCheckedOutDate(BLANK_SPACE);
		resource.setModifiedBy(SOX_ADMINISTRATOR);
		resource.setModificationDate(format.format(new Date()));
		resource.setVisibilityType(NORMAL);
		resource.setInheritAcls(TRUE);

		return resource;
	}


	/**
	 * @param contentName
	 * @return
	 */
	public static String getResourceName(String contentName)
	{
		// Checks three sources in order: the resourceProperties folder name, then the wrapper's
		// plural label, then the name itself.
		String resourceName = BLANK_SPACE;

		if (resourceProperties.containsKey(contentName))
		{
			resourceName = (String)resourceProperties.get(contentName);
		}
		else if(objectTypeWrapper.getObjectTypes().containsKey(contentName))
		{
			resourceName = objectTypeWrapper.getObjectNamePluralValue(contentName);
		}
		else
		{
			resourceName = contentName;
		}

		return resourceName;
	}


	/**
	 * returns the individual property type of a bundle
	 * @param headings
	 * @param row
	 * @param cellsCount
	 * @return PropertyType
	 */
	private PropertyType getPropertyType(Map headings, HSSFRow row, int cellsCount)
	{

		// Builds one property from a row by matching each heading. Computation columns share a
		// single definition object, and the range rule at the end runs after every cell.
		PropertyType propertyType = new PropertyType();
		ComputationHandlerDefinition definition = null;
		// Column 0 is never read; column 1 is the bundle column and is empty on property rows.
		for (int j = 1; j < cellsCount; j++)
		{
			HSSFCell cell = row.getCell((short)j);
			if (cell == null)
			{
				continue;
			}
			// Non-text cells are converted to text first, so a numeric 3 arrives as "3.0".
			String cellValue = setCellValue(cell);


			String heading = (String)headings.get(new Integer(j));

			// The field label starts as the field name, and a later Display Value column can
			// replace it.
			if (heading.equals(FIELD_NAME))
			{
				propertyType.setName(cellValue);
				propertyType.setFieldLabel(cellValue);
			}

			else if (heading.equals(FIELD_GROUP_NAME))
			{
				propertyType.setFieldGroupName(cellValue);
			}
			else if (heading.equals(POSSIBLE_VALUES))
			{
				// This column must come before Type and Default. The Type column checks for an
				// enumerated data type, and the Default column maps a value name to its number.
				setEnumType(propertyType, cellValue);
			}
			
			else if (heading.equals(COMPUTATION_PARAMERTERS))
			{
				// The definition is created by whichever of this column or the equation column
				// first holds a value, and both add to that same object.
				if(USSUtility.isGood(cellValue))
				{
					if(definition == null)
					{
						definition = new  ComputationHandlerDefinition();
						definition.setName(COGNOS_COMPUTATION_HANDLER);
					}
					setComputationalHandler(propertyType, cellValue,definition);
				}
			}
			else if (heading.equals(COMPUTATION_EQUATION))
			{
				if(USSUtility.isGood(cellValue))
				{
					if(definition == null)
					{
						definition = new ComputationHandlerDefinition();
						definition.setName(COGNOS_COMPUTATION_HANDLER);
					}
					definition.addAttribute(EQUATION, cellValue);
					propertyType.setComputationHandlerDefinition(definition);
				}
			}
			else if (heading.equals(TYPE))
			{
				// The display type defaults to Text; only the branches below that set displayType
				// change it.
				String displayType = TEXT;

				if(MULTI_SELECT.equals(cellValue))
				{
					// Multi-Select only sets the multi-valued flag. The data type is still decided
					// by the branches that follow.
					propertyType.setIsMultiValued(new Boolean(TRUE));
				}
				// Matches "Date Control", or any non-empty prefix of it, such as "Date" or "Dat".
				// Both the data type and the display type become Date.
				if (DATE_CONTROL.equalsIgnoreCase(cellValue) || (cellValue.length() > 0 && DATE_CONTROL.startsWith(cellValue)))
				{
					cellValue = DATE;
					displayType = DATE;
				}
				else if (DECIMAL.equalsIgnoreCase(cellValue))
				{
					// Decimal keeps the default Text display type, while Integer and Currency take
					// their own display type.
					cellValue = DECIMAL;

				}
				else if (INTEGER.equalsIgnoreCase(cellValue))
				{
					cellValue = INTEGER;
					displayType = INTEGER;
				}
				else if (CURRENCY.equalsIgnoreCase(cellValue))
				{
					cellValue = CURRENCY;
					displayType = CURRENCY;
				}

				else if (BOOLEAN.equalsIgnoreCase(cellValue))
				{
					cellValue = BOOLEAN;
					displayType = BOOLEAN;
				}
				else if (TEXT.equalsIgnoreCase(cellValue))
				{
					// Text becomes data type Simple String with display type Text.
					cellValue = SIMPLE_STRING;
				}
				else if(URL.equalsIgnoreCase(cellValue) || HTML.equalsIgnoreCase(cellValue))
				{
					// URL and HTML both become a Simple String shown with the URL display type.
					displayType = URL;
					cellValue = SIMPLE_STRING;

				}
				else if(ENUMERATED_STRING.equals(propertyType.getDataTypeId()))
				{
					displayType = ENUMERATED_STRING;
					cellValue = ENUMERATED_STRING;
				}
				else if(USER_SELECTOR.equalsIgnoreCase(cellValue) || GROUP_SELECTOR.equalsIgnoreCase(cellValue) || USER_GROUP_SELECTOR.equalsIgnoreCase(cellValue) || USER_DROPDOWN.equalsIgnoreCase(cellValue))
				{
					displayType = cellValue;
					cellValue = SIMPLE_STRING;
				}
				else if(TEXT_AREA.equalsIgnoreCase(cellValue) || RICH_TEXT.equalsIgnoreCase(cellValue))
				{
					displayType = cellValue;
					cellValue = SIMPLE_STRING;
				}
				else if(SECTION.equalsIgnoreCase(cellValue))
				{
					displayType = cellValue;
					cellValue = SECTION;
				}
				else
				{
					// Any other type text, such as Drop Down without enumeration values, becomes a
					// Simple String shown as Text.
					cellValue = SIMPLE_STRING;
				}

				propertyType.setDataTypeId(cellValue);
				propertyType.setDisplayType(displayType);
			}


			else if (heading.equals(REQUIRED))
			{
				// Only "YES", in any case, makes the property required. Any other text, such as
				// "Y" or "true", leaves it optional.
				boolean isRequired = false;
				if (YES.equalsIgnoreCase(cellValue))
				{
					isRequired = true;
				}
				propertyType.setIsRequired(new Boolean(isRequired));
			}
			else if (heading.equals(DISPLAY_VALUE))
			{
				// The fallback label is the field name, so this column must come after Field Name
				// to use that name.
				String displayLabel = propertyType.getName();
				if (USSUtility.isGood(cellValue))
				{
					displayLabel = cellValue;
				}
				propertyType.setFieldLabel(displayLabel);
			}
			else if (heading.equals(DEFAULT))
			{
				// The marker alone, text containing the marker, and values USSUtility.isGood
				// rejects all lead to an empty default.
				cellValue = cellValue.trim();
				if (BLANK.equalsIgnoreCase(cellValue))
				{
					cellValue = BLANK_SPACE;
				}
				else if(!USSUtility.isGood(cellValue))
				{
					cellValue = "";
				}
				else if(cellValue.indexOf(BLANK) != -1)
				{
					cellValue = "";
				}
				// For an enumerated property, getDefault turns the value name into its number. A
				// name that is not among the values gives BLANK_SPACE.
				propertyType.setDefaultValue(getDefault(propertyType, cellValue));
			}
			else if (heading.equals(DESCRIPTION))
			{
				// The description is stored as given, including when the cell is BLANK_SPACE.
				if (BLANK_SPACE.equalsIgnoreCase(cellValue))
				{
					cellValue = BLANK_SPACE;
				}
				propertyType.setDescription(cellValue);
			}
			else if( heading.equalsIgnoreCase(FCM))
			{
				// The FCM heading here is the "FCM Detail View" text. An "X" in it, in any case,
				// records FCM for the property.
				if (BLANK_SPACE.equalsIgnoreCase(cellValue))
				{
					cellValue = BLANK_SPACE;
				}
				else if(cellValue.equalsIgnoreCase(X))
				{
					propertyType.addModuleName(FCM);
				}
			}
			else if( heading.equalsIgnoreCase(ORM))
			{
				if (BLANK_SPACE.equalsIgnoreCase(cellValue))
				{
					cellValue = BLANK_SPACE;
				}
				else if(cellValue.equalsIgnoreCase(X))
				{
					propertyType.addModuleName(ORM);
				}
			}
			else if( heading.equalsIgnoreCase(ITG))
			{
				if (BLANK_SPACE.equalsIgnoreCase(cellValue))
				{
					cellValue = BLANK_SPACE;
				}
				else if(cellValue.equalsIgnoreCase(X))
				{
					propertyType.addModuleName(ITG);
				}
			}
			else if( heading.equalsIgnoreCase(GCM))
			{
				if (BLANK_SPACE.equalsIgnoreCase(cellValue))
				{
					cellValue = BLANK_SPACE;
				}
				else if(cellValue.equalsIgnoreCase(X))
				{
					propertyType.addModuleName(GCM);
				}
			}
			else if( heading.equalsIgnoreCase(IA))
			{
				if (BLANK_SPACE.equalsIgnoreCase(cellValue))
				{
					cellValue = BLANK_SPACE;
				}
				else if(cellValue.equalsIgnoreCase(X))
				{
					propertyType.addModuleName(IA);
				}
			}
			else if( heading.equalsIgnoreCase(FCM_CONTEXT_VIEW))
			{
				if(BLANK_SPACE.equalsIgnoreCase(cellValue))
				{
					cellValue = BLANK_SPACE;
				}
				else
				{
					// Context view values are trimmed before storing. Each module column, and the
					// ALL column, is handled the same way.
					propertyType.addToContextView(FCM,  cellValue.trim());
				}
			}
			else if( heading.equalsIgnoreCase(ORM_CONTEXT_VIEW))
			{
				if(BLANK_SPACE.equalsIgnoreCase(cellValue))
				{
					cellValue = BLANK_SPACE;
				}
				else
				{
					propertyType.addToContextView(ORM,  cellValue.trim());
				}
			}

			else if( heading.equalsIgnoreCase(ITG_CONTEXT_VIEW))
			{
				if(BLANK_SPACE.equalsIgnoreCase(cellValue))
				{
					cellValue = BLANK_SPACE;
				}
				else
				{
					propertyType.addToContextView(ITG,  cellValue.trim());
				}
			}

			else if( heading.equalsIgnoreCase(GCM_CONTEXT_VIEW))
			{
				if(BLANK_SPACE.equalsIgnoreCase(cellValue))
				{
					cellValue = BLANK_SPACE;
				}
				else
				{
					propertyType.addToContextView(GCM,  cellValue.trim());
				}
			}
			else if( heading.equalsIgnoreCase(IA_CONTEXT_VIEW))
			{
				if(BLANK_SPACE.equalsIgnoreCase(cellValue))
				{
					cellValue = BLANK_SPACE;
				}
				else
				{
					propertyType.addToContextView(IA,  cellValue.trim());
				}
			}

			else if( heading.equalsIgnoreCase(ALL_CONTEXT_VIEW))
			{
				if(BLANK_SPACE.equalsIgnoreCase(cellValue))
				{
					cellValue = BLANK_SPACE;
				}
				else
				{
					propertyType.addToContextView(DEFAULT_MODULE,  cellValue.trim());
				}
			}

			else if( heading.equalsIgnoreCase(IA_FILTERED_LIST_VIEW))
			{
				// Values that USSUtility.isGood rejects are not stored. Accepted values are
				// trimmed and filed under the module, and the view and sequence columns that
				// follow work the same way.
				if(!USSUtility.isGood(cellValue))
				{
					cellValue = BLANK_SPACE;
				}
				else
				{
					propertyType.addToFilteredListView(IA,  cellValue.trim());
				}
			}

			else if( heading.equalsIgnoreCase(IA_FOLDER))
			{
				if(!USSUtility.isGood(cellValue))
				{
					cellValue = BLANK_SPACE;
				}
				else
				{
					propertyType.addToFolderView(IA,  cellValue.trim());
				}
			}

			else if( heading.equalsIgnoreCase(IA_LIST))
			{
				if(!USSUtility.isGood(cellValue))
				{
					cellValue = BLANK_SPACE;
				}
				else
				{
					propertyType.addToListView(IA,  cellValue.trim());
				}
			}


			else if( heading.equalsIgnoreCase(IA_SEQ))
			{
				if(!USSUtility.isGood(cellValue))
				{
					cellValue = BLANK_SPACE;
				}
				else
				{
					propertyType.addToDetailView(IA,  cellValue.trim());
				}
			}

			else if( heading.equalsIgnoreCase(GCM_FILTERED_LIST_VIEW))
			{
				if(!USSUtility.isGood(cellValue))
				{
					cellValue = BLANK_SPACE;
				}
				else
				{
					propertyType.addToFilteredListView(GCM,  cellValue.trim());
				}
			}
			else if( heading.equalsIgnoreCase(GCM_FOLDER))
			{
				if(!USSUtility.isGood(cellValue))
				{
					cellValue = BLANK_SPACE;
				}
				else
				{
					propertyType.addToFolderView(GCM,  cellValue.trim());
				}
			}

			else if( heading.equalsIgnoreCase(GCM_LIST))
			{
				if(!USSUtility.isGood(cellValue))
				{
					cellValue = BLANK_SPACE;
				}
				else
				{
					propertyType.addToListView(GCM,  cellValue.trim());
				}
			}

			else if( heading.equalsIgnoreCase(GCM_SEQ))
			{
				if(!USSUtility.isGood(cellValue))
				{
					cellValue = BLANK_SPACE;
				}
				else
				{
					propertyType.addToDetailView(GCM,  cellValue.trim());
				}
			}

			else if( heading.equalsIgnoreCase(FCM_REQUIRED))
			{
				// Any accepted text marks the property as required for FCM. Unlike the module mark
				// columns, the value itself is not checked.
				if(USSUtility.isGood(cellValue))
				{
					propertyType.addToRequiredList(FCM);
				}

			}

			else if( heading.equalsIgnoreCase(ORM_REQUIRED))
			{
				if(USSUtility.isGood(cellValue))
				{
					propertyType.addToRequiredList(ORM);
				}

			}
			else if(heading.equalsIgnoreCase(ITG_REQUIRED))
			{
				if(USSUtility.isGood(cellValue))
				{
					propertyType.addToRequiredList(ITG);
				}

			}
			else if( heading.equalsIgnoreCase(GCM_REQUIRED))
			{
				if(USSUtility.isGood(cellValue))
				{
					propertyType.addToRequiredList(GCM);
				}

			}
			else if( heading.equalsIgnoreCase(IA_REQUIRED))
			{
				if(USSUtility.isGood(cellValue))
				{
					propertyType.addToRequiredList(IA);
				}

			}
			else if( heading.equalsIgnoreCase(ALL_REQUIRED))
			{
				if(USSUtility.isGood(cellValue))
				{
					propertyType.addToRequiredList(DEFAULT_MODULE);
				}

			}
			else if( heading.equalsIgnoreCase(FCM_COLUMN_SPAN))
			{
				// Column spans are stored as trimmed text per module, with no check that the text
				// is a number.
				if(!USSUtility.isGood(cellValue))
				{
					cellValue = BLANK_SPACE;
				}
				else
				{
					propertyType.addToColumnSpan(FCM,  cellValue.trim());
				}
			}

			else if( heading.equalsIgnoreCase(ORM_COLUMN_SPAN))
			{
				if(!USSUtility.isGood(cellValue))
				{
					cellValue = BLANK_SPACE;
				}
				else
				{
					propertyType.addToColumnSpan(ORM,  cellValue.trim());
				}
			}

			else if( heading.equalsIgnoreCase(ITG_COLUMN_SPAN))
			{
				if(!USSUtility.isGood(cellValue))
				{
					cellValue = BLANK_SPACE;
				}
				else
				{
					propertyType.addToColumnSpan(ITG,  cellValue.trim());
				}
			}

			else if( heading.equalsIgnoreCase(GCM_COLUMN_SPAN))
			{
				if(!USSUtility.isGood(cellValue))
				{
					cellValue = BLANK_SPACE;
				}
				else
				{
					propertyType.addToColumnSpan(GCM,  cellValue.trim());
				}
			}
			else if( heading.equalsIgnoreCase(IA_COLUMN_SPAN))
			{
				if(!USSUtility.isGood(cellValue))
				{
					cellValue = BLANK_SPACE;
				}
				else
				{
					propertyType.addToColumnSpan(IA,  cellValue.trim());
				}
			}
			else if( heading.equalsIgnoreCase(ALL_COLUMN_SPAN))
			{
				if(!USSUtility.isGood(cellValue))
				{
					cellValue = BLANK_SPACE;
				}
				else
				{
					propertyType.addToColumnSpan(DEFAULT_MODULE,  cellValue.trim());
				}
			}

			else if( heading.equalsIgnoreCase(FCM_FILTERED_LIST_VIEW))
			{
				if(!USSUtility.isGood(cellValue))
				{
					cellValue = BLANK_SPACE;
				}
				else
				{
					propertyType.addToFilteredListView(FCM,  cellValue.trim());
				}
			}
			else if( heading.equalsIgnoreCase(FCM_FOLDER))
			{
				if(!USSUtility.isGood(cellValue))
				{
					cellValue = BLANK_SPACE;
				}
				else
				{
					propertyType.addToFolderView(FCM,  cellValue.trim());
				}
			}
			else if( heading.equalsIgnoreCase(FCM_LIST))
			{
				if(!USSUtility.isGood(cellValue))
				{
					cellValue = BLANK_SPACE;
				}
				else
				{
					propertyType.addToListView(FCM,  cellValue.trim());
				}
			}
			else if( heading.equalsIgnoreCase(FCM_SEQ))
			{
				if(!USSUtility.isGood(cellValue))
				{
					cellValue = BLANK_SPACE;
				}
				else
				{
					propertyType.addToDetailView(FCM,  cellValue.trim());
				}
			}

			else if( heading.equalsIgnoreCase(ORM_FILTERED_LIST_VIEW))
			{
				if(!USSUtility.isGood(cellValue))
				{
					cellValue = BLANK_SPACE;
				}
				else
				{
					propertyType.addToFilteredListView(ORM,  cellValue.trim());
				}
			}
			else if( heading.equalsIgnoreCase(ORM_FOLDER))
			{
				if(!USSUtility.isGood(cellValue))
				{
					cellValue = BLANK_SPACE;
				}
				else
				{
					propertyType.addToFolderView(ORM,  cellValue.trim());
				}
			}
			else if( heading.equalsIgnoreCase(ORM_LIST))
			{
				if(!USSUtility.isGood(cellValue))
				{
					cellValue = BLANK_SPACE;
				}
				else
				{
					propertyType.addToListView(ORM,  cellValue.trim());
				}
			}
			else if( heading.equalsIgnoreCase(ORM_SEQ))
			{
				if(!USSUtility.isGood(cellValue))
				{
					cellValue = BLANK_SPACE;
				}
				else
				{
					propertyType.addToDetailView(ORM,  cellValue.trim());
				}
			}


			else if( heading.equalsIgnoreCase(ITG_FILTERED_LIST_VIEW))
			{
				if(!USSUtility.isGood(cellValue))
				{
					cellValue = BLANK_SPACE;
				}
				else
				{
					propertyType.addToFilteredListView(ITG,  cellValue.trim());
				}
			}
			else if( heading.equalsIgnoreCase(ITG_FOLDER))
			{
				if(!USSUtility.isGood(cellValue))
				{
					cellValue = BLANK_SPACE;
				}
				else
				{
					propertyType.addToFolderView(ITG,  cellValue.trim());
				}
			}
			else if( heading.equalsIgnoreCase(ITG_LIST))
			{
				if(!USSUtility.isGood(cellValue))
				{
					cellValue = BLANK_SPACE;
				}
				else
				{
					propertyType.addToListView(ITG,  cellValue.trim());
				}
			}
			else if( heading.equalsIgnoreCase(ITG_SEQ))
			{
				if(!USSUtility.isGood(cellValue))
				{
					cellValue = BLANK_SPACE;
				}
				else
				{
					propertyType.addToDetailView(ITG,  cellValue.trim());
				}
			}

			else if( heading.equalsIgnoreCase(ALL_FOLDER_VIEW))
			{
				if(!USSUtility.isGood(cellValue))
				{
					cellValue = BLANK_SPACE;
				}
				else
				{
					propertyType.addToFolderView(DEFAULT_MODULE,  cellValue.trim());
				}
			}

			else if( heading.equalsIgnoreCase(ALL_LIST_VIEW))
			{
				if(!USSUtility.isGood(cellValue))
				{
					cellValue = BLANK_SPACE;
				}
				else
				{
					propertyType.addToListView(DEFAULT_MODULE,  cellValue.trim());
				}
			}

			else if( heading.equalsIgnoreCase(ALL_DETAIL_VIEW))
			{
				if(!USSUtility.isGood(cellValue))
				{
					cellValue = BLANK_SPACE;
				}
				else
				{
					propertyType.addToDetailView(DEFAULT_MODULE,  cellValue.trim());
				}
			}
			else if( heading.equalsIgnoreCase(ALL_FILTERED_LIST_VIEW))
			{
				if(!USSUtility.isGood(cellValue))
				{
					cellValue = BLANK_SPACE;
				}
				else
				{
					propertyType.addToFilteredListView(DEFAULT_MODULE,  cellValue.trim());
				}
			}
			// This is checked after every cell, so the range applies once both the name and a
			// numeric data type have been set. For example, a Percent Complete field of type
			// Integer gets 0 to 100.
			if (propertyType.getName().equalsIgnoreCase(PERCENT) && isDataTypeNumeric(propertyType.getDataTypeId()))
			{
				propertyType.setMinValue("0");
				propertyType.setMaxValue("100");
			}			
			else if (propertyType.getName().equalsIgnoreCase(TEST_FREQUENCY_OFFSET) && isDataTypeNumeric(propertyType.getDataTypeId()))
			{
				propertyType.setMinValue("1");
				propertyType.setMaxValue("365");
			}
		}

		return propertyType;
	}

	/**
	 * @param propertyType
	 * @param cellValue
	 */
	private void setEnumType(PropertyType propertyType, String cellValue)
	{
		// The delimiter follows getDelemeter's rule: a semicolon if present, otherwise a newline.
		StringTokenizer tokens = new StringTokenizer(cellValue, getDelemeter(cellValue));
		int tokenCount  = tokens.countTokens();
		// One token is not enough, so a single possible value leaves the data type untouched and
		// creates no enumeration.
		if(tokenCount>1)
		{
			while(tokens.hasMoreTokens())
			{
				// The inner loop takes every token, so the outer loop body runs only once.
				int count = 0;
				propertyType.setDataTypeId(ENUMERATED_STRING);
				EnumType enumType = new EnumType();
				enumType.setName(propertyType.getName());
				List enumValues = new ArrayList();

				int value = 0;
				while(tokens.hasMoreTokens())
				{
					String name = tokens.nextToken();
					EnumVal enumVal = new EnumVal();
					enumVal.setName(trim(name));
					enumVal.setIsHidden(new Boolean(false));
					enumVal.setObjectOrder(new Integer(++count));

					// Values step by 10 while the order steps by 1. "Low;Medium;High" gives
					// Low=10/1, Medium=20/2 and High=30/3, with names trimmed.
					value = value + 10;
					enumVal.setValue(new Integer(value));
					enumValues.add(enumVal);
				}
				enumType.setValues(enumValues);
				propertyType.setEnumType(enumType);
			}
		}
	}
	
	
	private void setComputationalHandler(PropertyType propertyType,String cellValue,ComputationHandlerDefinition definition)
	{			
		// Tokens are split on the semicolon or newline. At least two are needed before any
		// attribute is added.
		StringTokenizer tokens = new StringTokenizer(cellValue, getDelemeter(cellValue));
		int tokenCount  = tokens.countTokens();
		if(tokenCount>1)
		{
			while(tokens.hasMoreTokens())
			{
				String name = tokens.nextToken();
				// The token is split at its first equals sign. "a=1;b=2=3" gives a:"1" and
				// b:"2=3", and a token without '=' is skipped.
				int index = name.indexOf(EQUALS_SYMBOL);
				if (index != -1)
				{
					String key = name.substring(0, index);
					String value = name.substring(index + 1, name.length());
					definition.addAttribute(key, value);
				}
			}
			// The same definition may already hold an equation from the ComputationEquation
			// column, because getPropertyType shares one object between both columns.
			propertyType.setComputationHandlerDefinition(definition);
		}
	}	

	/**
	 * @param views
	 * @param module
	 * @return
	 */
	public static String getDisplayOrder(Map views, String module)
	{
		// Returns the view value stored for the module, or BLANK_SPACE when the map has no entry
		// for it.
		String key = BLANK_SPACE;
		if (views.containsKey(module))
		{
			key = (String)views.get(module);
		}
		return key;
	}

	private String getDefault(PropertyType propertyType, String enumName)
	{
		// Without an enumeration the value passes through unchanged. With one, the name must match
		// a value name exactly, including case.
		EnumType type = propertyType.getEnumType();
		if (type != null)
		{
			List enumValues = type.getValues();
			int enumValuesSize = enumValues.size();
			for (int i = 0; i < enumValuesSize; i++)
			{
				EnumVal enumVal = (EnumVal)enumValues.get(i);
				if (enumName.equals(enumVal.getName()))
				{
					return enumVal.getValue().toString();
				}
			}
			return BLANK_SPACE;
		}
		else
		{
			return enumName;
		}
	}

	/**
	 * String delimeter used to create string token
	 * @param cell
	 * @return String
	 */
	public String getDelemeter(String cell)
	{
		// The newline is the default. When the cell has a semicolon it wins, so "A;B\nC" splits
		// into "A" and "B\nC".
		String delemeter = NEW_LINE;
		if (USSUtility.isGood(cell))
		{
			if (cell.indexOf(NEW_LINE) != -1)
			{
				delemeter = NEW_LINE;
			}
			if (cell.indexOf(COLEN) != -1)
			{
				delemeter = COLEN;
			}
		}
		return delemeter;
	}
	/**
	 * sets the cell value
	 *
	 * @param cell
	 * @return String
	 */
	public static String setCellValue(HSSFCell cell)
	{
		// Numeric cells become Java double text, so 5 becomes "5.0". Booleans become "true" or
		// "false". Formula and string cells are read through getStringCellValue.
		String cellValue = "";
		if (cell.getCellType() == HSSFCell.CELL_TYPE_NUMERIC)
		{
			cellValue = String.valueOf(cell.getNumericCellValue());
		}
		else if (cell.getCellType() == HSSFCell.CELL_TYPE_BOOLEAN)
		{
			cellValue = Boolean.toString(cell.getBooleanCellValue());
		}
		else if (cell.getCellType() == HSSFCell.CELL_TYPE_BLANK)
		{
			cellValue = "";
		}
		else
		{
			cellValue = cell.getStringCellValue();
		}
		return cellValue;
	}

	private BundleType getBundleType(String contentType, String bundleTypeName)
	{
		// The standard prefix is skipped whenever contentType is a suffix of "SOXProjectItem",
		// which includes "SOXProjectItem" itself.
		if(!SOX_PROJECT_ITEM.endsWith(contentType))
		{
			bundleTypeName = formatObjectString(bundleTypeName);
		}
		BundleType bundleType = new BundleType();
		// The description is the content type with SOXTask renamed and the SOX prefix removed, for
		// example "SOXRisk" gives "Risk".
		bundleType.setDescription(formatedObjectName(contentType));
		bundleType.setName(bundleTypeName);
		bundleType.setContentType(contentType);

		return bundleType;
	}


	public static String formatObjectString(String bundleName){

		// SOXTask is first renamed to IssueActionItem, then any SOX prefix is removed and the
		// standard prefix added, giving "OpenPagesStandardIssueActionItem".
		if(OBJECT_TYPE_TASK.equals(bundleName))
		{
			bundleName = OBJECT_ISSUE_ACTION_ITEM;
		}

		if(bundleName.startsWith(SOX))
		{
			bundleName = bundleName.substring(SOX.length(), bundleName.length());
		}

		bundleName = OPENPAGES_STD.concat(bundleName);

		return bundleName;
	}



	public static String formatObjectName(String objectName){

		// Only the leading SOX is removed, so "SOXSubprocess" gives "Subprocess" and "Risk" stays
		// "Risk".
		if(objectName.startsWith(SOX))
		{
			objectName = objectName.substring(SOX.length(), objectName.length());
		}

		return objectName;
	}

	public String formatedObjectName(String bundleName){

		// Same renaming as formatObjectString, but without the standard prefix. getBundleType uses
		// it for bundle descriptions.
		if(OBJECT_TYPE_TASK.equals(bundleName))
		{
			bundleName = OBJECT_ISSUE_ACTION_ITEM;
		}

		if(bundleName.startsWith(SOX))
		{
			bundleName = bundleName.substring(SOX.length(), bundleName.length());
		}

		return bundleName;
	}

	/**
	 * trims any leading & trailing spaces
	 *
	 * @param stringToBeFormated
	 * @return String
	 */
	private static String trim(String stringToBeFormated)
	{
		// Values that USSUtility.isGood rejects are returned as they are. Only accepted values are
		// trimmed.
		if (USSUtility.isGood(stringToBeFormated))
		{
			stringToBeFormated = stringToBeFormated.trim();
		}
		return stringToBeFormated;
	}

	public static boolean isValidObjectType(String objectTypeName)
	{
		// Excludes reports, external documents, documents, project items, projects and signatures.
		// Registry entries and home page items use this check.
		if(OBJECT_TYPE_REPORT.equals(objectTypeName) || OBJECT_TYPE_EXTERNAL_DOCUMENT.equals(objectTypeName)
			|| OBJECT_TYPE_DOCUMENT.equals(objectTypeName) || SOX_PROJECT_ITEM.equals(objectTypeName)
			|| OBJECT_TYPE_PROJECT.equals(objectTypeName) || OBJECT_TYPE_SIGNATURE.equals(objectTypeName))
		{
			return false;
		}

		return true;
	}


	public static boolean isValidObjectTypeForAutoName(String objectTypeName)
	{
		// Narrower than isValidObjectType: external documents and documents still get auto-name
		// entries.
		if(OBJECT_TYPE_REPORT.equals(objectTypeName) || SOX_PROJECT_ITEM.equals(objectTypeName)
			|| OBJECT_TYPE_PROJECT.equals(objectTypeName) || OBJECT_TYPE_SIGNATURE.equals(objectTypeName))
		{
			return false;
		}
		
		return true;
	}
	
	public static boolean isValidComplianceObjectType(String objectTypeName)
	{
		// Adds milestones, tasks, issues and project action items to the isValidObjectType
		// exclusions. Only the active-types entry uses this check.
		if(OBJECT_TYPE_REPORT.equals(objectTypeName) || OBJECT_TYPE_EXTERNAL_DOCUMENT.equals(objectTypeName)
				|| OBJECT_TYPE_DOCUMENT.equals(objectTypeName) || SOX_PROJECT_ITEM.equals(objectTypeName)
				|| OBJECT_TYPE_PROJECT.equals(objectTypeName) || OBJECT_TYPE_SIGNATURE.equals(objectTypeName)
				|| OBJECT_TYPE_MILESTONE.equals(objectTypeName) || OBJECT_TYPE_TASK.equals(objectTypeName)
				|| OBJECT_TYPE_ISSUE.equals(objectTypeName) || OBJECT_TYPE_PROJECT_ACTION_ITEM.equals(objectTypeName)
				)
			{
				return false;
			}
			
			return true;
		}	
	
	
	public static boolean isValidObjectTypeForSignature(String objectTypeName)
	{
		// Excludes project action items, external documents, reports, project items, projects and
		// signatures. Documents, milestones and issues can still get signature entries.
		if(OBJECT_TYPE_PROJECT_ACTION_ITEM.equals(objectTypeName) || OBJECT_TYPE_EXTERNAL_DOCUMENT.equals(objectTypeName)
			|| OBJECT_TYPE_REPORT.equals(objectTypeName) ||
			SOX_PROJECT_ITEM.equals(objectTypeName) ||  OBJECT_TYPE_PROJECT.equals(objectTypeName)
			|| OBJECT_TYPE_SIGNATURE.equals(objectTypeName))
		{
			return false;
		}

		return true;
	}

	public static ObjectTypeWrapper getObjectTypeWrapper()
	{
		// Returns the shared wrapper instance itself, so callers see and change the same state
		// this class uses.
		return objectTypeWrapper;
	}

}
