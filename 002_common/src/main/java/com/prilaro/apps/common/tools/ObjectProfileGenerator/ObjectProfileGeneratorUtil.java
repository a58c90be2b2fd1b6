package com.prilaro.apps.common.tools.ObjectProfileGenerator;

import com.prilaro.apps.common.tools.ObjectManager.util.SDKUtil;
import com.prilaro.apps.common.util.StringConstants;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.i18n.I18NService;
import com.prilaro.sdk.i18n.OpenpagesLocale;
import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.ContentTypeAssociationMap;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.ContentTypeSummary;
import com.prilaro.sdk.metadata.EnumType;
import com.prilaro.sdk.metadata.EnumVal;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.PropertyType;

import java.io.FileInputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

import org.apache.commons.logging.Log;

/**
 * This is the utility class.
 * 
 */
public class ObjectProfileGeneratorUtil {

	/**
	 * Cached MessageFormat objects keyed by locale and pattern. Guarded by synchronized blocks in
	 * getMessage.
	 */
	protected static Map formats = new HashMap();

	/**
	 * A LinkedHashMap, so entries keep the order in which they were added.
	 */
	private static Map actorDisplayMaps = new LinkedHashMap();

	private static final Log logger = LoggerFactory.getLogger();

	public static final String YES = "yes";

	public static final String NO = "no";

	public static final char SPECIAL_CHAR = '\'';

	public static final String PERCENT = "%";

	public static final String ASTERISK = "*";

	public static final String URL = "URL";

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

	public static final String OBJECT_TYPE_ISSUE = "SOXIssue";

	public static final String OBJECT_TYPE_SIGNATURE = "SOXSignature";

	public static final String OBJECT_TYPE_EXTERNAL_DOCUMENT = "SOXExternalDocument";

	public static final String OBJECT_TYPE_PROJECT_ACTION_ITEM = "ProjectActionItem";

	public static final String DEFAULT_SOX = "SOX";

	public static final String SOX_PROJECT_ITEM = "SOXProjectItem";

	public static final String OBJECT_TYPE_RISK_ASSESSMENT = "RiskAssessment";

	public static final String OBJECT_TYPE_LOSS_EVENT = "LossEvent";

	public static final String OBJECT_TYPE_KRI = "KeyRiskIndicator";

	public static final String OBJECT_TYPE_KRI_VALUE = "KeyRiskIndicatorValue";

	public static final String CURRENCY = "Currency";

	public static final String EXCHANGE_RATE_READ_ONLY = "exchangeRateReadOnly";

	/**
	 * This and the following defaults are read once, when the class loads. Later changes to the
	 * tool properties are not seen.
	 */
	public static final String PERCENT_COMPLETE_VALUE = ObjectProfileGenerator
			.getProperty("default.percent.complete.value");

	public static final String ASSIGNEE = ObjectProfileGenerator
			.getProperty("default.assignee.value");

	public static final String STATUS = ObjectProfileGenerator
			.getProperty("default.status.value");

	public static final String CLOSED = ObjectProfileGenerator
			.getProperty("default.closed.value");

	public static final String REVOKED = ObjectProfileGenerator
			.getProperty("default.revoked.value");

	public static final String SYSTEM_PROPERTY_FIELD_GROUP = "System Fields";

	public static final String SYSTEM_PROPERTY_FIELD_NAME = "Name";

	public static final String SYSTEM_PROPERTY_FIELD_LOCATION = "Location";

	public static final String SYSTEM_PROPERTY_FIELD_DESCRIPTION = "Description";

	public static final String SYSTEM_PROPERTY_FIELD_LAST_MODIFICATION_DATE = "Last Modification Date";

	public static final String SYSTEM_PROPERTY_FIELD_CREATION_DATE = "Creation Date";

	public static final String SYSTEM_PROPERTY_FIELD_CREATED_BY = "Created By";

	public static final String SYSTEM_PROPERTY_FIELD_COMMENT = "Comment";

	public static final String SYSTEM_PROPERTY_FIELD_LAST_MODIFIED_BY = "Last Modified By";

	public static final String NAME_SHORT = "name.short";

	public static final String LOCATION_NAME = "location";

	public static final String DESCRIPTION = "description";

	public static final String CREATION_DATE = "creationDate";

	public static final String CREATOR = "creator";

	public static final String MODIFIED_DATE = "modifiedDate";

	public static final String MODIFIED_BY = "modifiedBy";

	public static final String COMMENT = "comment";

	public static final String TEXT_AREA = "Text Area";

	public static final String TEXT_FIELD = "Text";

	public static final String RICH_TEXT_AREA = "Rich Text";

	public static final String MAX_LENGTH = "maxLength";

	public static final String DISPLAY_TYPE_COLUMNS = "columns";

	public static final String DISPLAY_TYPE_ROWS = "rows";

	public static final String PERCENT_UNIT = "Percent";

	public static final String PIXELS_UNIT = "Pixels";

	public static final String USER_SELECTOR = "User Selector";

	public static final String GROUP_SELECTOR = "Group Selector";

	public static final String USER_GROUP_SELECTOR = "User/Group Selector";

	public static final String USER_DROPDOWN = "User Dropdown";

	public static final String DISPLAY_TYPE_VALUE_EMAIL = "email";

	public static final String DISPLAY_TYPE_VALUE_FIRST_NAME = "firstname";

	public static final String DISPLAY_TYPE_VALUE_LAST_NAME = "lastName";

	public static final String DISPLAY_TYPE_VALUE_DESCRIPTION = "description";

	public static final String DISPLAY_NAME_FORMAT_EMAIL = "%EM";

	public static final String DISPLAY_NAME_FORMAT_FIRST_NAME = "%FN";

	public static final String DISPLAY_NAME_FORMAT_LAST_NAME = "%LN";

	public static final String DISPLAY_NAME_FORMAT_DESCRIPTION = "%DN";

	public static final String DISPLAY_NAME_FORMAT_COMMON = ";_";

	public static final String COLON = ";";

	public static final String COMMA = ",";

	public static final String SIGNATURE_AUTOLOCK = "signature.autolock";

	public static final String S0SA_SIGNATURE_CASCADE = "sosa.signature.cascade";

	public static final String AUTO_LOCK = "Autolock";

	public static final String CASCADE = "Cascade";

	public static final String NONE = "None";

	private static final Properties SOSA_TO_REGISTRY_PROPERTIES = new Properties();

	private static final Properties SOSA_PROPERTIES = new Properties();

	public static final String IS_ALL_OBJECT_STRING = ObjectProfileGenerator
			.getProperty("generate.all.object.strings");

	public static final String[] SOXObjectResitryEntris = {
			OBJECT_TYPE_TASK, OBJECT_TYPE_ISSUE,
			OBJECT_TYPE_PROJECT_ACTION_ITEM, OBJECT_TYPE_SIGNATURE };

	public static final String[] ORMObjectTypeNames = {
			OBJECT_TYPE_RISK_ASSESSMENT, OBJECT_TYPE_LOSS_EVENT,
			OBJECT_TYPE_KRI, OBJECT_TYPE_KRI_VALUE };

	public static final String[] FCMObjectTypeNames = {
			OBJECT_TYPE_ACCOUNT, OBJECT_TYPE_SUB_ACCOUNT,
			OBJECT_TYPE_CONTROL_OBJECTIVE };

	public static final String[] commonObjectTypeNames = {
			OBJECT_TYPE_BUSINESS_ENTITY, OBJECT_TYPE_PROCESS,
			OBJECT_TYPE_SUB_PROCESS, OBJECT_TYPE_RISK, OBJECT_TYPE_CONTROL,
			OBJECT_TYPE_TEST, OBJECT_TYPE_TEST_RESULT, OBJECT_TYPE_MILESTONE,
			OBJECT_TYPE_TASK, OBJECT_TYPE_ISSUE, OBJECT_TYPE_SIGNATURE,
			OBJECT_TYPE_PROJECT_ACTION_ITEM, OBJECT_TYPE_EXTERNAL_DOCUMENT };

	public static final String[] SYSTEM_PROPERTIES = { NAME_SHORT, DESCRIPTION,
			LOCATION_NAME, CREATION_DATE, CREATOR, MODIFIED_DATE, MODIFIED_BY };

	public static MetaDataService metaDataService;

	private static OpenpagesSession opSession;

	public static final String BLANK_SPACE = "";
	public static final String UNDER_SCORE = "_";
	public static final String SINGLE_SPACE = " ";
    public static final String EQUALS = "=";
	/**
	 * CRLF on every platform.
	 */
	public static final String NEW_LINE = "\r\n";
	public static final String BACK_SLACH = "\"";
	public static final String XML_FORMAT_VERSION = "1.23";
	public static final String URL_ENCODING = "UTF-8";
	public static final String NAME = "name";
	public static final int TAB_INDENTATION = 4;
	public static final String DOT = ".";

	/**
	 * This map is for system properties
	 */
	public static Map SYSTEM_DISPLAY_TYPE_PROPERTIES_MAP = new HashMap();

	/**
	 * Static block.
	 */
	static {
		// Static initializers run in the order they appear in the file. This block must stay below
		// the declarations of both display maps and both Properties objects, or the loaders would
		// write into null fields. A failure in loadSosaProperties ends the process while this
		// class is still loading.
		loadSystemDisplayTypes();
		loadActorDisplayProperties();
		loadSosaProperties();
	}

