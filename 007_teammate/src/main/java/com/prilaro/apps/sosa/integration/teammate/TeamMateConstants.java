/*
 * Shared constants for the TeamMate import and export code: XML element and attribute names,
 * temporary directory and file names, resource bundle and property names, HTML fragments and
 * message templates. As interface fields they are implicitly public, static and final. Values
 * built with StringBuilder or File.separator are computed once, when the interface is initialised,
 * so the path constants use the separator of the running platform. Several constants share one
 * string value, so a comparison against either of them matches both.
 */
package com.prilaro.apps.sosa.integration.teammate;

import java.io.File;
import java.text.SimpleDateFormat;

public interface TeamMateConstants
{
   /**
    * The quoted T is a literal between date and time, and HH is a 24-hour clock, so a time of
    * 13:05:09 is written after the date as "T13:05:09".
    */
   public static final String XSD_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

   /**
    * A relative path, resolved against the process working directory; TeamMateDownloadAction
    * serves only files beneath it, and the export and import paths below repeat the literal
    * "teammate" instead of using this constant, so changing one does not change the others.
    */
   public static final String TEMPORARY_FILE_DIRECTORY = "teammate";

   /**
    * It has no leading dot, unlike EXPORT_TEMPORARY_ZIP_SUFFIX, so appending it directly to "name"
    * gives "namezip", not "name.zip".
    */
   public static final String TEMPORARY_ZIP_SUFFIX = "zip";

   public static final String TEMPORARY_ATTACHMENTS_DIRECTORY = "attachments";

   public static final String BUNDLE_TEAMMATE_DOCUMENT = "SOXDocumentTeammate";

   public static final String BUNDLE_TEAMMATE_ISSUE = "SOXIssueTeammate";

   public static final String BUNDLE_TEAMMATE_TESTRESULT = "SOXTestResultTeammate";

   /**
    * The issue, test and attachment ID property constants hold identical text, so a name check
    * against any one of them also matches the other two.
    */
   public static final String TEAMMATE_ISSUE_ID_PROPERTY = "TeamMate ID";

   public static final String TEAMMATE_TEST_ID_PROPERTY = "TeamMate ID";

   public static final String TEAMMATE_ATTACHMENT_ID_PROPERTY = "TeamMate ID";

   public static final String TEAMMATE_ATTACHMENT_TIMESTAMP_PROPERTY = "TeamMate Timestamp";

   public static final String TEAMMATE_ATTACHMENT_CODE_PROPERTY = "TeamMate Code";

   public static final String DEFAULT_TO_CURRENT_USER = "CURRENT USER";

   public static final String DEFAULT_IMPORT_UID_BUNDLE = "SOXTeammateUtil";

   public static final String DEFAULT_IMPORT_UID_PROPERTY_NAME = "Update UID";

   public static final String EXPORT_ASSEMBLE_TAB_NAME = "Name";

   public static final String EXPORT_ASSEMBLE_TAB_DESCRIPTION = "Description";

   public static final String EXPORT_ASSEMBLE_TAB_CREATION_DATE = "Creation Date";

   public static final String EXPORT_ASSEMBLE_TAB_CREATED_BY = "Created By";

   public static final String EXPORT_ASSEMBLE_TAB_LAST_MODIFICATION_DATE = "Last Modification Date";

   public static final String EXPORT_ASSEMBLE_TAB_LAST_MODIFIED_BY = "Last Modified By";

   public static final String EXPORT_ASSEMBLE_TAB_LOCATION = "Location";

   /**
    * Evaluates to "<BR/><HR/><BR/>": a horizontal rule with a line break on each side.
    */
   public static final String EXPORT_ASSEMBLE_TAB_OBJECT_SPACER = new StringBuilder("<BR/>").append("<HR/>").append("<BR/>").toString();

   public static final String EXPORT_SOX_ADMIN_NAME = "SOXAdmin";

   public static final String EXPORT_SOX_ADMIN_INITIALS = "SOX";

   /**
    * Built from ints, the three admin values evaluate to the strings "1", "4" and "1".
    */
   public static final String EXPORT_ADMIN_ID = new Integer(1).toString();

   public static final String EXPORT_ADMIN_ROLE = new Integer(4).toString();

   public static final String EXPORT_ADMIN_ROLE_LEVEL = new Integer(1).toString();

   /**
    * Evaluates to "8", the same number as the int TM_OP_FORMAT_NUMBER; they are separate literals,
    * so editing one leaves the other unchanged.
    */
   public static final String EXPORT_TM_DATA_FORMAT = new Integer(8).toString();

