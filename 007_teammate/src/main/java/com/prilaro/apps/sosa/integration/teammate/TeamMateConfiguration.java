package com.prilaro.apps.sosa.integration.teammate;

import com.prilaro.apps.common.resource.ResourceClient;
import com.prilaro.apps.common.util.ConfigurationException;
import com.prilaro.apps.common.util.ResourceUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceNotFoundException;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;

/**
 * Static cache of the TeamMate CSV configuration, shared by all requests. It is reloaded by
 * checkForRefresh when the file's modified date changes.
 */
public class TeamMateConfiguration {
  
  private static final Log log = LoggerFactory.getLogger();
  
  private static final String TEAMMATE_CONFIGURATION_FILE_FULL_PATH = "/_op_sox_documents/Files and Forms/TeamMate Configuration/TeamMateConfiguration.csv";
  private static final String TEAMMATE_DEFAULT_XSLT = "/_op_sox_documents/Files and Forms/TeamMate Configuration/TeamMateDefault.xslt";
  private static String defaultXSLT = new String();
  public static final String TEAMMATE_EXPORT = "EXPORT";
  public static final String TEAMMATE_IMPORT = "IMPORT";
  public static final String TEAMMATE_TEST_PLAN = "TEST PLAN";
  public static final String TEAMMATE_ISSUE = "ISSUE";
  public static final String TEAMMATE_ISSUE_IMPACT = "ISSUE IMPACT";
  public static final String TEAMMATE_ISSUE_FOLLOWUP = "ISSUE FOLLOWUP";
  
  private static final String EXPORT_FLAG_BUNDLE_NAME = "EXPORT_FLAG_BUNDLE_NAME";
  private static final String EXPORT_FLAG_PROPERTY_NAME = "EXPORT_FLAG_PROPERTY_NAME";
  private static final String EXPORT_FLAG_PROPERTY_VALUE = "EXPORT_FLAG_PROPERTY_VALUE";
  private static final String ENABLE_TESTS_WITHOUT_RESULTS_OPTION = "ENABLE_TESTS_WITHOUT_RESULTS_OPTION";
  private static final String ENABLE_ATTACHMENT_EXPORT = "ENABLE_ATTACHMENT_EXPORT";
  private static final String TEST_RESULT_NAMING_CONVENTION = "TEST_RESULT_NAMING_CONVENTION";
  private static final String ISSUE_NAMING_CONVENTION = "ISSUE_NAMING_CONVENTION";
  private static final String ISSUE_LINKING_RULE = "ISSUE_LINKING_RULE";
  private static final String ATTACHMENT_LINKING_RULE = "ATTACHMENT_LINKING_RULE";
  private static final String ACTION_ITEM_NAMING_CONVENTION = "ACTION_ITEM_NAMING_CONVENTION";
  private static final String DEFAULT_IMPORT_USER_NAME = "DEFAULT_IMPORT_USER_NAME";
  private static final String HTML_FIELDS = "HTML_FIELDS";
  private static final String DEFAULT_MAPPING = "DEFAULT_MAPPING";
  private static final String ATTACH_ALL_RICH_TEXT = "ATTACH_ALL_RICH_TEXT";
  private static final String ISSUE_ID_BUNDLE = "TEAMMATE_ID_BUNDLE";
  private static final String CUSTOM_XSLT_FILE_PATH = "CUSTOM_XSLT_FILE_PATH";
  
  // Settings for PROJECT PATH value
  private static final String PROJECT_ID = "PROJECT ID";
  
  // Setting for the required Actor fields
  private static final String REQUIRED_ACTOR_FIELDS = "REQUIRED_ACTOR_FIELDS";
  
  // used to detect if the re-load is needed
  private static Date timestamp;
  
  // parsed mapping
  private static Map exportTestMapping;
  private static Map importTestMapping;
  
  private static Map importTestConcatMapping;
  
  private static Map importIssueMapping;
  private static Map importIssueConcatMapping;
  
  private static Map importIssueImpactMapping;
  private static Map importIssueImpactConcatMapping;
  
  private static Map importIssueFollowupMapping;
  private static Map importIssueFollowupConcatMapping;
  private static Map specialSettings;
  private static Map defaultMappings;
  