	/**
	 * This method is used to initialise the system display type properties in
	 * memory
	 */
	private static void loadSystemDisplayTypes() {

		// The map is filled in both directions, from internal name to display label and from label
		// back to name. getAssociateSystemProperty can therefore translate either way. Keys are
		// case-sensitive, so "description" and "Description" are separate entries.
		SYSTEM_DISPLAY_TYPE_PROPERTIES_MAP.put(ObjectProfileGeneratorUtil.NAME_SHORT,
				ObjectProfileGeneratorUtil.SYSTEM_PROPERTY_FIELD_NAME);
		SYSTEM_DISPLAY_TYPE_PROPERTIES_MAP.put(ObjectProfileGeneratorUtil.DESCRIPTION,
				ObjectProfileGeneratorUtil.SYSTEM_PROPERTY_FIELD_DESCRIPTION);
		SYSTEM_DISPLAY_TYPE_PROPERTIES_MAP.put(ObjectProfileGeneratorUtil.LOCATION_NAME,
				ObjectProfileGeneratorUtil.SYSTEM_PROPERTY_FIELD_LOCATION);
		SYSTEM_DISPLAY_TYPE_PROPERTIES_MAP.put(ObjectProfileGeneratorUtil.CREATION_DATE,
				ObjectProfileGeneratorUtil.SYSTEM_PROPERTY_FIELD_CREATION_DATE);
		SYSTEM_DISPLAY_TYPE_PROPERTIES_MAP.put(ObjectProfileGeneratorUtil.CREATOR,
				ObjectProfileGeneratorUtil.SYSTEM_PROPERTY_FIELD_CREATED_BY);
		SYSTEM_DISPLAY_TYPE_PROPERTIES_MAP.put(ObjectProfileGeneratorUtil.MODIFIED_DATE,
				ObjectProfileGeneratorUtil.SYSTEM_PROPERTY_FIELD_LAST_MODIFICATION_DATE);
		SYSTEM_DISPLAY_TYPE_PROPERTIES_MAP.put(ObjectProfileGeneratorUtil.MODIFIED_BY,
				ObjectProfileGeneratorUtil.SYSTEM_PROPERTY_FIELD_LAST_MODIFIED_BY);
		SYSTEM_DISPLAY_TYPE_PROPERTIES_MAP.put(ObjectProfileGeneratorUtil.COMMENT,
				ObjectProfileGeneratorUtil.SYSTEM_PROPERTY_FIELD_COMMENT);

		SYSTEM_DISPLAY_TYPE_PROPERTIES_MAP.put(ObjectProfileGeneratorUtil.SYSTEM_PROPERTY_FIELD_NAME,
				ObjectProfileGeneratorUtil.NAME_SHORT);
		SYSTEM_DISPLAY_TYPE_PROPERTIES_MAP.put(ObjectProfileGeneratorUtil.SYSTEM_PROPERTY_FIELD_DESCRIPTION,
				ObjectProfileGeneratorUtil.DESCRIPTION);
		SYSTEM_DISPLAY_TYPE_PROPERTIES_MAP.put(ObjectProfileGeneratorUtil.SYSTEM_PROPERTY_FIELD_LOCATION,
				ObjectProfileGeneratorUtil.LOCATION_NAME);
		SYSTEM_DISPLAY_TYPE_PROPERTIES_MAP.put(ObjectProfileGeneratorUtil.SYSTEM_PROPERTY_FIELD_CREATION_DATE,
				ObjectProfileGeneratorUtil.CREATION_DATE);
		SYSTEM_DISPLAY_TYPE_PROPERTIES_MAP.put(ObjectProfileGeneratorUtil.SYSTEM_PROPERTY_FIELD_CREATED_BY,
				ObjectProfileGeneratorUtil.CREATOR);
		SYSTEM_DISPLAY_TYPE_PROPERTIES_MAP.put(ObjectProfileGeneratorUtil.SYSTEM_PROPERTY_FIELD_LAST_MODIFICATION_DATE,
				ObjectProfileGeneratorUtil.MODIFIED_DATE);
		SYSTEM_DISPLAY_TYPE_PROPERTIES_MAP.put(ObjectProfileGeneratorUtil.SYSTEM_PROPERTY_FIELD_LAST_MODIFIED_BY,
				ObjectProfileGeneratorUtil.MODIFIED_BY);
		SYSTEM_DISPLAY_TYPE_PROPERTIES_MAP.put(ObjectProfileGeneratorUtil.SYSTEM_PROPERTY_FIELD_COMMENT,
				ObjectProfileGeneratorUtil.COMMENT);

		// These entries map tool setting names to display-type text. The "select.*" keys repeat
		// those in actorDisplayMaps, but here the values are strings rather than DisplayType
		// objects.
		SYSTEM_DISPLAY_TYPE_PROPERTIES_MAP.put("column.size",
				ObjectProfileGeneratorUtil.DISPLAY_TYPE_COLUMNS);
		SYSTEM_DISPLAY_TYPE_PROPERTIES_MAP.put("row.size",
				ObjectProfileGeneratorUtil.DISPLAY_TYPE_ROWS);
		SYSTEM_DISPLAY_TYPE_PROPERTIES_MAP.put("rich.text.area",
				ObjectProfileGeneratorUtil.RICH_TEXT_AREA);

		SYSTEM_DISPLAY_TYPE_PROPERTIES_MAP.put("select.user",
				ObjectProfileGeneratorUtil.USER_SELECTOR);
		SYSTEM_DISPLAY_TYPE_PROPERTIES_MAP.put("select.group",
				ObjectProfileGeneratorUtil.GROUP_SELECTOR);
		SYSTEM_DISPLAY_TYPE_PROPERTIES_MAP.put("select.user.group",
				ObjectProfileGeneratorUtil.USER_GROUP_SELECTOR);
		SYSTEM_DISPLAY_TYPE_PROPERTIES_MAP.put("select.user.dropdown",
				ObjectProfileGeneratorUtil.USER_DROPDOWN);

	}

	/**
	 * This method is used to initialise the Actor Display properties in memory
	 */
	private static void loadActorDisplayProperties() {
		actorDisplayMaps.put("select.user", new DisplayType(
				USER_SELECTOR));
		actorDisplayMaps.put("select.group", new DisplayType(
				GROUP_SELECTOR));
		actorDisplayMaps.put("select.user.group", new DisplayType(
				USER_GROUP_SELECTOR));
		actorDisplayMaps.put("select.user.dropdown", new DisplayType(
				USER_DROPDOWN));
		actorDisplayMaps.put("select.user.group.include.subgroups",
				new DisplayType(
						USER_DROPDOWN));
	}

	/**
	 * @param userName
	 * @param password
	 */
	public static void login(String userName, String password) {
		// Both credentials must be good. Otherwise this returns without logging in and leaves
		// opSession and metaDataService null. Every metadata helper below then fails on its first
		// call to metaDataService.
		if (StringUtil.isGood(userName) && StringUtil.isGood(password)) {
			login(userName, password, null, null);
		}
	}

	/**
	 * @param userName
	 * @param password
	 * @param host
	 * @param port
	 */
	public static void login(String userName, String password, String host,
			String port) {
		// A login failure is logged and ends the process with exit code -1, so callers never see
		// the exception.
		try {
			if (StringUtil.isGood(userName) && StringUtil.isGood(password)) {
				opSession = SDKUtil.login(userName, password, host, port);
				if (opSession != null) {
					// This is shared static state. All later lookups use the service from the most
					// recent successful login.
					metaDataService = opSession.getMetaDataService();
				}

			}
		} catch (Exception exception) {
			String invalidUsernamepasswordExceptionMsg = "Invalid user name or password. Please try again.";
			logger.error(invalidUsernamepasswordExceptionMsg, exception);
			System.exit(ObjectProfileGeneratorConstants.EXIT_CODE);
		}
	}

	/**
	 * This method will re turn label for Objects like Business entity, Account,
	 * sub account, process, Sub process and so on.
	 * 
	 * @param objectTypeName
	 * @return
	 */
	public static String getSingularLabelForObjectType(String objectTypeName) {
		// Names match ignoring case, but the property key uses the constant's spelling. "soxrisk"
		// reads "custom.SOXRisk.label". Unknown type names are returned unchanged.
		String singularLabelName = objectTypeName;
		if (objectTypeName.equalsIgnoreCase(OBJECT_TYPE_BUSINESS_ENTITY)) {
			singularLabelName = ObjectProfileGenerator.getProperty("custom."
					+ OBJECT_TYPE_BUSINESS_ENTITY + ".label");
		} else if (objectTypeName.equalsIgnoreCase(OBJECT_TYPE_ACCOUNT)) {
			singularLabelName = ObjectProfileGenerator.getProperty("custom."
					+ OBJECT_TYPE_ACCOUNT + ".label");
		} else if (objectTypeName.equalsIgnoreCase(OBJECT_TYPE_SUB_ACCOUNT)) {
			singularLabelName = ObjectProfileGenerator.getProperty("custom."
					+ OBJECT_TYPE_SUB_ACCOUNT + ".label");
		} else if (objectTypeName.equalsIgnoreCase(OBJECT_TYPE_PROCESS)) {
			singularLabelName = ObjectProfileGenerator.getProperty("custom."
					+ OBJECT_TYPE_PROCESS + ".label");
		} else if (objectTypeName.equalsIgnoreCase(OBJECT_TYPE_SUB_PROCESS)) {
			singularLabelName = ObjectProfileGenerator.getProperty("custom."
					+ OBJECT_TYPE_SUB_PROCESS + ".label");
		} else if (objectTypeName
				.equalsIgnoreCase(OBJECT_TYPE_CONTROL_OBJECTIVE)) {
			singularLabelName = ObjectProfileGenerator.getProperty("custom."
					+ OBJECT_TYPE_CONTROL_OBJECTIVE + ".label");
		} else if (objectTypeName.equalsIgnoreCase(OBJECT_TYPE_RISK)) {
			singularLabelName = ObjectProfileGenerator.getProperty("custom."
					+ OBJECT_TYPE_RISK + ".label");
		} else if (objectTypeName.equalsIgnoreCase(OBJECT_TYPE_CONTROL)) {
			singularLabelName = ObjectProfileGenerator.getProperty("custom."
					+ OBJECT_TYPE_CONTROL + ".label");
		} else if (objectTypeName.equalsIgnoreCase(OBJECT_TYPE_TEST)) {
			singularLabelName = ObjectProfileGenerator.getProperty("custom."
					+ OBJECT_TYPE_TEST + ".label");
		} else if (objectTypeName.equalsIgnoreCase(OBJECT_TYPE_TEST_RESULT)) {
			singularLabelName = ObjectProfileGenerator.getProperty("custom."
					+ OBJECT_TYPE_TEST_RESULT + ".label");
		} else if (objectTypeName.equalsIgnoreCase(OBJECT_TYPE_SIGNATURE)) {
			singularLabelName = ObjectProfileGenerator.getProperty("custom."
					+ OBJECT_TYPE_SIGNATURE + ".label");
		} else if (objectTypeName.equalsIgnoreCase(OBJECT_TYPE_MILESTONE)) {
			singularLabelName = ObjectProfileGenerator.getProperty("custom."
					+ OBJECT_TYPE_MILESTONE + ".label");
		} else if (objectTypeName.equalsIgnoreCase(OBJECT_TYPE_TASK)) {
			singularLabelName = ObjectProfileGenerator.getProperty("custom."
					+ OBJECT_TYPE_TASK + ".label");
		} else if (objectTypeName
				.equalsIgnoreCase(OBJECT_TYPE_PROJECT_ACTION_ITEM)) {
			singularLabelName = ObjectProfileGenerator.getProperty("custom."
					+ OBJECT_TYPE_PROJECT_ACTION_ITEM + ".label");
		} else if (objectTypeName.equalsIgnoreCase(OBJECT_TYPE_ISSUE)) {
			singularLabelName = ObjectProfileGenerator.getProperty("custom."
					+ OBJECT_TYPE_ISSUE + ".label");
		} else if (objectTypeName
				.equalsIgnoreCase(OBJECT_TYPE_RISK_ASSESSMENT)) {
			singularLabelName = ObjectProfileGenerator.getProperty("custom."
					+ OBJECT_TYPE_RISK_ASSESSMENT + ".label");
		} else if (objectTypeName.equalsIgnoreCase(OBJECT_TYPE_LOSS_EVENT)) {
			singularLabelName = ObjectProfileGenerator.getProperty("custom."
					+ OBJECT_TYPE_LOSS_EVENT + ".label");
		} else if (objectTypeName.equalsIgnoreCase(OBJECT_TYPE_KRI)) {
			singularLabelName = ObjectProfileGenerator.getProperty("custom."
					+ OBJECT_TYPE_KRI + ".label");
		} else if (objectTypeName.equalsIgnoreCase(OBJECT_TYPE_KRI_VALUE)) {
			singularLabelName = ObjectProfileGenerator.getProperty("custom."
					+ OBJECT_TYPE_KRI_VALUE + ".label");
		} else if (objectTypeName
				.equalsIgnoreCase(OBJECT_TYPE_EXTERNAL_DOCUMENT)) {
			singularLabelName = ObjectProfileGenerator.getProperty("custom."
					+ OBJECT_TYPE_EXTERNAL_DOCUMENT + ".label");
		}
		return singularLabelName;
	}