   /**
    * It differs in case from IMPORT_XML_FILE_NAME, so on a case-sensitive file system the two
    * constants name different files.
    */
   public static final String EXPORT_XML_FILE = "TeamMate.xml";

   public static final String EXPORT_TEMPORARY_FILE_PREFIX = "TeamMateExport";

   /**
    * It includes the dot; TeamMateExport appends it to a name of the form
    * TeamMateExport_<milliseconds>.
    */
   public static final String EXPORT_TEMPORARY_ZIP_SUFFIX = ".zip";

   public static final String EXPORT_TEMPORARY_ATTACHMENT_PREFIX = "Attachment";

   /**
    * With a '/' separator this is "teammate/export"; TeamMateExport writes its XML and attachments
    * here and deletes the directory after zipping.
    */
   public static final String EXPORT_TEMPORARY_FILE_DIRECTORY = new StringBuilder("teammate").append(File.separator).append("export").toString();

   public static final String EXPORT_TEMPORARY_ATTACHMENTS_DIRECTORY = "attachments";

   /**
    * With a '/' separator this is "teammate/import".
    */
   public static final String IMPORT_TEMPORARY_FILE_DIRECTORY = new StringBuilder("teammate").append(File.separator).append("import").toString();

   public static final String IMPORT_DEFAULT_SOX_PROJECT = "SOX.ProjectDefault";

   /**
    * It is built from IMPORT_TEMPORARY_FILE_DIRECTORY, so it is always a child of it:
    * "teammate/import/attachments" with a '/' separator.
    */
   public static final String IMPORT_TEMPORARY_ATTACHMENTS_DIRECTORY = new StringBuilder(IMPORT_TEMPORARY_FILE_DIRECTORY).append(File.separator).append("attachments").toString();

   public static final String IMPORT_XML_FILE_NAME = "teammate.xml";

   public static final String IMPORT_ZIP_FILE_NAME = "tmp.zip";

   public static final String EXCEPTION_INVALID_XML = "Invalid XML input.  Please verify you have selected the correct file for import.";

   public static final String EXCEPTION_INVALID_TEAMMATE_XML = "Invalid TeamMate XML file format";

   public static final String EXCEPTION_MISSING_XML_ID_ATTRIBUTE = "Missing ID attribute for exported exception";

   /**
    * Templates containing {0}, {1} and so on take positional arguments, from one up to four ({0}
    * to {3} in the duplicate-mapping warning), and a caller must supply them in that order; here
    * the single argument is wrapped in double quotes.
    */
   public static final String EXCEPTION_GENERIC = "The following exception occurred:  \"{0}\"";

   public static final String EXCEPTION_ONLY_ONE_PROPERTY_PER_ELEMENT = "Can only map one property to the \"{0}\" TeamMate XML element.";

   public static final String EXCEPTION_INVALID_EXPORT_FLAG_SETTINGS = "Invalid export flag settings";

   public static final String EXCEPTION_INVALID_EXPORT_FLAG_VALUE = "Invalid export flag value";

   public static final String EXCEPTION_INVALID_PROPERTY_PATH = "Invalid property path:  {0}";

   public static final String EXCEPTION_INVALID_SYSTEM_PROPERTY_PATH = "Invalid system property path:  {0}";

   public static final String EXCEPTION_CANT_LOCATE_BUNDLE_IN_RESOURCE = "Unable to locate bundle \"{0}\" in resource \"{1}\"";

   public static final String EXCEPTION_CANT_LOCATE_PROPERTY_IN_BUNDLE = "Unable to locate property \"{0}\" in bundle \"{1}\"";

   public static final String EXCEPTION_INVALID_PROJECT_ID_BUNDLE_TYPE_NAME = "Invalid Project Id Bundle Type Name";

   public static final String EXCEPTION_INVALID_PROJECT_ID_PROPERTY_TYPE_NAME = "Invalid Project Id Property Type Name";

   public static final String EXCEPTION_MISSING_BUNDLE_FROM_MAP = "Missing bundle {0} from bundle map for {1}";

   public static final String EXCEPTION_INVALID_DATE_FORMAT = "Encountered unexpected date format \"{0}\".  Should use the \"yyyy-MM-dd\" format.";

   public static final String EXCEPTION_MISSING_AUTONAMING = "Missing autonaming format for object type {0}";

   public static final String EXCEPTION_REQUIRED_WITHOUT_MAPPING_OR_DEFAULT = "{0} is a required property and there is no import mapping or default value defined";

   public static final String EXCEPTION_DOES_NOT_CONTAIN_VALID_VALUE = "{0} does not contain a valid value:  {1}  ({2})";