  // Used to retrieve the property path for project Id.
  // It keeps 3 elements - object type name, bundle name and property name
  private static String[] projectIdPropertyPath;
  
  /**
   * Synchronized on the class, so loading and reloading of the shared static state never overlap.
   * A missing configuration file always fails. The default XSLT is re-read on every call, whether
   * or not the CSV changed.
   */
  public static synchronized void checkForRefresh (HttpServletRequest request) throws ConfigurationException {
    Resource configFile = null;
    Resource defaultXsltResource = null;
    try {
        configFile = ResourceClient.getResource(TEAMMATE_CONFIGURATION_FILE_FULL_PATH, request);
    } catch (ResourceNotFoundException rnfe) {
      throw new ConfigurationException("TeamMate configuration file is missing", rnfe);
    } catch (Exception e) {
      throw new ConfigurationException("Failed to load configuration file", e);
    }
    
    // the default XSLT is optional; failures to load it are ignored
    try{
    	// defaultXSLT is assigned only after both calls succeed. On any failure it keeps its
    	// previous value, which starts as the empty string.
    	defaultXsltResource = ResourceClient.getResource(TEAMMATE_DEFAULT_XSLT, request);
    	defaultXSLT = ResourceUtil.loadResourceContents(defaultXsltResource, request);
    	StringUtil.isGood(defaultXSLT);
    }
    catch(ResourceNotFoundException rnfe){
    }
    catch(Exception e){
    }
    
    Date lastModifiedDate = configFile.getLatestVersion().getModifiedDate();
    // A null timestamp forces the first load. Equality rather than ordering is compared, so any
    // change of the modified date reloads, even a change to an older version.
    if (timestamp == null || !timestamp.equals(lastModifiedDate)) {
      refreshConfiguration(configFile, request);
    }
  }
  
  /**
   * Returns the last default XSLT that loaded, or the empty string if none ever did.
   */
  public static String getDefaultXSLT(){
	  return defaultXSLT;
  }
  