	/**
	 * This method will return a string of the given number of blank spaces.
	 * 
	 * @param indentSize
	 * @return
	 */
	public static String getBlankSpaces(int indentSize) {
        // Zero or a negative size gives "".
        StringBuffer indentBuffer = new StringBuffer();
        for (int i = 0; i < indentSize; i++) {
            indentBuffer.append(ObjectProfileGeneratorUtil.SINGLE_SPACE);
        }
        return indentBuffer.toString();
	}

	/**
	 * This returns the live shared Properties object, so changes made through it affect later
	 * getRegistryProperties calls.
	 */
	public Map getSosaProperties() {
		return SOSA_PROPERTIES;
	}

	/**
	 * This method will return the plural label for given object.
	 * 
	 * @param objectTypeName
	 * @return
	 */
	public static String getPluralLabelForObjectType(String objectTypeName) {
		// This follows the same rules as the singular lookup, using the ".label.plural" suffix.
		String pluralLabelName = objectTypeName;
		if (objectTypeName.equalsIgnoreCase(OBJECT_TYPE_BUSINESS_ENTITY)) {
			pluralLabelName = ObjectProfileGenerator
					.getProperty("custom."
							+ ObjectProfileGeneratorUtil.OBJECT_TYPE_BUSINESS_ENTITY
							+ ".label.plural");
		} else if (objectTypeName.equalsIgnoreCase(OBJECT_TYPE_ACCOUNT)) {
			pluralLabelName = ObjectProfileGenerator
					.getProperty("custom."
							+ ObjectProfileGeneratorUtil.OBJECT_TYPE_ACCOUNT
							+ ".label.plural");
		} else if (objectTypeName.equalsIgnoreCase(OBJECT_TYPE_SUB_ACCOUNT)) {
			pluralLabelName = ObjectProfileGenerator
					.getProperty("custom."
							+ ObjectProfileGeneratorUtil.OBJECT_TYPE_SUB_ACCOUNT
							+ ".label.plural");
		} else if (objectTypeName.equalsIgnoreCase(OBJECT_TYPE_PROCESS)) {
			pluralLabelName = ObjectProfileGenerator
					.getProperty("custom."
							+ ObjectProfileGeneratorUtil.OBJECT_TYPE_PROCESS
							+ ".label.plural");
		} else if (objectTypeName.equalsIgnoreCase(OBJECT_TYPE_SUB_PROCESS)) {
			pluralLabelName = ObjectProfileGenerator
					.getProperty("custom."
							+ ObjectProfileGeneratorUtil.OBJECT_TYPE_SUB_PROCESS
							+ ".label.plural");
		} else if (objectTypeName
				.equalsIgnoreCase(OBJECT_TYPE_CONTROL_OBJECTIVE)) {
			pluralLabelName = ObjectProfileGenerator
					.getProperty("custom."
							+ ObjectProfileGeneratorUtil.OBJECT_TYPE_CONTROL_OBJECTIVE
							+ ".label.plural");
		} else if (objectTypeName.equalsIgnoreCase(OBJECT_TYPE_RISK)) {
			pluralLabelName = ObjectProfileGenerator
					.getProperty("custom."
							+ ObjectProfileGeneratorUtil.OBJECT_TYPE_RISK
							+ ".label.plural");
		} else if (objectTypeName.equalsIgnoreCase(OBJECT_TYPE_CONTROL)) {
			pluralLabelName = ObjectProfileGenerator
					.getProperty("custom."
							+ ObjectProfileGeneratorUtil.OBJECT_TYPE_CONTROL
							+ ".label.plural");
		} else if (objectTypeName.equalsIgnoreCase(OBJECT_TYPE_TEST)) {
			pluralLabelName = ObjectProfileGenerator
					.getProperty("custom."
							+ ObjectProfileGeneratorUtil.OBJECT_TYPE_TEST
							+ ".label.plural");
		} else if (objectTypeName.equalsIgnoreCase(OBJECT_TYPE_TEST_RESULT)) {
			pluralLabelName = ObjectProfileGenerator
					.getProperty("custom."
							+ ObjectProfileGeneratorUtil.OBJECT_TYPE_TEST_RESULT
							+ ".label.plural");
		} else if (objectTypeName.equalsIgnoreCase(OBJECT_TYPE_SIGNATURE)) {
			pluralLabelName = ObjectProfileGenerator
					.getProperty("custom."
							+ ObjectProfileGeneratorUtil.OBJECT_TYPE_SIGNATURE
							+ ".label.plural");
		} else if (objectTypeName.equalsIgnoreCase(OBJECT_TYPE_MILESTONE)) {
			pluralLabelName = ObjectProfileGenerator
					.getProperty("custom."
							+ ObjectProfileGeneratorUtil.OBJECT_TYPE_MILESTONE
							+ ".label.plural");
		} else if (objectTypeName.equalsIgnoreCase(OBJECT_TYPE_TASK)) {
			pluralLabelName = ObjectProfileGenerator
					.getProperty("custom."
							+ ObjectProfileGeneratorUtil.OBJECT_TYPE_TASK
							+ ".label.plural");
		} else if (objectTypeName
				.equalsIgnoreCase(OBJECT_TYPE_PROJECT_ACTION_ITEM)) {
			pluralLabelName = ObjectProfileGenerator
					.getProperty("custom."
							+ ObjectProfileGeneratorUtil.OBJECT_TYPE_PROJECT_ACTION_ITEM
							+ ".label.plural");
		} else if (objectTypeName.equalsIgnoreCase(OBJECT_TYPE_ISSUE)) {
			pluralLabelName = ObjectProfileGenerator
					.getProperty("custom."
							+ ObjectProfileGeneratorUtil.OBJECT_TYPE_ISSUE
							+ ".label.plural");
		} else if (objectTypeName
				.equalsIgnoreCase(OBJECT_TYPE_EXTERNAL_DOCUMENT)) {
			pluralLabelName = ObjectProfileGenerator
					.getProperty("custom."
							+ ObjectProfileGeneratorUtil.OBJECT_TYPE_EXTERNAL_DOCUMENT
							+ ".label.plural");
		} else if (objectTypeName
				.equalsIgnoreCase(OBJECT_TYPE_RISK_ASSESSMENT)) {
			pluralLabelName = ObjectProfileGenerator
					.getProperty("custom."
							+ ObjectProfileGeneratorUtil.OBJECT_TYPE_RISK_ASSESSMENT
							+ ".label.plural");
		} else if (objectTypeName.equalsIgnoreCase(OBJECT_TYPE_KRI)) {
			pluralLabelName = ObjectProfileGenerator
					.getProperty("custom."
							+ ObjectProfileGeneratorUtil.OBJECT_TYPE_KRI
							+ ".label.plural");
		} else if (objectTypeName.equalsIgnoreCase(OBJECT_TYPE_KRI_VALUE)) {
			pluralLabelName = ObjectProfileGenerator
					.getProperty("custom."
							+ ObjectProfileGeneratorUtil.OBJECT_TYPE_KRI_VALUE
							+ ".label.plural");
		} else if (objectTypeName.equalsIgnoreCase(OBJECT_TYPE_LOSS_EVENT)) {
			pluralLabelName = ObjectProfileGenerator
					.getProperty("custom."
							+ ObjectProfileGeneratorUtil.OBJECT_TYPE_LOSS_EVENT
							+ ".label.plural");
		}
		return pluralLabelName;
	}

	/**
	 * This method will return the content type based on given content type
	 * name.
	 * 
	 * @param contentTypeName
	 * @return
	 * @throws Exception
	 */
	public static ContentType getContentType(String contentTypeName)
			throws Exception {
		// Null or empty names are rejected before the metadata service is called.
		if (!StringUtil.isGood(contentTypeName)) {
			String message = "ContentType does not exist";
			logger.error(message);
			throw new IllegalStateException(message);
		}
		return metaDataService.getContentType(contentTypeName);
	}