   public static final String EXCEPTION_VALUE_MUST_BE_INTEGER = "Value must be an integer:  {0}";

   public static final String EXCEPTION_VALUE_MUST_BE_FLOAT = "Value must be a float:  {0}";

   public static final String EXCEPTION_MISSING_ATTACHMENT_BUNDLE = "Teammate attachment bundle has not been loaded.";

   /**
    * It takes four arguments: the property, the value it already holds, the object it was set on,
    * and the TeamMate element whose mapping is skipped.
    */
   public static final String WARNING_DUPLICATE_IMPORT_PROPERTY_MAPPING = "{0} has already been assigned a value of \"{1}\" on \"{2}\".  Skipping duplicate mapping to TeamMate XML element {3}";

   public static final int TM_OP_FORMAT_NUMBER = 8;

   /**
    * "HH" is the 0–23 hour, so a time just after midnight such as 00:05:09 formats as "00-05-09".
    * The time parts are separated by hyphens, not colons.
    */
   public static final SimpleDateFormat TM_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");

   public static final String TM_ELEMENT_ASSIGN = "ASSIGN";

   /**
    * Lowercase, unlike the other element names; XML names are case-sensitive, so "TIMESTAMP" would
    * not match it.
    */
   public static final String TM_ELEMENT_TIMESTAMP = "timestamp";

   public static final String TM_ELEMENT_TYPE = "TYPE";

   public static final String TM_ELEMENT_AREA = "AREA";

   public static final String TM_ELEMENT_TITLE = "TITLE";

   public static final String TM_ELEMENT_UNID = "UNID";

   public static final String TM_ELEMENT_GUID = "GUID";

   public static final String TM_ELEMENT_FOLDER = "FOLDER";

   public static final String TM_ELEMENT_STEP = "STEP";

   public static final String TM_ELEMENT_ISSUE = "ISSUE";

   /**
    * Mixed case, so it must be written exactly "TmData", since XML element names are
    * case-sensitive.
    */
   public static final String TM_ELEMENT_TMDATA = "TmData";

   public static final String TM_ELEMENT_ELEMENT_AREAS = "AREAS";

   public static final String TM_ELEMENT_SOURCES = "SOURCES";

   public static final String TM_ELEMENT_ROLE_LEVEL = "ROLE_LEVEL";

   public static final String TM_ELEMENT_ROLE = "ROLE";

   public static final String TM_ELEMENT_LASTNAME = "LASTNAME";

   public static final String TM_ELEMENT_FIRSTNAME = "FIRSTNAME";

   public static final String TM_ELEMENT_INITIALS = "INITIALS";

   public static final String TM_ELEMENT_USER = "USER";

   public static final String TM_ELEMENT_TEAM = "TEAM";

   public static final String TM_ELEMENT_PARENT = "PARENT";

   /**
    * TM_ELEMENT_CODE and TM_ELEMENT_WORKPAPER_CODE share "CODE", TM_ELEMENT_TITLE and
    * TM_ELEMENT_WORKPAPER_TITLE share "TITLE", and TM_ELEMENT_SOURCE and TM_ELEMENT_LINK_SOURCE
    * share "SOURCE", so the name string alone does not tell these pairs apart.
    */
   public static final String TM_ELEMENT_CODE = "CODE";

   public static final String TM_ELEMENT_NAME = "NAME";

   public static final String TM_ELEMENT_INFO = "INFO";

   public static final String TM_ELEMENT_ID = "ID";

   public static final String TM_ELEMENT_ID_VALUE = "1";

   public static final String TM_ELEMENT_PROJECT = "PROJECT";

   public static final String TM_ELEMENT_LOCATION = "LOCATION";

   public static final String TM_ELEMENT_FREQUENCY = "FREQUENCY";

   public static final String TM_ELEMENT_VISIT = "VISIT";

   public static final String TM_ELEMENT_CATEGORY = "CATEGORY";

   public static final String TM_ELEMENT_SOURCE = "SOURCE";

   public static final String TM_ELEMENT_TEXTPLAN1 = "TEXTPLAN1";

   public static final String TM_ELEMENT_TEXTPLAN2 = "TEXTPLAN2";

   public static final String TM_ELEMENT_TEXTPLAN3 = "TEXTPLAN3";

   public static final String TM_ELEMENT_TEXTPLAN4 = "TEXTPLAN4";

   public static final String TM_ELEMENT_TEXTPLAN5 = "TEXTPLAN5";

   public static final String TM_ELEMENT_TEXTEXEC1 = "TEXTEXEC1";