  /**
   * Rebuilds every mapping from the CSV. The element maps and the concat maps are replaced with
   * new objects, so a map handed out earlier keeps the old contents. If parsing stops
   * on an error, the maps stay partly filled and the timestamp is not advanced, so the next
   * checkForRefresh parses the file again.
   */
  private static synchronized void refreshConfiguration (Resource configFile, HttpServletRequest request) throws ConfigurationException {
    BufferedReader bufferedReader = null;
    StringReader reader = null;
    try {
      log.debug("Refreshing TeamMate configuration @ " + new Date());
      // Initialize the export test element mapping
      exportTestMapping = new HashMap();
    
      // Initialize the import test element mapping
      importTestMapping = new HashMap();
      
      // Initialize the import issue element mapping
      importIssueMapping = new HashMap();
      
      // Initialize the import issue impact element mapping
      importIssueImpactMapping = new HashMap();
      
      // Initialize the import issue followup element mapping
      importIssueFollowupMapping = new HashMap();
      
      // Initialize the special settings mapping
      specialSettings = new HashMap();
      
      // Initialize the default values mapping
      defaultMappings = new HashMap();
      
      // This stays null when the file has no PROJECT ID line. The getProjectId getters then have
      // no array to index.
      projectIdPropertyPath = null;
      
      importTestConcatMapping = new HashMap();
      importIssueConcatMapping = new HashMap();
      importIssueImpactConcatMapping = new HashMap();
      importIssueFollowupConcatMapping = new HashMap();
      
      String configFileContents = ResourceUtil.loadResourceContents(configFile, request);
      // An empty file is rejected here. The rejection is rewrapped by the catch at the end.
      if (!StringUtil.isGood(configFileContents)) {
        throw new ConfigurationException("Invalid TeamMate configuration file");
      }
      
      reader = new StringReader(configFileContents);
      bufferedReader = new BufferedReader(reader);
      String line = bufferedReader.readLine();
      // This is the 1-based physical line number used in error and warning messages. It counts
      // skipped lines too.
      int cnt = 1;
      // iterate through csv file and create the mappings
      while (line != null) {

        // Blank lines and lines starting with "#" are skipped. A line of only commas yields no
        // tokens and is skipped below.
        if (!(line.equals("")) && !line.startsWith("#")) {
          // StringTokenizer merges consecutive commas, so empty fields disappear: "A,,B" yields A
          // and B. There is no quoting, so a value cannot contain a comma.
          StringTokenizer st = new StringTokenizer(line, ",");
          if (!st.hasMoreElements()) {
            // skip empty lines
            line = bufferedReader.readLine();
            cnt++;
            continue;
          }
          
          // The first token is not trimmed, so " EXPORT" with a leading space does not match any
          // keyword.
          String firstValue = st.nextToken();
          
          // process special settings
          if (isSpecialSetting(firstValue)) {
            // special settings
            List values = new ArrayList();
            while (st.hasMoreTokens()) {
              values.add(st.nextToken());
            }
            // A single value is stored as a String and several values as a List. A setting with no
            // values is not stored at all. The String getters cast, so they expect the
            // single-value form.
            if (values.size() == 1) {
              specialSettings.put(firstValue, values.get(0));
            } else if (values.size() > 1){
              specialSettings.put(firstValue, values);
            }
          } else if (DEFAULT_MAPPING.equals(firstValue)) {
            // The path and value are required, and extra tokens are ignored. A later line for the
            // same path overwrites the earlier value.
            if (st.countTokens() < 2) {
              // malformed line
              throw new ConfigurationException("Invalid default value mapping on line " + cnt + ":  " + line);
            }
            String propertyPath = st.nextToken();
            String propertyValue = st.nextToken();
            defaultMappings.put(propertyPath, propertyValue);
          } else if (PROJECT_ID.equals(firstValue)) {
            // A later PROJECT ID line replaces an earlier one.
            if (st.countTokens() == 0) {
              throw new ConfigurationException("Invalid Project Id mapping on line " + cnt + ":  " + line);
            }
            String propertyPath = new String(st.nextToken());
            // The path must have exactly three dot-separated parts, for example
            // "SOXIssue.Bundle.Prop" gives object type, bundle and property.
            projectIdPropertyPath = propertyPath.split("\\.");
            if (projectIdPropertyPath.length != 3) {
              throw new ConfigurationException("Invalid property path for Project Id mapping on line " + cnt + ":  " + line);
            }
          } else {
            // standard mapping
            if(!(TEAMMATE_EXPORT.equals(firstValue) || TEAMMATE_IMPORT.equals(firstValue))) {
              throw new ConfigurationException("Invalid value '" + firstValue + "' on line " + cnt + ":  " + line);
            }
            // A missing object type or element name makes nextToken throw. The catch below reports
            // that as "Failed to refresh the configuration".
            String objectType = st.nextToken();
            if (!(TEAMMATE_TEST_PLAN.equals(objectType)
                || TEAMMATE_ISSUE.equals(objectType) 
                || TEAMMATE_ISSUE_IMPACT.equals(objectType)
                || TEAMMATE_ISSUE_FOLLOWUP.equals(objectType))) {
              throw new ConfigurationException("Invalid object type '" + objectType + "' on line " + cnt + ":  " + line);
            }
            String elementName = st.nextToken();
            List properties = new ArrayList();
            while (st.hasMoreTokens()) {
              String property = st.nextToken();
              properties.add(property.trim());
            }
            
            // Export lines ignore the object type and share one map keyed by the raw element name,
            // with dots kept. The first line for a name wins, and later duplicates are logged and
            // dropped.
            if (TEAMMATE_EXPORT.equals(firstValue)) {
              if (exportTestMapping.get(elementName) != null) {
                log.warn("Discarding duplicate TeamMate XML element '" + elementName + "' mapping on line " + cnt + ":  " + line);
              } else {
                exportTestMapping.put(elementName, properties);
              }
            } else if (TEAMMATE_IMPORT.equals(firstValue) && elementName.indexOf("+") >= 0) {
              // Import Concat mapping
              List elements = new ArrayList();
              StringTokenizer cst = new StringTokenizer(elementName, "+");
              
              while(cst.hasMoreTokens()){
            	  String elPath = cst.nextToken().trim();
            	  elements.add(elPath.replace('.', '/'));
              }  
              
              if(TEAMMATE_TEST_PLAN.equals(objectType)){
                importTestConcatMapping.put(elements, properties);
              } else if (TEAMMATE_ISSUE.equals(objectType)) {
                importIssueConcatMapping.put(elements, properties);
              } else if (TEAMMATE_ISSUE_IMPACT.equals(objectType)) {
                importIssueImpactConcatMapping.put(elements, properties);
              } else {
                importIssueFollowupConcatMapping.put(elements,  properties);
              }
              
            } else {
              // Import element mapping
              elementName = elementName.replace('.', '/');
              
              if (TEAMMATE_TEST_PLAN.equals(objectType)) {
                if (importTestMapping.get(elementName) != null) {
                  log.warn("Discarding duplicate TeamMate XML element '" + elementName + "' mapping on line " + cnt + ":  " + line);
                } else {
                  importTestMapping.put(elementName, properties);
                }
              } else if (TEAMMATE_ISSUE.equals(objectType)) {
                if (importIssueMapping.get(elementName) != null) {
                  log.warn("Discarding duplicate TeamMate XML element '" + elementName + "' mapping on line " + cnt + ":  " + line);
                } else {
                  importIssueMapping.put(elementName, properties);
                }
              } else if (TEAMMATE_ISSUE_IMPACT.equals(objectType)) {
                if (importIssueImpactMapping.get(elementName) != null) {
                  log.warn("Discarding duplicate TeamMate XML element '" + elementName + "' mapping on line " + cnt + ":  " + line);
                } else {
                  importIssueImpactMapping.put(elementName, properties); 
                }
              } else {
            	  if (importIssueFollowupMapping.get(elementName) != null) {
            		  log.warn("Discarding duplicate TeamMate XML element '" + elementName + "' mapping on line " + cnt + ":  " + line);
            	  } else {
            		  importIssueFollowupMapping.put(elementName, properties);
            	  }
              }
            }
          }
        }
        
        line = bufferedReader.readLine();
        cnt++;
      }
      // The timestamp is set only after the whole file parsed. This is what lets a failed load be
      // retried on the next call.
      timestamp = configFile.getLatestVersion().getModifiedDate();
      
      log.debug("Used TeamMate Configuration file last modified @ " + timestamp);
      if (log.isDebugEnabled()) {
        log.debug("Export Test Mapping:\r\n" + mappingToString(exportTestMapping));
        log.debug("Import Test Mapping:\r\n" + mappingToString(importTestMapping));
        log.debug("Import Issue Mapping:\r\n" + mappingToString(importIssueMapping));
        log.debug("Import Issue Impact Mapping:\r\n" + mappingToString(importIssueImpactMapping));
        log.debug("Import Issue Followup Mapping:\r\n" + mappingToString(importIssueFollowupMapping));
        log.debug("Special Settings Mapping:\r\n" + mappingToString(specialSettings));
        log.debug("Default Value Mapping:\r\n" + mappingToString(defaultMappings));
        log.debug("Project Id Property Path:  " + Arrays.toString(projectIdPropertyPath));
      }
    } catch (Exception e) {
      log.error(e);
      throw new ConfigurationException("Failed to refresh the configuration", e);
    }
  }
  