	/**
	 * This method will check the passed enum contains the enum value or not.
	 * 
	 * @param fieldGroupName
	 * @param propertyName
	 * @param enumVal
	 * @return
	 * @throws Exception
	 */
	public static boolean isValidEnumValue(String fieldGroupName,
			String propertyName, String enumVal) throws Exception {
		// Precondition: propertyName exists in the bundle and enumVal parses as an int. A
		// non-numeric enumVal throws NumberFormatException to the caller instead of returning
		// false.
		PropertyType propertyType;
		BundleType bundleType = metaDataService.getBundleType(fieldGroupName);
		if (bundleType != null) {
			propertyType = getPropertyType(bundleType, propertyName);
			int dataType = propertyType.getDataType();
			// 7 is the enumeration data type
			if (dataType == 7) {
				String enumTypeName = propertyType.getEnumType().getValue(
						Integer.parseInt(enumVal));
				if (StringUtil.isGood(enumTypeName)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * This method will generate the single line based on given number.
	 * 
	 * @param indentSize
	 * @param specialChar
	 * @return
	 */
	public static String generateLine(int indentSize, String specialChar) {
        // Example: generateLine(3, "-") gives "---". Zero or a negative size gives "".
        StringBuffer indentBuffer = new StringBuffer();
		for (int i = 0; i < indentSize; i++) {
			indentBuffer.append(specialChar);
		}
		return indentBuffer.toString();
	}

	/**
	 * This method will return the System supported content type names and
	 * Custom forms.
	 * 
	 * @return
	 * @throws Exception
	 */
	public static String[] getContentTypeNames() throws Exception {
		// Built-in active type names come first, then custom-form content types in the order the
		// association map returns them. Duplicates are not removed.
		List contentTypes = new ArrayList();
		List allAttachedContentTypesIds = getCustomFormContentTypeIds();
		int contentTypeSize = allAttachedContentTypesIds.size();
		String[] contentTypeNames = getActiveObjectTypes();
		int contentTypeNamesSize = contentTypeNames.length;
		for (int j = 0; j < contentTypeNamesSize; j++) {
			contentTypes.add(contentTypeNames[j]);
		}
		ContentTypeId contentTypeId;
		ContentType contentType;
		for (int i = 0; i < contentTypeSize; i++) {
			contentTypeId = (ContentTypeId) allAttachedContentTypesIds.get(i);
			contentType = metaDataService.getContentType(contentTypeId);
			contentTypes.add(contentType.getName());
		}
		return (String[]) contentTypes.toArray(new String[contentTypes.size()]);
	}

	/**
	 * This method will return the content type ids of the custom forms.
	 * 
	 * @return
	 * @throws Exception
	 */
	public static final List getCustomFormContentTypeIds() throws Exception {
		ContentTypeAssociationMap contentTypeAssociationMap = metaDataService
				.getContentTypeAssociations();
		return contentTypeAssociationMap.getContentTypes(2);
	}

	/**
	 * This is used to get the Active Object Types.
	 * 
	 * @return
	 */
	public static String[] getActiveObjectTypes() {
		// Common types always come first. Then the ORM list or the FCM list is added, never both:
		// 13 + 4 = 17 names for ORM and 13 + 3 = 16 otherwise.
		List objectTypes = new ArrayList();
		int contentTypeNamesSize = commonObjectTypeNames.length;
		for (int j = 0; j < contentTypeNamesSize; j++) {
			objectTypes.add(commonObjectTypeNames[j]);
		}
		if (isORMModule()) {
			int ormObjectTypeNamesSize = ORMObjectTypeNames.length;
			for (int j = 0; j < ormObjectTypeNamesSize; j++) {
				objectTypes.add(ORMObjectTypeNames[j]);
			}
		} else {
			int fcmObjectTypeNamesSize = FCMObjectTypeNames.length;
			for (int j = 0; j < fcmObjectTypeNamesSize; j++) {
				objectTypes.add(FCMObjectTypeNames[j]);
			}
		}
		return (String[]) objectTypes.toArray(new String[objectTypes.size()]);
	}

	/**
	 * This method will return the boolean value for given object is custom form
	 * or not.
	 * 
	 * @param contentTypeName
	 * @return
	 * @throws Exception
	 */
	public static final boolean isCustomForm(String contentTypeName)
			throws Exception {
		ContentType contentType = getContentType(contentTypeName);
		boolean result = false;
		// The custom-form associations are fetched again on every call.
		if (getCustomFormContentTypeIds().contains(contentType.getContentTypeId())) {
			result = true;
		}
		return result;
	}

	/**
	 * This method will return the name if enum type and out put will be enum
	 * name.
	 * 
	 * @param fieldGroupName
	 * @param propertyName
	 * @param name
	 * @return
	 * @throws Exception
	 */
	public static String getName(String fieldGroupName, String propertyName,
			String name) throws Exception {
		// Only enumeration properties (data type 7) with a numeric input are translated, from
		// index to value. All other input comes back unchanged. Example: "2" becomes the enum
		// value at index 2, while "Closed" stays "Closed".
		BundleType bundleType = metaDataService.getBundleType(fieldGroupName);
		if (bundleType != null) {
			PropertyType propertyType = getPropertyType(bundleType,
					propertyName);
			int dataType = propertyType.getDataType();
			if (dataType == 7) {
				if (isNumeric(name)) {
					name = propertyType.getEnumType().getValue(
							Integer.parseInt(name));
				}
			}
		}
		return name;
	}

	/**
	 * This method will return the max value of the given property.
	 * 
	 * @param fieldGroupName
	 * @param propertyName
	 * @return
	 * @throws Exception
	 */
	public static String getValue(String fieldGroupName, String propertyName)
			throws Exception {
		// The property must define a maximum value, because toString is called on it directly. The
		// task and action-item defaults use this to get the top percent-complete value.
		BundleType bundleType = metaDataService.getBundleType(fieldGroupName);
		PropertyType propertyType = getPropertyType(bundleType, propertyName);
		Object maxValue = propertyType.getMaxValue();
		return maxValue.toString();
	}

	/**
	 * This method will return the boolean value for given name is numeric or
	 * not.
	 * 
	 * @param number
	 * @return
	 */
	public static boolean isNumeric(String number) {
		// This accepts only values in int range with an optional sign. "3.5", "99999999999" and
		// null all give false.
		try {
			Integer.parseInt(number);
		} catch (Exception ex) {
			return false;
		}
		return true;
	}

	/**
	 * This method will return ture if it is valid in registry or else it will
	 * return false.
	 * 
	 * @param fieldGroupName
	 * @param propertyName
	 * @param keyTargetvalue
	 * @return
	 * @throws Exception
	 */
	public static boolean isValidPropertyName(String fieldGroupName,
			String propertyName, String keyTargetvalue) throws Exception {
		try {
			BundleType bundleType = metaDataService.getBundleType(fieldGroupName);
			if (bundleType == null) {
				return false;
			}
			PropertyType propertyType = getFieldDefinition(bundleType,
					propertyName);
			if (propertyType == null) {
				return false;
			}
			// It may be either Enum or other possible values
			int dataType = propertyType.getDataType();
			// For enumerations the target must match an enum value name, ignoring case. For other
			// types it must equal the property's maximum value as exact text: with a maximum of
			// 100, "100" passes and "100.0" fails. Any exception, including an unset
			// metaDataService or a missing maximum, is reported as false rather than thrown.
			if (dataType == 7) {
				EnumVal enumVal;
				List enumValues = propertyType.getEnumType().getValues();
				int enumValueSize = enumValues.size();
				for (int i = 0; i < enumValueSize; i++) {
					enumVal = (EnumVal) enumValues.get(i);
					if (enumVal.getName().equalsIgnoreCase(keyTargetvalue)) {
						return true;
					}
				}
				return false;
			} else {
				String value = getValue(fieldGroupName, propertyName);
				if (!value.equals(keyTargetvalue)) {
					return false;
				}
			}
		} catch (Exception exception) {
			return false;
		}
		return true;
	}

	/**
	 * This method will return ture if it is valid in registry or else it will
	 * return false.
	 * 
	 * @param fieldGroupName
	 * @param propertyName
	 * @return
	 * @throws Exception
	 */
	public static boolean isValidPropertyName(String fieldGroupName,
			String propertyName) throws Exception {
		try {
			BundleType bundleType = metaDataService.getBundleType(fieldGroupName);
			if (bundleType == null) {
				return false;
			}
			PropertyType propertyType = getFieldDefinition(bundleType,
					propertyName);
			if (propertyType == null) {
				return false;
			}
		} catch (Exception exception) {
			return false;
		}
		return true;
	}

	/**
	 * This method will return the associated bundle type list.
	 * 
	 * @param contentTypeId
	 * @return
	 * @throws Exception
	 */
	public static ArrayList getAssociatedBundleTypeList(
			com.prilaro.sdk.metadata.ContentTypeId contentTypeId)
			throws Exception {
		if (contentTypeId == null) {
			String message = "ContentType does not exist";
			logger.error(message);
			throw new IllegalStateException(message);
		}
		return metaDataService.getAssociatedBundleTypeList(contentTypeId);
	}

	/**
	 * This is used to get the bundle types based on object.
	 * 
	 * @param contentTypes
	 * @return
	 * @throws Exception
	 */
	public static List getAssociatedBundleTypes(List contentTypes)
			throws Exception {
		List bundleTypesList = new ArrayList();
		BundleType bundleType;
		List bundleTypes;
		ContentTypeSummary contentTypeSummary;
		if (contentTypes == null || contentTypes.size() < 0) {
			String message = "ContentType does not exist";
			logger.error(message);
			throw new IllegalStateException(message);
		}
		int contentTypesLength = contentTypes.size();
		for (int i = 0; i < contentTypesLength; i++) {
			contentTypeSummary = (com.prilaro.sdk.metadata.ContentTypeSummary) contentTypes
					.get(i);
			bundleTypes = getAssociatedBundleTypeList(contentTypeSummary
					.getContentTypeId());
			int bunleTypesSize = bundleTypes.size();
			for (int j = 0; j < bunleTypesSize; j++) {
				bundleType = (BundleType) bundleTypes.get(j);
				// First-seen order is kept, and repeats across content types are dropped through
				// contains, so each bundle appears once.
				if (!bundleTypesList.contains(bundleType)) {
					bundleTypesList.add(bundleType);
				}
			}
		}
		return bundleTypesList;
	}

	/**
	 * This is used to get the enum values based on object.
	 * 
	 * @param contentTypes
	 * @return
	 * @throws Exception
	 */
	public static List getAssociatedEnumValues(List contentTypes)
			throws Exception {
		List enumValuesList = new ArrayList();
		PropertyType propertyType;
		EnumType enumType;
		List bundleTypes = getAssociatedBundleTypes(contentTypes);
		int bundleTypeSize = bundleTypes.size();
		for (int i = 0; i < bundleTypeSize; i++) {
			BundleType bundleType = (BundleType) bundleTypes.get(i);
			List properties = bundleType.getPropertyTypes();
			int propertiesSize = properties.size();
			for (int j = 0; j < propertiesSize; j++) {
				propertyType = (PropertyType) properties.get(j);
				if (propertyType.getDataType() == 7) {
					enumType = propertyType.getEnumType();
					List enumValues = enumType.getValues();
					int enumValuesSize = enumValues.size();
					for (int k = 0; k < enumValuesSize; k++) {
						EnumVal enumVal = (EnumVal) enumValues.get(k);
						// One entry is kept per bundle, property and enum value, with duplicates
						// across bundles dropped through contains.
						EnumValInfo enumValInfo = new EnumValInfo(bundleType
								.getName(), propertyType.getName(), enumVal);
						if (!enumValuesList.contains(enumValInfo)) {
							enumValuesList.add(enumValInfo);
						}
					}
				}
			}
		}
		return enumValuesList;
	}

	/**
	 * This method is used to check the property name is exist or not in system
	 * bundle.
	 * 
	 * @param propertyName
	 * @return
	 * @throws Exception
	 */
	public static boolean isSystemProperty(String propertyName)
			throws Exception {
		// The "System Fields" bundle is fetched from metadata on every call, and names match
		// ignoring case. This runs once for each property added in getAssociatedPropertyTypes.
		PropertyType propertyType;
		BundleType bundleType = metaDataService
				.getBundleType(SYSTEM_PROPERTY_FIELD_GROUP);
		List propertyTypes = bundleType.getPropertyTypes();
		int propertyTypesSize = propertyTypes.size();
		String propTypeName;
		for (int i = 0; i < propertyTypesSize; i++) {
			propertyType = (PropertyType) propertyTypes.get(i);
			propTypeName = propertyType.getName();
			if (propTypeName.equalsIgnoreCase(propertyName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * This is used to get all property types for all objects.
	 * 
	 * @param contentTypes
	 * @param labelInfoMap
	 * @return
	 * @throws Exception
	 */
	public static List getAssociatedPropertyTypes(List contentTypes,
			Map labelInfoMap) throws Exception {
		List propertyTypeList = new ArrayList();
		PropertyType propertyType;
		List bundleTypes = getAssociatedBundleTypes(contentTypes);
		int bundleTypeSize = bundleTypes.size();
		for (int i = 0; i < bundleTypeSize; i++) {
			BundleType bundleType = (BundleType) bundleTypes.get(i);
			String bundleTypeName = bundleType.getName();
			List properties = bundleType.getPropertyTypes();

			int propertiesSize = properties.size();
			for (int j = 0; j < propertiesSize; j++) {
				propertyType = (PropertyType) properties.get(j);

				String propertyName = formatedPropertyName(
						bundleType.getName(), propertyType.getName());
				PropertyVO propertyVO = (PropertyVO) labelInfoMap
						.get(propertyName);

				String labelName = BLANK_SPACE;
				String bundleName = BLANK_SPACE;
				if (propertyVO != null) {
					labelName = propertyVO.getLabel();
					bundleName = propertyVO.getBundleName();
				}

				// Only the exact text "false", in any case, restricts output to labelled
				// properties whose label bundle matches this bundle. Any other value, including
				// unset, emits every property. Properties without a label then fall back to the
				// property name and are marked as not overridden by the user. getContentTypes
				// treats anything other than "true" as the fixed list, so the two checks are not
				// mirror images.
				if (StringConstants.FALSE.equalsIgnoreCase(IS_ALL_OBJECT_STRING)) {
					if (StringUtil.isGood(labelName)&& bundleTypeName.equalsIgnoreCase(bundleName)) {
						setPropertyTypeInfo(propertyTypeList, bundleName,
								propertyType, labelName, StringConstants.TRUE);
					}
				} else {
					String isOverRiddenByUser = StringConstants.TRUE;
					if(!StringUtil.isGood(labelName)){
						labelName = propertyType.getName();
						isOverRiddenByUser = StringConstants.FALSE;
					}
					setPropertyTypeInfo(propertyTypeList, bundleTypeName,
							propertyType, labelName, isOverRiddenByUser);
				}
			}
		}
		// This runs after the main loop, so a labelled Currency property that was already added is
		// skipped by the duplicate check in setPropertyTypeInfo.
		getLabelPropertiesForCurrencyDisplayTypes(propertyTypeList, labelInfoMap);
		return propertyTypeList;
	}

	/**
	 * Adds the labelled properties with the Currency display type to the
	 * property type list.
	 * 
	 * @param propertyTypeList
	 * @param labelInfoMap
	 * @throws Exception
	 */
	public static void getLabelPropertiesForCurrencyDisplayTypes(List propertyTypeList, Map labelInfoMap) throws Exception {
		// Every label entry is visited. Each PropertyVO and its display type name must be
		// non-null, since equals is called on them before any null test. Matching is exact against
		// "Currency".
		Iterator labelInfoItr = labelInfoMap.keySet().iterator();
		while(labelInfoItr.hasNext()){
			String propertyName = (String) labelInfoItr.next();
			PropertyVO propertyVO = (PropertyVO)labelInfoMap.get(propertyName);

				if (propertyVO.getDisplayTypeName().equals(CURRENCY)) {
					
					String fieldGroupName = propertyVO.getBundleName();
					BundleType bundleType = getBundleType(fieldGroupName);
					String labelName = BLANK_SPACE;
					String bundleName = BLANK_SPACE;
					if (propertyVO != null) {
						labelName = propertyVO.getLabel();
						bundleName = propertyVO.getBundleName();

						// The bundle is looked up by the label's own bundle name, then compared
						// back to it ignoring case. Only labels whose bundle still exists in
						// metadata are added.
						if (StringUtil.isGood(labelName) && bundleType != null && bundleType.getName().equalsIgnoreCase(bundleName)) {
							setPropertyTypeInfo(propertyTypeList, bundleName,
									propertyVO.getPropertyName(), labelName, StringConstants.TRUE);
						}
					}
				}
		}
	}

	/**
	 * @param propertyTypeList
	 * @param bundleTypeName
	 * @param propertyName
	 */
	private static void setPropertyTypeInfo(List propertyTypeList,
			String bundleTypeName, String propertyName, String labelName, String isOverRiddenByUser) throws Exception{
		// Unlike the PropertyType overload, this one never moves system properties to "System
		// Fields". Entries from the Currency pass keep the bundle name from the label.
		PropertyTypeInfo propertyTypeInfo = new PropertyTypeInfo(bundleTypeName, propertyName);
		propertyTypeInfo.setLabelName(labelName);
		propertyTypeInfo.setIsOverRiddenByUser(isOverRiddenByUser);
		if (!isPropertyTypeInfo(propertyTypeList, bundleTypeName, propertyName)) {
			propertyTypeList.add(propertyTypeInfo);
		}
	}

	/**
	 * This method returns the system bundle's property name matching the given
	 * name, or the given name if there is none.
	 * 
	 * @param propertyName
	 * @return
	 * @throws Exception
	 */
	public static String checkSystemProperty(String propertyName)
			throws Exception {
		// This returns the name with the casing used by the system bundle. Example: "DESCRIPTION"
		// comes back spelled as the bundle defines it. Names not found are returned as passed.
		PropertyType propertyType;
		BundleType bundleType = metaDataService
				.getBundleType(SYSTEM_PROPERTY_FIELD_GROUP);
		List propertyTypes = bundleType.getPropertyTypes();
		int propertyTypesSize = propertyTypes.size();
		String propTypeName;
		for (int i = 0; i < propertyTypesSize; i++) {
			propertyType = (PropertyType) propertyTypes.get(i);
			propTypeName = propertyType.getName();
			if (propTypeName.equalsIgnoreCase(propertyName)) {
				return propTypeName;
			}
		}
		return propertyName;
	}

	/**
	 * @param propertyTypeList
	 * @param bundleTypeName
	 * @param propertyType
	 */
	private static void setPropertyTypeInfo(List propertyTypeList, String bundleTypeName,
			PropertyType propertyType, String labelName, String isOverRiddenByUser) throws Exception {
		// Properties found in the "System Fields" bundle are filed under that bundle, whatever
		// bundle they were reached from. A system field shared by many object types therefore
		// collapses to a single entry.
		String propertyName = propertyType.getName();

		// Make the bundle name as System Field Group, if property belongs to
		// system field group
		if (isSystemProperty(propertyName)) {
			bundleTypeName = ObjectProfileGeneratorUtil.SYSTEM_PROPERTY_FIELD_GROUP;
		}
		PropertyTypeInfo propertyTypeInfo = new PropertyTypeInfo(bundleTypeName,propertyName);
		propertyTypeInfo.setLabelName(labelName);
		propertyTypeInfo.setIsOverRiddenByUser(isOverRiddenByUser);
		if (!isPropertyTypeInfo(propertyTypeList, bundleTypeName, propertyName)) {
			propertyTypeList.add(propertyTypeInfo);
		}
	}

	/**
	 * This method is used to check the value available in property type info.
	 * 
	 * @param propertyTypeList
	 * @param bundleTypeName
	 * @param propertyName
	 * @return
	 */
	private static boolean isPropertyTypeInfo(List propertyTypeList,
			String bundleTypeName, String propertyName) {

		int propertiesSize = propertyTypeList.size();

		for (int i = 0; i < propertiesSize; i++) {
			PropertyTypeInfo propertyTypeInfo = (PropertyTypeInfo) propertyTypeList
					.get(i);

			// The property name is compared ignoring case, but the bundle name is compared
			// exactly. "owner" and "Owner" in the same bundle count as one entry. Each call scans
			// the whole list, so building the list is quadratic in its size.
			if (propertyTypeInfo.getPropertyTypeName().equalsIgnoreCase(
					propertyName)) {
				if (propertyTypeInfo.getBundleName().equals(bundleTypeName)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * This method is used to getting sosa property values from system display
	 * map.
	 * 
	 * @param systemPropertyName
	 * @return
	 */
	public static String getAssociateSystemProperty(String systemPropertyName) {
		// Example: "Created By" gives "creator" and "creator" gives "Created By". Names not in the
		// map come back unchanged.
		String propertyName = (String) SYSTEM_DISPLAY_TYPE_PROPERTIES_MAP
				.get(systemPropertyName);
		if (StringUtil.isGood(propertyName)) {
			return propertyName;
		}
		// If the property is not found in the system map,then use the same
		// propertyname
		return systemPropertyName;
	}

	/**
	 * This method is used to getting sosa property values for system map from
	 * propertyVO properties.
	 * 
	 * @param propertyVO
	 * @return
	 */
	public static String getAssociateSystemProperty(PropertyVO propertyVO) {
		String propertyName = propertyVO.getPropertyName();
		String bundleName = propertyVO.getBundleName();
		// Only the legacy views' names (name.short, creationDate, ...) of "System Fields" or the
		// "unspecified" bundle are translated; the platform's own names (Name, Creation Date, ...)
		// stay. bundleName must not be null, because equals is called on it when the first test fails.
		if ((SYSTEM_PROPERTY_FIELD_GROUP.equals(bundleName)
				|| bundleName.equals("unspecified"))
				&& (Arrays.asList(SYSTEM_PROPERTIES).contains(propertyName) || COMMENT.equals(propertyName))) {
			propertyName = getAssociateSystemProperty(propertyName);
		}
		return propertyName;
	}

	/**
	 * This is used to get the User display type of property.
	 * 
	 * @param userDisplayType
	 * @return
	 */
	public static DisplayType getUserDisplayType(String userDisplayType) {
		DisplayType displayType = null;
		// The name is trimmed before lookup, and the same DisplayType instance is returned on
		// every call. An unknown or empty name gives null.
		if (StringUtil.isGood(userDisplayType)
				&& actorDisplayMaps.containsKey(userDisplayType.trim())) {
			displayType = (DisplayType) actorDisplayMaps
					.get(userDisplayType.trim());
		}
		return displayType;
	}

	/**
	 * This method will return the all ContentTypes present in Sys.
	 * 
	 * @return
	 * @throws Exception
	 */
	public static List getContentTypes() throws Exception {
		List contentTypes = new ArrayList();
		String[] contentTypeNames = getActiveObjectTypes();

		// Anything other than "true", in any case and including unset, restricts the result to the
		// active built-in types. Only "true" asks metadata for every content type.
		if (!StringConstants.TRUE.equalsIgnoreCase(IS_ALL_OBJECT_STRING)) {
			int contentTypeSize = contentTypeNames.length;
			for (int i = 0; i < contentTypeSize; i++) {
				ContentType contentType = metaDataService
						.getContentType(contentTypeNames[i]);
				contentTypes.add(contentType);
			}
		} else {
			// It is to get all objects
			contentTypes = metaDataService.getContentTypeList();
		}
		// A null list is only logged, and null is returned to the caller.
		if (contentTypes == null) {
			String message = "ContentTypes does not exist";
			logger.error(message);
		}
		return contentTypes;
	}

	/**
	 * This method will return the list of bundle types associated with object
	 * type
	 * 
	 * @param objectType
	 * @return
	 * @throws Exception
	 */
	public static List getBundleTypes(String objectType) throws Exception {
		ContentType contentType = getContentType(objectType);
		return contentType.getBundleTypes();
	}

	/**
	 * This method will return the boolean based in given bundle exist Or not
	 * 
	 * @param objectType
	 * @param bundleName
	 * @return
	 * @throws Exception
	 */
	public static boolean containsBundle(String objectType, String bundleName)
			throws Exception {
		return getBundleType(objectType, bundleName) != null;
	}

	/**
	 * This method will return the property type based on given property name
	 * exist or not and return if exist
	 * 
	 * @param objectType
	 * @param bundleName
	 * @param propertyName
	 * @return
	 * @throws Exception
	 */
	public static PropertyType getPropertyType(String objectType,
			String bundleName, String propertyName) throws Exception {
		// The result is null when either the bundle or the property is missing. The formatted
		// message is built but not returned.
		BundleType bundleType = getBundleType(objectType, bundleName);
		PropertyType propertyType = getPropertyType(bundleType, propertyName);
		if (propertyType == null) {
			String[] propertyInfo = { propertyName, bundleName };
			getMessage(
					"Property '{0}' of a Bundle '{1}' does not exist",
					propertyInfo);
		}
		return propertyType;
	}

	/**
	 * This is an helper method for retrieving the PropertiType object based on
	 * given property name.
	 * 
	 * @param bundleType
	 * @param propertyName
	 * @return
	 * @throws Exception
	 */
	private static PropertyType getPropertyType(BundleType bundleType,
			String propertyName) throws Exception {
		PropertyType propertyType = null;
		if (bundleType != null) {
			ArrayList propertyTypes = bundleType.getPropertyTypes();
			PropertyType newPropertyType;
			int propertyTypeSize = propertyTypes.size();
			for (int j = 0; j < propertyTypeSize; j++) {
				newPropertyType = (PropertyType) propertyTypes.get(j);
				// Names must match exactly, including case. A null bundle yields null.
				if (newPropertyType.getName().equals(propertyName)) {
					return newPropertyType;
				}
			}
		} else {
			return propertyType;
		}
		return propertyType;
	}

	/**
	 * This is the method for checking the PropertyType object by using
	 * ObjectType, Bundle Type and PropertyType.
	 * 
	 * @param objectType
	 * @param bundleName
	 * @param propertyName
	 * @return
	 * @throws Exception
	 */
	public static boolean containsPropertyType(String objectType,
			String bundleName, String propertyName) throws Exception {
		PropertyType propertyType = getPropertyType(objectType, bundleName,
				propertyName);
		return propertyType != null;
	}

	/**
	 * This method is used to getting BundleType object based on object type and
	 * bundle name.
	 * 
	 * @param objectType
	 * @param bundleName
	 * @return
	 * @throws Exception
	 */
	public static BundleType getBundleType(String objectType, String bundleName)
			throws Exception {
		BundleType bundleType = null;
		List bundleTypes = getBundleTypes(objectType);
		int bundleTypeSize = bundleTypes.size();
		BundleType newBundleType;
		for (int i = 0; i < bundleTypeSize; i++) {
			newBundleType = (BundleType) bundleTypes.get(i);
			// Bundle names must match exactly, including case. An empty or null objectType makes
			// getContentType throw IllegalStateException.
			if (newBundleType.getName().equals(bundleName)) {
				return newBundleType;
			}
		}
		return bundleType;
	}

	/**
	 * This method is an helper method for retrieving PropertyType object based
	 * on given property name.
	 * 
	 * @param bundleType
	 * @param propertyName
	 * @return
	 * @throws Exception
	 */
	private static PropertyType getFieldDefinition(BundleType bundleType,
			String propertyName) throws Exception {
		PropertyType propertyType = null;
		// Unlike getPropertyType, bundleType must be non-null here.
		ArrayList propertyTypes = bundleType.getPropertyTypes();
		PropertyType currentPropertyType;
		int propertyTypeSize = propertyTypes.size();
		for (int j = 0; j < propertyTypeSize; j++) {
			currentPropertyType = (PropertyType) propertyTypes.get(j);
			if (currentPropertyType.getName().equals(propertyName)) {
				return currentPropertyType;
			}
		}
		return propertyType;
	}

	/**
	 * This is used to get the bundle using bundle name.
	 * 
	 * @param bundleName
	 * @return
	 * @throws Exception
	 */
	public static BundleType getBundleType(String bundleName) throws Exception {
		return metaDataService.getBundleType(bundleName);
	}

	/**
	 * This is a helper method for creating the locale part of the key which
	 * will be used to store messages in HashMap.
	 * 
	 * @param locale
	 * @return Locale part of the key
	 */
	protected static String localeKey(OpenpagesLocale locale) {
		// A null locale yields the key ".<pattern>". With en_US the key is "en_US.<pattern>".
		return (locale == null) ? BLANK_SPACE
				: locale.toString();
	}

	/**
	 * This is a helper method for creating a key which will be used to store
	 * messages in HashMap.
	 * 
	 * @param locale
	 * @param key
	 * @return Key for storing the message
	 */
	protected static String messageKey(OpenpagesLocale locale, String key) {
		return new StringBuilder().append(localeKey(locale)).append(".").append(
				key).toString();
	}

	/**
	 * This method is used to getting formatted string which is passed to method
	 * invocation.
	 * 
	 * @param key
	 * @param args
	 * @return Formatted string.
	 */
	public static String getMessage(String key, String[] args) {
		String formatedString = BLANK_SPACE;
		if (StringUtil.isGood(key) && StringUtil.isGood(args)) {
			OpenpagesLocale locale = getOpenpagesLocale();
			MessageFormat format = null;
			// Maintain a formerly used collection of formats
			String formatKey = messageKey(locale, key);
			// The message key is also the pattern, and one MessageFormat is cached per locale and
			// pattern. Access to the shared static map is synchronized so concurrent callers never
			// create a format twice for the same key. Patterns go through escape first, so literal
			// apostrophes print instead of starting a quoted section. Example: "Property '{0}' of
			// a Bundle '{1}' does not exist" with args {"Owner", "Details"} gives "Property
			// 'Owner' of a Bundle 'Details' does not exist".
			synchronized (formats) {
				format = (MessageFormat) formats.get(formatKey);
				if (format == null) {
					format = new MessageFormat(escape(key));
					format.setLocale(locale.getJavaLocale());
					formats.put(formatKey, format);
				}

			}
			formatedString = format.format(args);
		}
		return formatedString;
	}

	/**
	 * 
	 * This method is used to create registry properties with sosa properties.
	 * 
	 * @return
	 */
	public static Map getRegistryProperties() throws Exception {
		// Each key in the SOSA-to-registry file names a SOSA property. Its value is a
		// comma-separated list of registry keys, and every one of them receives that SOSA value.
		// Example: mapping "a.b=reg.x,reg.y" with SOSA "a.b=true" yields reg.x=true and
		// reg.y=true. Keys missing from the SOSA file are skipped, and keys present but not good
		// become "". Properties.keys() follows hashtable order, not file order, so when two
		// entries target the same registry key the one enumerated last wins.
		Map registryProperties = new LinkedHashMap();
		Enumeration properties = SOSA_TO_REGISTRY_PROPERTIES.keys();
		while (properties.hasMoreElements()) {
			String key = (String) properties.nextElement();
			String sosaToRegistryValue = (String) SOSA_TO_REGISTRY_PROPERTIES
					.get(key);
			List sosaRegistryValues = populateRegistryProperties(sosaToRegistryValue);
			int sosaRegistryValuesSize = sosaRegistryValues.size();
			for (int i = 0; i < sosaRegistryValuesSize; i++) {
				sosaToRegistryValue = (String) sosaRegistryValues.get(i);

				if (SOSA_PROPERTIES.containsKey(key)) {
					String sosaValue = (String) SOSA_PROPERTIES.get(key);

					if (!StringUtil.isGood(sosaValue)) {
						sosaValue = ObjectProfileGeneratorUtil.BLANK_SPACE;
					}
					registryProperties.put(sosaToRegistryValue, sosaValue);
				}
			}
		}
		int SOXObjectRegistryEntrySize = SOXObjectResitryEntris.length;
		for (int i = 0; i < SOXObjectRegistryEntrySize; i++) {
			setIssueStatus(SOXObjectResitryEntris[i], registryProperties);
			setIssueAssignee(SOXObjectResitryEntris[i], registryProperties);

		}

		// After setting all other properties, set signature autolocking
		// property
		setAutolockingSignature(registryProperties);

		return registryProperties;
	}

	/**
	 * This method is populated registry entry with given SOSA property value.
	 * 
	 * @param sosaRegistryValue
	 * @return
	 */
	private static List populateRegistryProperties(String sosaRegistryValue) {
		List sosaRegistryValueProperties = new ArrayList(1);
		if (!StringUtil.isGood(sosaRegistryValue)) {
			return sosaRegistryValueProperties;
		}
		// StringTokenizer drops empty tokens and does not trim. "a,,b" gives [a, b], and "a, b"
		// gives ["a", " b"].
		StringTokenizer token = new StringTokenizer(sosaRegistryValue, COMMA);
		while (token.hasMoreTokens()) {
			String value = token.nextToken();
			sosaRegistryValueProperties.add(value);
		}
		return sosaRegistryValueProperties;
	}

	/**
	 * This is used to set the signature autolock.
	 * 
	 * @param registryProperties
	 */
	private static void setAutolockingSignature(Map registryProperties) {
		String defaultSingnatureAutolock = ObjectProfileGenerator
				.getProperty("default.signature.autolock");
		String defaultSingnatureName = BLANK_SPACE;

		// If sosaProperties signature.autolock is true, the signature is
		// autolocked; otherwise it cascades when a cascade entry exists, else
		// none.
		String isAutoLock = SOSA_PROPERTIES
				.getProperty(SIGNATURE_AUTOLOCK);
		// The comparison is exact and case-sensitive. Only "true" selects Autolock, and "TRUE"
		// falls through to the cascade check.
		if (StringConstants.TRUE.equals(isAutoLock)) {
			defaultSingnatureName = AUTO_LOCK;
		} else {
			if (checkCascadeEntry()) {
				defaultSingnatureName = CASCADE;
			} else {
				defaultSingnatureName = NONE;
			}
		}
		// The registry key itself comes from the tool configuration under
		// "default.signature.autolock".
		registryProperties.put(defaultSingnatureAutolock,
				defaultSingnatureName);
	}

	/**
	 * This is used to check the cascade entery availbel in sosa property or
	 * not.
	 * 
	 * @return
	 */
	private static boolean checkCascadeEntry() {
		String sosaCascadeEntry;
		String sosaCascadeEntryValue;
		String[] objectTypesForSignatureCascadeEntries = getValidObjectTypesForSignatureCascadeEntries();
		int sosaCascadeRegistryEntriesSize = objectTypesForSignatureCascadeEntries.length;
		for (int i = 0; i < sosaCascadeRegistryEntriesSize; i++) {
			
			sosaCascadeEntry=S0SA_SIGNATURE_CASCADE.concat(".").concat(objectTypesForSignatureCascadeEntries[i]);
			// A cascade entry counts as present by key alone. Its value is not inspected, so even
			// an empty value makes signatures cascade. Keys look like
			// "sosa.signature.cascade.SOXRisk".
			sosaCascadeEntryValue = (String) SOSA_PROPERTIES.get(sosaCascadeEntry);
			if (SOSA_PROPERTIES.containsKey(sosaCascadeEntry) ) {
				return true;
			} else {
				continue;
			}
		}
		return false;
	}

	/**
	 * This is used to get the available object types.
	 * 
	 * @return
	 */
	private static String[] getValidObjectTypesForSignatureCascadeEntries() {
		// Signature, ProjectActionItem and ExternalDocument never get a cascade key. The rest of
		// the active types are checked.
		List objectTypesForSignatureCascadeEntries = new ArrayList();
		String[] contentTypeNames = getActiveObjectTypes();
		int contentTypesSize = contentTypeNames.length;
		
		for (int i = 0; i < contentTypesSize; i++) {
			if (!contentTypeNames[i].equals(ObjectProfileGeneratorUtil.OBJECT_TYPE_SIGNATURE)
					&& !contentTypeNames[i]
							.equals(ObjectProfileGeneratorUtil.OBJECT_TYPE_PROJECT_ACTION_ITEM)
					&& !contentTypeNames[i]
							.equals(ObjectProfileGeneratorUtil.OBJECT_TYPE_EXTERNAL_DOCUMENT)) {
				objectTypesForSignatureCascadeEntries.add(contentTypeNames[i]);
			}
		}
		return (String[]) objectTypesForSignatureCascadeEntries
				.toArray(new String[objectTypesForSignatureCascadeEntries.size()]);
	}

	/**
	 * This method is used to populate Status
	 * 
	 * @param fieldGroup
	 * @param registryProperties
	 * @throws Exception
	 */
	private static void setIssueStatus(String fieldGroup, Map registryProperties)
			throws Exception {
		// Configuration is read through two levels of lookup. The tool property holds a SOSA key,
		// and the SOSA file holds the real field group, field and target value. If any of the
		// three is not good, or the target fails isValidPropertyName, the built-in default for the
		// object type is used. Nothing is written unless both the registry key and the built value
		// are good.
		String statusValue = BLANK_SPACE;
		String statusKey = BLANK_SPACE;

		if (fieldGroup.equals(ObjectProfileGeneratorUtil.OBJECT_TYPE_ISSUE)) {
			// In Issue property get the values from sosa properties files
			String fieldGroupName = ObjectProfileGenerator
					.getProperty("default.soxissue.status.fieldgroup.name");
			String fieldName = ObjectProfileGenerator
					.getProperty("default.soxissue.status.field.name");
			String fieldTargetValue = ObjectProfileGenerator
					.getProperty("default.soxissue.status.field.target.value");

			fieldGroupName = (String) SOSA_PROPERTIES.get(fieldGroupName);
			fieldName = (String) SOSA_PROPERTIES.get(fieldName);
			fieldTargetValue = (String) SOSA_PROPERTIES.get(fieldTargetValue);
			if (!StringUtil.isGood(fieldGroupName)
					|| !StringUtil.isGood(fieldName)
					|| !StringUtil.isGood(fieldTargetValue)
					|| !isValidPropertyName(fieldGroupName, fieldName,
							fieldTargetValue)) {
				// If any of the value is empty,take default configuration
				fieldGroupName = ObjectProfileGeneratorUtil.OBJECT_TYPE_ISSUE;
				fieldName = ObjectProfileGeneratorUtil.STATUS;
				fieldTargetValue = ObjectProfileGeneratorUtil.CLOSED;
			}
			statusValue = getStatusValue(fieldGroupName, fieldName,
					fieldTargetValue);
			statusKey = ObjectProfileGenerator
					.getProperty("default.definition.soxissue.status.field");
		} else if (fieldGroup.equals(ObjectProfileGeneratorUtil.OBJECT_TYPE_TASK)) {
			// In Task property get the values from sosa properties files
			String fieldGroupName = ObjectProfileGenerator
					.getProperty("default.soxtask.status.fieldgroup.name");
			String fieldName = ObjectProfileGenerator
					.getProperty("default.soxtask.status.field.name");
			String fieldTargetValue = ObjectProfileGenerator
					.getProperty("default.soxtask.status.field.target.value");

			fieldGroupName = (String) SOSA_PROPERTIES.get(fieldGroupName);
			fieldName = (String) SOSA_PROPERTIES.get(fieldName);
			fieldTargetValue = (String) SOSA_PROPERTIES.get(fieldTargetValue);
			if (!StringUtil.isGood(fieldGroupName)
					|| !StringUtil.isGood(fieldName)
					|| !StringUtil.isGood(fieldTargetValue)
					|| !isValidPropertyName(fieldGroupName, fieldName,
							fieldTargetValue)) {
				// If any of the value is empty,take default configuration
				fieldGroupName = ObjectProfileGeneratorUtil.OBJECT_TYPE_TASK;
				// The fallback target is the maximum value of the percent-complete field, read
				// from metadata. A maximum of 100 gives "SOXTask.<field>.100".
				fieldName = ObjectProfileGeneratorUtil.PERCENT_COMPLETE_VALUE;
				// get the max value for this property
				fieldTargetValue = getValue(fieldGroupName, fieldName);
			}
			statusValue = getStatusValue(fieldGroupName, fieldName,
					fieldTargetValue);
			statusKey = ObjectProfileGenerator
					.getProperty("default.definition.soxtask.status.field");
		} else if (fieldGroup.equals(ObjectProfileGeneratorUtil.OBJECT_TYPE_SIGNATURE)) {
			// In Signature property get the values from sosa properties files
			String fieldGroupName = ObjectProfileGenerator
					.getProperty("default.soxsignature.status.fieldgroup.name");
			String fieldName = ObjectProfileGenerator
					.getProperty("default.soxsignature.status.field.name");
			String fieldTargetValue = ObjectProfileGenerator
					.getProperty("default.soxsignature.status.field.target.value");

			fieldGroupName = (String) SOSA_PROPERTIES.get(fieldGroupName);
			fieldName = (String) SOSA_PROPERTIES.get(fieldName);
			fieldTargetValue = (String) SOSA_PROPERTIES.get(fieldTargetValue);
			if (!StringUtil.isGood(fieldGroupName)
					|| !StringUtil.isGood(fieldName)
					|| !StringUtil.isGood(fieldTargetValue)
					|| !isValidPropertyName(fieldGroupName, fieldName,
							fieldTargetValue)) {
				// If any of the value is empty,take default configuration
				fieldGroupName = ObjectProfileGeneratorUtil.OBJECT_TYPE_SIGNATURE;
				fieldName = ObjectProfileGeneratorUtil.STATUS;
				fieldTargetValue = ObjectProfileGeneratorUtil.REVOKED;
			}
			statusValue = getStatusValue(fieldGroupName, fieldName,
					fieldTargetValue);
			statusKey = ObjectProfileGenerator
					.getProperty("default.definition.soxsignature.status.field");
		} else if (fieldGroup
				.equals(ObjectProfileGeneratorUtil.OBJECT_TYPE_PROJECT_ACTION_ITEM)) {
			// In ProjectActionItem get the task values from sosa
			// properties files
			String fieldGroupName = ObjectProfileGeneratorUtil.OBJECT_TYPE_PROJECT_ACTION_ITEM;
			String fieldName = ObjectProfileGenerator
					.getProperty("default.soxtask.status.field.name");
			String fieldTargetValue = ObjectProfileGenerator
					.getProperty("default.soxtask.status.field.target.value");

			fieldName = (String) SOSA_PROPERTIES.get(fieldName);
			fieldTargetValue = (String) SOSA_PROPERTIES.get(fieldTargetValue);

			if (!StringUtil.isGood(fieldGroupName)
					|| !StringUtil.isGood(fieldName)
					|| !StringUtil.isGood(fieldTargetValue)
					|| !isValidPropertyName(fieldGroupName, fieldName,
							fieldTargetValue)) {
				// If any of the value is empty,take default configuration
				fieldName = ObjectProfileGeneratorUtil.PERCENT_COMPLETE_VALUE;
				// get the max value for this property
				fieldTargetValue = getValue(fieldGroupName, fieldName);
			}
			statusValue = getStatusValue(fieldGroupName, fieldName,
					fieldTargetValue);
			statusKey = ObjectProfileGenerator
					.getProperty("default.definition.action.item.status.field");
		}
		if (StringUtil.isGood(statusKey) && StringUtil.isGood(statusValue)) {
			registryProperties.put(statusKey, statusValue);
		}
	}

	/**
	 * This method is used to populate Assignee
	 * 
	 * @param fieldGroup
	 * @param registryProperties
	 * @throws Exception
	 */
	private static void setIssueAssignee(String fieldGroup,
			Map registryProperties) throws Exception {
		// The Issue and Task branches fall back to their own type and the default assignee field.
		// ProjectActionItem keeps its fixed group and reuses the SOXTask assignee key.
		String assigneeValue = BLANK_SPACE;
		String assigneeKey = BLANK_SPACE;
		String assigneeProjectActionItemKey = BLANK_SPACE;

		if (fieldGroup.equals(ObjectProfileGeneratorUtil.OBJECT_TYPE_ISSUE)) {
			// In Issue property get the values from sosa properties files
			String fieldGroupName = ObjectProfileGenerator
					.getProperty("default.soxissue.assignee.fieldgroup.name");
			String fieldName = ObjectProfileGenerator
					.getProperty("default.soxissue.assignee.field.name");

			fieldGroupName = (String) SOSA_PROPERTIES.get(fieldGroupName);
			fieldName = (String) SOSA_PROPERTIES.get(fieldName);
			if (!StringUtil.isGood(fieldGroupName)
					|| !StringUtil.isGood(fieldName)
					|| !isValidPropertyName(fieldGroupName, fieldName)) {
				// If any of the value is empty,take default configuration
				fieldGroupName = ObjectProfileGeneratorUtil.OBJECT_TYPE_ISSUE;
				fieldName = ObjectProfileGeneratorUtil.ASSIGNEE;
			}
			assigneeValue = getAssigneeKey(fieldGroupName, fieldName);
			assigneeKey = ObjectProfileGenerator
					.getProperty("default.definition.soxissue.assignee.field");
			
		} else if (fieldGroup.equals(ObjectProfileGeneratorUtil.OBJECT_TYPE_TASK)) {
			// In Task property get the values from sosa properties files
			String fieldGroupName = ObjectProfileGenerator
					.getProperty("default.soxtask.assignee.fieldgroup.name");
			String fieldName = ObjectProfileGenerator
					.getProperty("default.soxtask.assignee.field.name");

			fieldGroupName = (String) SOSA_PROPERTIES.get(fieldGroupName);
			fieldName = (String) SOSA_PROPERTIES.get(fieldName);

			if (!StringUtil.isGood(fieldGroupName)
					|| !StringUtil.isGood(fieldName)
					|| !isValidPropertyName(fieldGroupName, fieldName)) {
				// If any of the value is empty,take default configuration
				fieldGroupName = ObjectProfileGeneratorUtil.OBJECT_TYPE_TASK;
				fieldName = ObjectProfileGeneratorUtil.ASSIGNEE;
			}
			assigneeValue = getAssigneeKey(fieldGroupName, fieldName);
			assigneeKey = ObjectProfileGenerator
					.getProperty("default.definition.soxtask.assignee.field");

			// This key is built from the task's resolved field but is not stored in
			// registryProperties.
			assigneeProjectActionItemKey = getAssigneeKey(
					ObjectProfileGeneratorUtil.OBJECT_TYPE_PROJECT_ACTION_ITEM,
					fieldName);

			 
		} else if (fieldGroup
				.equals(ObjectProfileGeneratorUtil.OBJECT_TYPE_PROJECT_ACTION_ITEM)) {
			// In ProjectActionItem get the task values from sosa
			// properties files

			String fieldGroupName = ObjectProfileGeneratorUtil.OBJECT_TYPE_PROJECT_ACTION_ITEM;
			String fieldName = ObjectProfileGenerator
					.getProperty("default.soxtask.assignee.field.name");

			fieldName = (String) SOSA_PROPERTIES.get(fieldName);

			if (!StringUtil.isGood(fieldName)
					|| !isValidPropertyName(fieldGroupName, fieldName)) {
				// If any of the value is empty,take default configuration
				fieldName = ObjectProfileGeneratorUtil.ASSIGNEE;
			}

			assigneeValue = getAssigneeKey(
					ObjectProfileGeneratorUtil.OBJECT_TYPE_PROJECT_ACTION_ITEM,
					fieldName);
			assigneeKey = ObjectProfileGenerator
					.getProperty("default.definition.action.item.assignee.field");

		}
		if (StringUtil.isGood(assigneeKey) && StringUtil.isGood(assigneeValue)) {
			registryProperties.put(assigneeKey, assigneeValue);
		}
	}

	/**
	 * This method is used to populate status value
	 * 
	 * @param fieldGroupName
	 * @param fieldName
	 * @param fieldTargetValue
	 * @return
	 * @throws Exception
	 */
	private static String getStatusValue(String fieldGroupName,
			String fieldName, String fieldTargetValue) throws Exception {
		String statusValue = BLANK_SPACE;

		if (StringUtil.isGood(fieldGroupName) && StringUtil.isGood(fieldName)
				&& StringUtil.isGood(fieldTargetValue)) {
			// The target may be a numeric enum index. getName turns it into the enum name, so "3"
			// on an enumeration becomes the name at that index. Non-numeric targets are used as
			// given.
			String name = getName(fieldGroupName, fieldName, fieldTargetValue);
			
			statusValue = fieldGroupName.concat(".").concat(fieldName).concat(
					".").concat(name);
		}
		return statusValue;
	}

	/**
	 * This method is used to populate status value
	 * 
	 * @param fieldGroupName
	 * @param fieldName
	 * @param fieldTargetValue
	 * @return
	 * @throws Exception
	 */
	public static String populateStatusValue(String fieldGroupName,
			String fieldName, String fieldTargetValue) throws Exception {
		// Unlike getStatusValue, this joins the target text as given and performs no metadata
		// lookup. Example: ("SOXIssue", "Status", "Closed") gives "SOXIssue.Status.Closed".
		String statusValue = BLANK_SPACE;
		if (StringUtil.isGood(fieldGroupName) && StringUtil.isGood(fieldName)
				&& StringUtil.isGood(fieldTargetValue)) {
			statusValue = fieldGroupName.concat(".").concat(fieldName).concat(
					".").concat(fieldTargetValue);
		}
		return statusValue;
	}

	/**
	 * This is used to get the issue assignee key.
	 * 
	 * @param fieldGroupName
	 * @param fieldName
	 * @return
	 * @throws Exception
	 */
	private static String getAssigneeKey(String fieldGroupName, String fieldName)
			throws Exception {
		String assigneeKey = BLANK_SPACE;

		// The result is "group.field" only when the field exists in that bundle. Otherwise it is
		// "", and the caller then writes nothing.
		if (StringUtil.isGood(fieldGroupName) && StringUtil.isGood(fieldName)
				&& isValidPropertyName(fieldGroupName, fieldName)) {
			assigneeKey = fieldGroupName.concat(".").concat(fieldName);
		}
		return assigneeKey;
	}

	/**
	 * This is used to load the SOSA and Registry property information.
	 */
	private static void loadSosaProperties() {
		// Both paths come from the tool configuration. Any load failure is logged and ends the
		// process while the class is still initializing.
		String sosaToRegistryPath = ObjectProfileGenerator
				.getProperty("op.config.migrate.sosa.to.registry.properties.path");
		String sosaPropertiesPath = ObjectProfileGenerator
				.getProperty("op.config.sosa.properties.path");
		FileInputStream sosaToRegistryStream = null;
		FileInputStream sosaStream = null;
		try {
			sosaToRegistryStream = new FileInputStream(sosaToRegistryPath);
			SOSA_TO_REGISTRY_PROPERTIES.load(sosaToRegistryStream);
			sosaStream = new FileInputStream(sosaPropertiesPath);
			SOSA_PROPERTIES.load(sosaStream);
		} catch (Exception exception) {
			String message = "Unable to load the property file";
			logger.error(message, exception);
			System.exit(ObjectProfileGeneratorConstants.EXIT_CODE);
		} finally {
			closeStream(sosaToRegistryStream);
			closeStream(sosaStream);
		}
	}

	/**
	 * Closes the given stream if it was opened.
	 * 
	 * @param stream
	 */
	private static void closeStream(FileInputStream stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (Exception exception) {
				logger.error("Unable to close the property file", exception);
			}
		}
	}

	/**
	 * This method will return locale based on given locale machine name.
	 * 
	 * @return
	 */
	public static OpenpagesLocale getOpenpagesLocale() {
		OpenpagesLocale locale = null;
		try {
			// The locale is always "en_US", whatever the machine locale. Before login opSession is
			// null. The resulting exception is caught and logged, and null is returned.
			I18NService service = opSession.getI18NService();
			locale = service.getLocale("en_US");
		} catch (Exception exception) {
			String message = "Locale not found";
			logger.error(message, exception);
		}
		return locale;
	}

	/**
	 * Doubles every single quote character so the string can be used as a
	 * message format pattern.
	 * 
	 * @param string
	 *            String containing single quote character
	 * @return String string containing double single quote character
	 */
	public static String escape(String string) {
		// Only the single quote is doubled: "it's" becomes "it''s". Input that StringUtil does not
		// accept as good is returned unchanged.
		if (!StringUtil.isGood(string)) {
			return string;
		}
		int stringLength = string.length();
		StringBuffer sb = new StringBuffer(stringLength);
		for (int i = 0; i < stringLength; i++) {
			char ch = string.charAt(i);
			if (ch == SPECIAL_CHAR) {
				sb.append(SPECIAL_CHAR);
			}
			sb.append(ch);
		}
		return sb.toString();
	}

	/**
	 * This is used to check the module, whether it is ORM or not.
	 * 
	 * @return
	 */
	public static boolean isORMModule() {
		boolean isORMModule = false;
		String ORMModule = ObjectProfileGenerator
				.getProperty("op.config.orm.module");
		// The comparison is exact and case-sensitive, so only "true" enables ORM. The property
		// must be set, because equals is called on the value read.
		if (ORMModule.equals(StringConstants.TRUE)) {
			isORMModule = true;
		}
		return isORMModule;
	}

	/**
	 * @param fieldGroupName
	 * @param field
	 * @return
	 */
	public static String formatedPropertyName(String fieldGroupName,
			String field) {
		// The result must match the keys of labelInfoMap. ("Details", "Owner") gives
		// "Details_Owner". If either part is not good, the result is "".
		StringBuffer formatedPropertyName = new StringBuffer(BLANK_SPACE);
		if (StringUtil.isGood(fieldGroupName) && StringUtil.isGood(field)) {
			formatedPropertyName = formatedPropertyName.append(fieldGroupName)
					.append(UNDER_SCORE).append(field);
		}
		return formatedPropertyName.toString();
	}

}