   public static final String TM_ELEMENT_TEXTEXEC2 = "TEXTEXEC2";

   public static final String TM_ELEMENT_TEXTEXEC3 = "TEXTEXEC3";

   public static final String TM_ELEMENT_TEXTEXEC4 = "TEXTEXEC4";

   public static final String TM_ELEMENT_RATING = "RATING";

   public static final String TM_ELEMENT_RETEST = "RETEST";

   public static final String TM_ELEMENT_SAMPLE = "SAMPLE";

   public static final String TM_ELEMENT_EDIT = "EDIT";

   public static final String TM_ELEMENT_PREPARE = "PREPARE";

   public static final String TM_ELEMENT_RISKTYPE = "RISKTYPE";

   public static final String TM_ELEMENT_PUBLISH = "PUBLISH";

   public static final String TM_ELEMENT_LEVEL = "LEVEL";

   public static final String TM_ELEMENT_USERCAT1 = "USERCAT1";

   public static final String TM_ELEMENT_USERCAT2 = "USERCAT2";

   /**
    * USERCAT3 and USERCAT4 are not among TM_STEP_ELEMENT_CHILDREN, whose user categories stop at
    * USERCAT2.
    */
   public static final String TM_ELEMENT_USERCAT3 = "USERCAT3";

   public static final String TM_ELEMENT_USERCAT4 = "USERCAT4";

   public static final String TM_ELEMENT_FINDING = "FINDING";

   public static final String TM_ELEMENT_TEXTFIELD1 = "TEXTFIELD1";

   public static final String TM_ELEMENT_TEXTFIELD2 = "TEXTFIELD2";

   public static final String TM_ELEMENT_TEXTFIELD3 = "TEXTFIELD3";

   public static final String TM_ELEMENT_TEXTFIELD4 = "TEXTFIELD4";

   public static final String TM_ELEMENT_TEXTFIELD5 = "TEXTFIELD5";

   public static final String TM_ELEMENT_TEXTFIELD6 = "TEXTFIELD6";

   public static final String TM_ELEMENT_IMPACT = "IMPACT";

   public static final String TM_ELEMENT_FOLLOWUP = "FOLLOWUP";

   public static final String TM_ELEMENT_ORIGIN = "ORIGIN";

   public static final String TM_ELEMENT_STATE = "STATE";

   /**
    * The values contain an underscore ("WORK_PAPERS", "WORK_PAPER") that the constant names drop.
    */
   public static final String TM_ELEMENT_WORKPAPERS = "WORK_PAPERS";

   public static final String TM_ELEMENT_WORKPAPER = "WORK_PAPER";

   public static final String TM_ELEMENT_WORKPAPER_FILE = "FILE";

   public static final String TM_ELEMENT_WORKPAPER_TITLE = "TITLE";

   public static final String TM_ELEMENT_WORKPAPER_TITLE2 = "TITLE2";

   public static final String TM_ELEMENT_WORKPAPER_EXTERNAL_LMD = "EXTERNAL_LMD";

   public static final String TM_ELEMENT_WORKPAPER_LMD = "LMD";

   public static final String TM_ELEMENT_WORKPAPER_CODE = "CODE";

   public static final String TM_ELEMENT_LINKS = "LINKS";

   public static final String TM_ELEMENT_LINK = "LINK";

   public static final String TM_ELEMENT_LINKID = "LINKID";

   public static final String TM_ELEMENT_LINK_SOURCE = "SOURCE";

   public static final String TM_ELEMENT_LINK_TARGET = "TARGET";

   public static final String TM_ELEMENT_LABEL = "LABEL";

   public static final String TM_ELEMENT_OBJECTTYPE = "OBJECTTYPE";

   public static final String TM_ELEMENT_OBJECTGUID = "OBJECTGUID";

   public static final String TM_ELEMENT_OBJECTUNID = "OBJECTUNID";

   public static final String TM_ELEMENT_HYPERLINK = "HYPERLINK";

   public static final String TM_TEXT_OPENPAGES_ENTITY_NAME = "OpenPages Entity Name";

   public static final String TM_TEXT_OPENPAGES_ENTITY_DIVISION = "OpenPages Entity Division";

   public static final String TM_TEXT_OPENPAGES_ENTITY_CODE = "OpenPages Entity Code";

   /**
    * These attribute names equal the element constants TM_ELEMENT_GUID, TM_ELEMENT_UNID and
    * TM_ELEMENT_ID, so the string does not show whether an attribute or an element is meant.
    */
   public static final String TM_ATTRIBUTE_GUID = "GUID";

   public static final String TM_ATTRIBUTE_UNID = "UNID";