  /**
   * An unknown type gets a fresh empty map that is not kept, so changes to it are lost. Known
   * types get the live internal map.
   */
  public static synchronized Map getConcatImportElementMapping(String elementType) throws ConfigurationException {
    
    if (TEAMMATE_TEST_PLAN.equals(elementType)) {
      return importTestConcatMapping;
    } else if (TEAMMATE_ISSUE.equals(elementType)) {
      return importIssueConcatMapping;
    } else if (TEAMMATE_ISSUE_IMPACT.equals(elementType)) {
      return importIssueImpactConcatMapping;
    } else if (TEAMMATE_ISSUE_FOLLOWUP.equals(elementType)) {
    	return importIssueFollowupConcatMapping;
    } else {
      return new HashMap();
    }
  }
  
  public static synchronized Map getImportElementMapping(String elementType) throws ConfigurationException {
    if (TEAMMATE_TEST_PLAN.equals(elementType)) {
      return importTestMapping;
    } else if (TEAMMATE_ISSUE.equals(elementType)) {
      return importIssueMapping;
    } else if (TEAMMATE_ISSUE_IMPACT.equals(elementType)) {
      return importIssueImpactMapping;
    } else if (TEAMMATE_ISSUE_FOLLOWUP.equals(elementType)) {
      return importIssueFollowupMapping;
    } else {
      return new HashMap();
    }
  }
  
  /**
   * Retrieve the mapping for specified TeamMate XML element
   * @param elementName the XML element name
   * @param elementType the element type - ISSUE, TEST PLAN, ISSUE IMPACT, ISSUE FOLLOWUP
   * @param dataDirection the direction - EXPORT or IMPORT
   * @param request the HTTP request object
   * @return Collection of mapped properties
   * @throws ConfigurationException
   */
  public static List getElementMapping(String elementName, 
                                       String elementType, 
                                       String dataDirection, 
                                       HttpServletRequest request) 
                                       throws ConfigurationException {
    // For EXPORT, elementType is ignored. The result is null for an unknown direction, an unknown
    // type or an unmapped element.
    List list = null;
    if (TEAMMATE_EXPORT.equals(dataDirection)) {
      // export data direction
      return getExportTestElementMapping(elementName, request);
    } else if (TEAMMATE_IMPORT.equals(dataDirection)) {
      // import data direction
      if (TEAMMATE_TEST_PLAN.equals(elementType)) {
        return getImportTestElementMapping(elementName, request);
      } else if (TEAMMATE_ISSUE.equals(elementType)) {
        return getImportIssueElementMapping(elementName, request);
      } else if (TEAMMATE_ISSUE_IMPACT.equals(elementType)) {
        return getImportIssueImpactElementMapping(elementName, request);
      } else if (TEAMMATE_ISSUE_FOLLOWUP.equals(elementType)) {
        return getImportIssueFollowupElementMapping(elementName, request);
      }
    }
    return list;
  }
  
  /**
   * Retrieve the export mapping for test element with specified name
   * @param elementName the name of XML element
   * @param request the HTTP request object
   * @return Collection of mapped properties
   * @throws ConfigurationException
   */
  public static synchronized List getExportTestElementMapping(String elementName, HttpServletRequest request) throws ConfigurationException {
    // Reads the map as last loaded. This method does not call checkForRefresh, and the map is null
    // until the first load. The result is null when the element has no mapping.
    return (List) exportTestMapping.get(elementName);
  }
  
  /**
   * Retrieve the import mapping for test element with specified name
   * @param elementName the name of XML element
   * @param request the HTTP request object
   * @return Collection of mapped properties
   * @throws ConfigurationException
   */
  public static synchronized List getImportTestElementMapping(String elementName, HttpServletRequest request) throws ConfigurationException {
    return (List) importTestMapping.get(elementName);
  }
  
  /**
   * Retrieve the import mapping for issue element with specified name
   * @param elementName the name of XML element
   * @param request the HTTP request object
   * @return Collection of mapped properties
   * @throws ConfigurationException
   */
  public static synchronized List getImportIssueElementMapping(String elementName, HttpServletRequest request) throws ConfigurationException {
    return (List) importIssueMapping.get(elementName);
  }
  
  /**
   * Retrieve the import mapping for issue impact element with specified name
   * @param elementName the name of XML element
   * @param request the HTTP request object
   * @return Collection of mapped properties
   * @throws ConfigurationException
   */
  public static synchronized List getImportIssueImpactElementMapping(String elementName, HttpServletRequest request) throws ConfigurationException {
    return (List) importIssueImpactMapping.get(elementName);
  }
  
  public static synchronized String getIssueIdBundleMapping(HttpServletRequest request) throws ConfigurationException {
	  return (String)specialSettings.get(ISSUE_ID_BUNDLE);
  }
 