   public static final String TM_ATTRIBUTE_ID = "ID";

   /**
    * Written in camel case, while the attribute names from Description to Author start with a
    * capital; attribute names are case-sensitive in XML, so the case must be kept.
    */
   public static final String TM_ATTRIBUTE_PARENT_FOLDER = "parentFolder";

   public static final String TM_ATTRIBUTE_DESCRIPTION = "Description";

   public static final String TM_ATTRIBUTE_TYPE = "Type";

   public static final String TM_ATTRIBUTE_TYPE_VALUE = "4";

   public static final String TM_ATTRIBUTE_FORMAT = "Format";

   public static final String TM_ATTRIBUTE_VERSION = "Version";

   public static final String TM_ATTRIBUTE_VERSION_PROJECT_VALUE = "6.0";

   public static final String TM_ATTRIBUTE_VERSION_HEADER_VALUE = "3.0";

   public static final String TM_ATTRIBUTE_DATE = "Date";

   public static final String TM_ATTRIBUTE_AUTHOR = "Author";

   public static final String TM_ATTRIBUTE_VALUE_HTML = "html";

   /**
    * The HTML fragments use uppercase tags and a self-closing <BR/>;
    * EXPORT_ASSEMBLE_TAB_OBJECT_SPACER spells <BR/> as its own literal rather than using
    * TM_HTML_LINE_BREAK.
    */
   public static final String TM_HTML_START = "<HTML>";

   public static final String TM_HTML_END = "</HTML>";

   /**
    * TM_HTML_BODY_START and TM_HTML_STYLE_START stop before the closing '>', unlike <HTML> and
    * <TABLE>, so text built from them is not a complete tag until a '>' follows.
    */
   public static final String TM_HTML_BODY_START = "<BODY";

   public static final String TM_HTML_BODY_END = "</BODY>";

   public static final String TM_HTML_TABLE_START = "<TABLE>";

   public static final String TM_HTML_TABLE_END = "</TABLE>";

   public static final String TM_HTML_TABLE_ROW_START = "<TR>";

   public static final String TM_HTML_TABLE_ROW_END = "</TR>";

   public static final String TM_HTML_TABLE_COLUMN_START = "<TD>";

   public static final String TM_HTML_TABLE_COLUMN_END = "</TD>";

   public static final String TM_HTML_LINE_BREAK = "<BR/>";

   /**
    * A paragraph holding a non-breaking space keeps a blank line's height when rendered, where an
    * empty <P></P> may collapse.
    */
   public static final String TM_HTML_PARAGRAPH_LINE_BREAK = "<P>&nbsp;</P>";

   public static final String TM_HTML_PARAGRAPH_START = "<P>";

   public static final String TM_HTML_STYLE_START = "<STYLE";

   public static final String TM_HTML_STYLE_END = "</STYLE>";

   public static final String TM_HTML_SPACE = "&nbsp;";

   /**
    * The object type codes are the strings "1" to "5", not ints, so they must be compared as text.
    */
   public static final String TM_OBJECT_TYPE_FOLDER = "1";

   public static final String TM_OBJECT_TYPE_ISSUE = "2";

   public static final String TM_OBJECT_TYPE_AREA = "3";

   public static final String TM_OBJECT_TYPE_STEP = "4";

   public static final String TM_OBJECT_TYPE_WP = "5";

   /**
    * 24 element names in a fixed order, spelled as literals rather than with the TM_ELEMENT
    * constants, so renaming a constant does not change this list.
    */
   public static final String[] TM_STEP_ELEMENT_CHILDREN = {"TITLE", "TYPE", "VISIT", "CATEGORY", "LOCATION", "FREQUENCY", "USERCAT1", "USERCAT2", "ASSIGN", "SOURCE", "TEXTPLAN1", "TEXTPLAN2", "TEXTPLAN3", "TEXTPLAN4", "TEXTPLAN5", "TEXTEXEC1", "TEXTEXEC2", "TEXTEXEC3", "TEXTEXEC4", "RATING", "RETEST", "SAMPLE", "EDIT", "PREPARE"};

   /**
    * Nine names, each also in TM_STEP_ELEMENT_CHILDREN: the five TEXTPLAN and four TEXTEXEC
    * entries.
    */
   public static final String[] TM_STEP_MULTI_PROP_ELEMENT_CHILDREN = {"TEXTPLAN1", "TEXTPLAN2", "TEXTPLAN3", "TEXTPLAN4", "TEXTPLAN5", "TEXTEXEC1", "TEXTEXEC2", "TEXTEXEC3", "TEXTEXEC4"};
}