  public static synchronized List getImportIssueFollowupElementMapping(String elementName, HttpServletRequest request) throws ConfigurationException {
    return (List) importIssueFollowupMapping.get(elementName);
  }

  
  /**
   * If the list of special settings keys does not contain the key, 
   * it is treated as property to object type mapping and returned false. 
   * @param firstValue the first value of a configuration line
   * @return true if the value is a special setting key
   */
  private static boolean isSpecialSetting(String firstValue) {
    // Only keys listed here are stored in specialSettings. A new setting must be added here, or
    // its lines fall through to the EXPORT/IMPORT check and fail with "Invalid value". PROJECT ID
    // and DEFAULT_MAPPING are handled separately and must not be listed.
    if (EXPORT_FLAG_BUNDLE_NAME.equals(firstValue)) return true;
    if (EXPORT_FLAG_PROPERTY_NAME.equals(firstValue)) return true;
    if (EXPORT_FLAG_PROPERTY_VALUE.equals(firstValue)) return true;
    if (ENABLE_TESTS_WITHOUT_RESULTS_OPTION.equals(firstValue)) return true;
    if (TEST_RESULT_NAMING_CONVENTION.equals(firstValue)) return true;
    if (ISSUE_NAMING_CONVENTION.equals(firstValue)) return true;
    if (ACTION_ITEM_NAMING_CONVENTION.equals(firstValue)) return true;
    if (DEFAULT_IMPORT_USER_NAME.equals(firstValue)) return true;
    if (REQUIRED_ACTOR_FIELDS.equals(firstValue)) return true;
    if (HTML_FIELDS.equals(firstValue)) return true;
    if (ATTACH_ALL_RICH_TEXT.equals(firstValue)) return true;
    if (ISSUE_ID_BUNDLE.equals(firstValue)) return true;
    if (ISSUE_LINKING_RULE.equals(firstValue)) return true;
    if (ATTACHMENT_LINKING_RULE.equals(firstValue)) return true;
    if (CUSTOM_XSLT_FILE_PATH.equals(firstValue)) return true;
    if (ENABLE_ATTACHMENT_EXPORT.equals(firstValue)) return true;
    
    return false;
  }
  
  /**
   * Identify if the option 'create tests without result' is enabled.
   * @param request the HTTP request
   * @return true or false
   * @throws ConfigurationException when configuration invalid
   */
  public static synchronized boolean isTestsWithoutResultsOptionEnabled(HttpServletRequest request) throws ConfigurationException {
	// The option defaults to enabled. Only "false", in any case, turns it off, and any other value
	// leaves it on.
	boolean enabled = true;
    checkForRefresh(request);
    String value = (String)specialSettings.get(ENABLE_TESTS_WITHOUT_RESULTS_OPTION);
    
    if(value != null){
    	if(value.equalsIgnoreCase("false"))
    		enabled = false;
    }
    return enabled;
  }
  
  /**
   * Identify if the option 'export attachments' is enabled.
   * @param request the HTTP request
   * @return true or false
   * @throws ConfigurationException when configuration invalid
   */
  public static synchronized boolean isExportAttachmentsOptionEnabled(HttpServletRequest request) throws ConfigurationException {
	boolean enabled = true;
    checkForRefresh(request);
    String value = (String)specialSettings.get(ENABLE_ATTACHMENT_EXPORT);
    
    if(value != null){
    	if(value.equalsIgnoreCase("false"))
    		enabled = false;
    }
    return enabled;
  }
  
  /**
   * Identifies whether ALL rich text attachment is enabled or disabled.
   * @param request the HTTP request
   * @return true or false
   * @throws ConfigurationException
   */
  public static synchronized boolean isAttachAllRichTextEnabled(HttpServletRequest request) throws ConfigurationException {
	// Boolean parsing gives true only for "true" in any case, so an absent value means disabled.
	// This is the opposite default to the options above. This method does not call
	// checkForRefresh.
	String value = (String)specialSettings.get(ATTACH_ALL_RICH_TEXT);
	return (new Boolean(value)).booleanValue();
  }
  
  /**
   * Identify if the special option for export flag is enabled in the configuration
   * @param request the HTTP request object
   * @return true or false
   * @throws ConfigurationException 
   */
  public static synchronized boolean isExportFlagOptionEnabled(HttpServletRequest request) throws ConfigurationException {
    checkForRefresh(request);
    
    String bundleName = (String)specialSettings.get(EXPORT_FLAG_BUNDLE_NAME);
    String propertyName = (String)specialSettings.get(EXPORT_FLAG_PROPERTY_NAME);
    String propertyValue = (String)specialSettings.get(EXPORT_FLAG_PROPERTY_VALUE);
    
    // All three export-flag settings must pass StringUtil.isGood. If any one fails, the option is
    // off.
    if (!StringUtil.isGood(bundleName)
        || !StringUtil.isGood(propertyName)
        || !StringUtil.isGood(propertyValue)) {
      return false;
    }
    
    return true;
  }
  
  /**
   * @param request the HTTP request object
   * @return the special export flag bundle name 
   * @throws ConfigurationException 
   */
  public static synchronized String getExportFlagBundleName(HttpServletRequest request) throws ConfigurationException {
    return (String)specialSettings.get(EXPORT_FLAG_BUNDLE_NAME);
  }
  
  /**
   * @param request the HTTP request object
   * @return the special export property name
   * @throws ConfigurationException 
   */
  public static synchronized String getExportFlagPropertyName(HttpServletRequest request) throws ConfigurationException {
    return (String)specialSettings.get(EXPORT_FLAG_PROPERTY_NAME);
  }
  
  /**
   * @param request the HTTP request object
   * @return the special export property value
   * @throws ConfigurationException 
   */
  public static synchronized String getExportFlagPropertyValue(HttpServletRequest request) throws ConfigurationException {
    return (String)specialSettings.get(EXPORT_FLAG_PROPERTY_VALUE);
  }
  
  /**
   * @param request the HTTP request object
   * @return the special export property path
   * @throws ConfigurationException 
   */
  public static String getExportFlagPropertyPath(HttpServletRequest request) throws ConfigurationException {
    // With bundle "B" and property "P" this gives "SOXTest.B.P". An absent part appears as the
    // text "null".
    return new StringBuilder("SOXTest.").append(getExportFlagBundleName(request)).append(".").append(getExportFlagPropertyName(request)).toString();
  }
  
  
  /**
   * @param request the HTTP request object
   * @return the special setting for test result naming convention 
   * @throws ConfigurationException 
   */
  public static synchronized String getTestResultNamingConvention(HttpServletRequest request) throws ConfigurationException {
    return (String)specialSettings.get(TEST_RESULT_NAMING_CONVENTION);
  }
  
  /**
   * @param request the HTTP request object
   * @return the special setting for issue naming convention 
   * @throws ConfigurationException 
   */
  public static synchronized String getIssueNamingConvention(HttpServletRequest request) throws ConfigurationException {
    return (String)specialSettings.get(ISSUE_NAMING_CONVENTION);
  }
  
  /**
   * @param request the HTTP request object
   * @return the special setting for issue linking rule
   * @throws ConfigurationException
   */
  public static synchronized String getIssueLinkingRule(HttpServletRequest request) throws ConfigurationException {
	// When the setting is absent, the rule defaults to "SOXTestResult". The value is trimmed
	// either way.
	String result = (String) specialSettings.get(ISSUE_LINKING_RULE);
	if (result == null) {
	  result = "SOXTestResult";
	}
    return result.trim();
  }
  
  /**
   * @param request the HTTP request object
   * @return the special setting for attachment linking rule
   * @throws ConfigurationException
   */
  public static synchronized String getAttachmentLinkingRule(HttpServletRequest request) throws ConfigurationException {
	// As with the issue linking rule, an absent setting defaults to "SOXTestResult".
	String result = (String) specialSettings.get(ATTACHMENT_LINKING_RULE);
	if (result == null) {
	  result = "SOXTestResult";
	}
    return result.trim();
  }
  
  /**
   * @param request the HTTP request object
   * @return the special setting for action item naming convention 
   * @throws ConfigurationException 
   */
  public static synchronized String getActionItemNamingConvention(HttpServletRequest request) throws ConfigurationException {
    return (String)specialSettings.get(ACTION_ITEM_NAMING_CONVENTION);
  }
  
  /**
   * @param objectTypeName the object type name
   * @param request the HTTP request object
   * @return Naming convention for given object type
   * @throws ConfigurationException when no naming convention is defined for the object type
   */
  public static String getNamingConvention(String objectTypeName, HttpServletRequest request) throws ConfigurationException {
    // Only SOXTestResult, SOXIssue and SOXTask have naming conventions. Any other type throws.
    if ("SOXTestResult".equals(objectTypeName)) {
      return getTestResultNamingConvention(request);
    } else if ("SOXIssue".equals(objectTypeName)) {
      return getIssueNamingConvention(request);
    } else if ("SOXTask".equals(objectTypeName)) {
      return getActionItemNamingConvention(request);
    } else {
      throw new ConfigurationException("No TeamMate naming convention defined for object type:  " + objectTypeName);
    }
  }
  
  /**
   * @param request the HTTP request object
   * @return the default import user name
   * @throws ConfigurationException 
   */
  public static synchronized String getDefaultImportUserName(HttpServletRequest request) throws ConfigurationException {
    return (String)specialSettings.get(DEFAULT_IMPORT_USER_NAME);
  }
  
  /**
   * Returns the list of object properties that are used to identify 
   * the landmark property for Actor selection
   * @param request the HTTP request object
   * @return List of Java properties
   * @throws ConfigurationException 
   */
  public static synchronized List getRequiredActorFields(HttpServletRequest request) throws ConfigurationException {
    // Both the single-value and the list form are accepted. When the setting is absent, the
    // returned list holds one null element.
    Object obj = specialSettings.get(REQUIRED_ACTOR_FIELDS);
    if (obj instanceof List){
      return (List)obj;
    } else {
      List temp = new ArrayList();
      temp.add(obj);
      return temp;
    }
  }
  
  /**
   * Returns the list of field names that are required to contain valid HTML markup.
   * @param request the HTTP request object
   * @return List of HTML property paths
   * @throws ConfigurationException 
   */
  public static synchronized List getHtmlFields(HttpServletRequest request) throws ConfigurationException {
    // Same rule as getRequiredActorFields: a single value is wrapped in a list, and an absent
    // setting gives a list holding one null.
    Object obj = specialSettings.get(HTML_FIELDS);
    if (obj instanceof List){
      return (List)obj;
    } else {
      List temp = new ArrayList();
      temp.add(obj);
      return temp;
    }
  }
  
  /**
   * Retrieve the default values for Java bean properties
   * @param propertyPath the path to property like this: "SOXIssue.AccessIssueTitleandDescription.DetailedDescription"
   * @param request the HTTP request object
   * @return the default value set in configuration file  
   * @throws ConfigurationException 
   */
  public static synchronized String getDefaultPropertyValue(String propertyPath, HttpServletRequest request) throws ConfigurationException {
    // The key is the exact path text from the DEFAULT_MAPPING line. The result is null when no
    // default is set.
    return (String)defaultMappings.get(propertyPath);
  }
  
  /**
   * @param request the HTTP request object
   * @return the Java object type name defined in the configuration as a landmark of Project Id
   * @throws ConfigurationException 
   */
  public static synchronized String getProjectIdObjectTypeName(HttpServletRequest request) throws ConfigurationException {
    return projectIdPropertyPath[0];
  }
  
  /**
   * @param request the HTTP request object
   * @return the Bundle name defined in the configuration as a landmark of Project Id
   * @throws ConfigurationException 
   */
  public static synchronized String getProjectIdBundleTypeName(HttpServletRequest request) throws ConfigurationException {
    return projectIdPropertyPath[1];
  }
  
  /**
   * @param request the HTTP request object
   * @return the Property name defined in the configuration as a landmark of Project Id
   * @throws ConfigurationException 
   */
  public static synchronized String getProjectIdPropertyTypeName(HttpServletRequest request) throws ConfigurationException {
    return projectIdPropertyPath[2];
  }
  
  /**
   * Used only for debug output. Keys are cast to String, so the concat maps, whose keys are Lists,
   * are not passed here. The key order follows HashMap order.
   */
  private static String mappingToString(Map map) {
    StringBuffer buffer = new StringBuffer();
    Iterator itr = map.keySet().iterator();
    while (itr.hasNext()) {
      String key = (String)itr.next();
      Object value = map.get(key);
      if (value instanceof List) {
        List list = (List)value;
        buffer.append(key).append(":  ");
        int size = list.size();
        for (int i = 0; i < size; i++) {
          buffer.append(list.get(i));
          if (i < (size - 1)) {
            buffer.append(", ");
          }
        }
      } else {
        buffer.append(key).append(":  ").append(value);
      }
      buffer.append("\r\n");
    }
    return buffer.toString();
  }
  
  /**
   * The literal equals the CUSTOM_XSLT_FILE_PATH key. The result is null when the setting is
   * absent.
   */
  public static synchronized String getCustomXSLTFilePath(){
		return (String)specialSettings.get("CUSTOM_XSLT_FILE_PATH");
  }
}
