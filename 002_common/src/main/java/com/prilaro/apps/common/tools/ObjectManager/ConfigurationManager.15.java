package com.prilaro.apps.common.tools.ObjectManager;
import com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.metadata.ContentTypeSummary;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.ResourceId;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Properties;
import java.util.TreeMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.commons.logging.Log;
import org.xml.sax.Locator;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for the configuration file. load, verify and validate each pass this same instance
 * to the parser, so the counters live on the instance and add up across calls; only verify resets
 * nVerificationErrors.
 */
public class ConfigurationManager extends DefaultHandler {

    static Log logger = LoggerFactory.getLogger();

    static RepositoryService repositoryService;

    private int nonFormBasedResourceObjects = 0;
    TreeMap nonFormBasedResourceTypesTreeMap = null;
    private int resourceSetObjects = 0;
    TreeMap resourceSetParentChildTypesTreeMap = null;

    private int resourceSetObjectsCreated = 0;
    private int resourceSetObjectsUpdated = 0;
    private int resourceSetObjectsSkipped = 0;

    /** Assets whose processing is deferred until the document has been parsed. */
    private ArrayList deferredAssetList = null;    

    private String configFolderPath = null;
    private String configLabel = null;

    private boolean bVerbose;

    private boolean bVerificationMode = false;

    private boolean bValidationMode = false;

    private int nVerificationErrors = 0;

    private int nValidationErrors = 0;

    private int nExceptions = 0;

    private int nDebugExceptions = 0;

    private Locator documentLocator = null;

    private boolean bCommandLineExecution = true;

    private Properties objectManagerProps = null;

    private String mode = "";

    PrintStream sysOut = null;
    PrintStream sysErr = null;
    ByteArrayOutputStream baos = null;

    private int statusCode = 0;
    
    boolean validationResult = true;
    
    private ObjectManagerSession omSession;


	public ConfigurationManagerResult load(){

        omSession.setMode(1);

    	// Initialize the validation globals
        AbstractObjectManagerHandler.initializeValidationGlobals();        
        
    	ConfigurationManagerResult output = new ConfigurationManagerResult();
    	
    	String result = "";
	
    	try {
	
    	    mode = "Loader";

            // For this action user must be a superuser or have one of the Import Configuration
            // permission enabled.
            String[] permissions = new String[1];
            permissions[0] = "All/SOX/Administration/ImportConfiguration";
    	    if (!checkPermission(permissions, true)) {
            	printException("Must be a superuser or have '"+ permissions[0] + "' permission enabled.", null, mode);
	            // System.exit does not return, so neither the finally block nor postProcessing
	            // runs on this path.
	            System.exit(-14);        	
            }
            
            StringBuffer resultsBuffer = null;
            if (!bCommandLineExecution) {
                resultsBuffer = new StringBuffer(2048);
            }

            logStartingMessage();

            // For folder "/cfg" and label "v1" the path is "/cfg/v1-op-config.xml"; with a null
            // label it is "/cfg/op-config.xml".
            String xmlConfigFilePath = configFolderPath + "/" + 
    				(configLabel!=null ? (configLabel + "-") : "") + "op-config.xml";
    		File fileXmlConfig = new File(xmlConfigFilePath);
    		
            SAXParser saxParser = newConfigParser();

            Date startTimestamp = null;
            Date finishTimestamp = null;

            startTimestamp = new Date();
            System.out.println("\nProcessing started at " + startTimestamp.toString());

            saxParser.parse(fileXmlConfig, this);

            // Process any assets that have been deferred
            if (deferredAssetList != null) {
                if (deferredAssetList.size()>0) {
                    ProcessDeferredAssets();
                }
            }
            
            System.out.println("");

            // Output result summary.
            getCounts().printSummary(this.omSession, System.out, logger);

            // This is logged before the handler counts are added below, so it shows only the debug
            // exceptions this class counted itself.
            logger.debug("Total Debug Exceptions: " + nDebugExceptions);
            nDebugExceptions += getCounts().getDebugExceptions();
            nExceptions += getCounts().getExceptions();
            nValidationErrors += getCounts().getValidationErrors();
            nVerificationErrors += getCounts().getVerificationErrors();

            finishTimestamp = new Date();

            // Wall-clock duration in milliseconds, including the deferred asset step and the
            // summary output.
            long elapsedTime = finishTimestamp.getTime() - startTimestamp.getTime();
            System.out.println("\nProcessing finished at " + finishTimestamp.toString());
            System.out.println("Elapsed time: " + elapsedTime + " milliseconds");
            
            // If were running asynchronously, build the output message
            if (!bCommandLineExecution) {
            	//Undo the PrintStream Output Redirects
	                System.setOut(sysOut);
	                System.setErr(sysErr);
	                
	                if (baos != null) {
	                	result = baos.toString();
	                }
            }
            
            
            // Set the status code and return
            if (nDebugExceptions > 0) {
                statusCode = -13;
            }
            // The checks run from lowest to highest priority and each match overwrites the last.
            // With validation errors and exceptions both present the code ends as -11, not -12;
            // with none it stays 0.
            if (nValidationErrors > 0) {
                statusCode = -12;
            }
            if (nExceptions > 0) {
                statusCode = -11;
            }
        }
        catch (Exception e) {
    		loaderException("", e);
	        statusCode = -1;
	        output.setResult(e.toString());
	        return output;
        }
        finally {
        	// This also runs after the catch block has returned. There the exception text is kept,
        	// the captured output is appended after a newline, and the -1 status set in the catch
        	// is what gets stored.
        	if (output.getResult() == null)
        		output.setResult(result);
        	else
        		output.setResult(output.getResult() + "\n" + result);
        	output.setStatusCode(statusCode);
        	
        	postProcessing();
        	
        }
    	
    	return output;
	}
	
	/**
	 * Verifies the configuration file, if the verify command is enabled.
	 * 
	 * @return The number of errors that occured during the verification of the import file,
	 *         or -1 if an exception occurred before any error was counted
	 */
	public int verify() {
		
		// The count is reset on every call so that it reflects only this verification run.
		nVerificationErrors = 0;
		
        // Boolean parsing treats only "true" (any case) as true. A missing or different value
        // disables verify, and 0 is returned without parsing anything.
        boolean enableVerifyValue = (new Boolean(objectManagerProps.getProperty("configuration.manager.enable.command.verify"))).booleanValue();        		
		if (!enableVerifyValue) {
			System.out.println("The 'verify' option has been deprecated. Please use 'validate' or 'v' instead.");
			return nVerificationErrors;
		}
		
		omSession.setMode(3);
		
		bVerificationMode = true;
		
		mode = "Verification";

		try {

			logStartingMessage();
			
        	String[] permissions = new String[2];
    		permissions[0] = "All/SOX/Administration/ImportConfiguration";
    		permissions[1] = "All/SOX/Administration/ExportConfiguration";
        	if (!checkPermission(permissions, false))
	        {
	            printException("Must be a superuser or have '"+ permissions[0] + "' or '" + permissions[1] + "' permission enabled.", null, mode);
	            System.exit(-14);
	        }

            String xmlConfigFilePath = configFolderPath + "/" + 
					(configLabel!=null ? (configLabel + "-") : "") + "op-config.xml";
			File fileXmlConfig = new File(xmlConfigFilePath);
			
            SAXParser saxParser = newConfigParser();

            Date startTimestamp = null;
            Date finishTimestamp = null;

            startTimestamp = new Date();
            System.out.println("\nProcessing started at " + startTimestamp.toString());

            saxParser.parse(fileXmlConfig, this);
            
            System.out.println("\nSummary of verifications processed ");

            // Output result summary.
            getCounts().printSummary(this.omSession, System.out, logger);

            finishTimestamp = new Date();

            long elapsedTime = finishTimestamp.getTime() - startTimestamp.getTime();
            System.out.println("\nProcessing finished at " + finishTimestamp.toString());
            System.out.println("Elapsed time: " + elapsedTime + " milliseconds");           
			
		} catch (Exception e) {
	
			loaderException("", e);	
			// -1 is used only when no error had been counted before the exception; otherwise the
			// count reached so far is returned.
			if (nVerificationErrors==0)
				nVerificationErrors = -1;
		}
		
		return nVerificationErrors;

	}
	
	/**
	 * Runs a validating parse of the config file.
	 * 
	 * @return True if validation was successful, false if it was not.
	 */
	public boolean validate() {
		
		omSession.setMode(4);
		
		bValidationMode = true;
		mode = "Validation";
		
		// Initialize the validation globals
        AbstractObjectManagerHandler.initializeValidationGlobals();
        
        try {
        	
        	String[] permissions = new String[2];
    		permissions[0] = "All/SOX/Administration/ImportConfiguration";
    		permissions[1] = "All/SOX/Administration/ExportConfiguration";
        	if (!checkPermission(permissions, false))
	        {
	            printException("Must be a superuser or have '"+ permissions[0] + "' or '" + permissions[1] + "' permission enabled.", null, mode);
	            System.exit(-14);
	        }

        	logStartingMessage();
        	
            String xmlConfigFilePath = configFolderPath + "/" + 
					(configLabel!=null ? (configLabel + "-") : "") + "op-config.xml";
			File fileXmlConfig = new File(xmlConfigFilePath);
			
            SAXParser saxParser = newConfigParser();
            
            // Here is the validation
            saxParser.parse(fileXmlConfig, this);
        	
        }
        catch (Exception e) {
        }
                
        // Parse exceptions are ignored above, so the answer depends only on what the handlers left
        // in validationResult.
        return validationResult;
	}
	
	private static SAXParser newConfigParser() throws Exception {
		SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
		// Turns on DTD validation; validity errors go to this handler's error callbacks.
		saxParserFactory.setValidating(true);
		saxParserFactory.setNamespaceAware(false);
		// References to external general entities are not expanded while parsing.
		saxParserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		saxParserFactory.setXIncludeAware(false);
		return saxParserFactory.newSAXParser();
	}
	
	private void UpdateNonFormBasedResourceStats(long resourceType, String  contentType) {

        if (nonFormBasedResourceTypesTreeMap == null) {
            nonFormBasedResourceTypesTreeMap = new TreeMap();
        }

        if (nonFormBasedResourceTypesTreeMap != null) {

            Object key = null;

            // 2 counts folders, 1 counts files by content type
            if (resourceType == 2L) {
                // Folder counts share the map with content type names under this fixed key.
                // Resource types other than 1 and 2 are not counted.
                key = "__OPENPAGES_FOLDER_COUNT_TREE_MAP_KEY__";
            }
            else if (resourceType == 1L) {
                key = contentType;
            }

            if (key != null) {
                long counter = 0;
                Long countLong = null;
                if (nonFormBasedResourceTypesTreeMap.containsKey(key)) {
                    Object countObject = nonFormBasedResourceTypesTreeMap.get(key);
                    if (countObject instanceof Long) {
                        countLong = (Long) countObject;
                        if (countLong != null) {
                            counter = ((Long) countLong).longValue();
                        }
                    }
                }

                // A key seen for the first time starts at 1.
                counter++;
                countLong = new Long(counter);
                if (countLong != null) {
                    nonFormBasedResourceTypesTreeMap.put(key, countLong);
                }
            }
        }
    }

    private void printNonFormBasedResourceStats() {
        String summary = ""; 
        if (nonFormBasedResourceTypesTreeMap != null && nonFormBasedResourceTypesTreeMap.size() > 0) {
            Object key = null;
            Long count = null;

            // The folder count is printed first; the loop below skips its key and lists the
            // content types in the TreeMap's sorted key order.
            key = "__OPENPAGES_FOLDER_COUNT_TREE_MAP_KEY__";
            count = (Long) nonFormBasedResourceTypesTreeMap.get(key);
            if (count != null) {
                summary += "\tFolders: " + count;
            }

            Iterator iter = nonFormBasedResourceTypesTreeMap.keySet().iterator();
            while (iter.hasNext()) {
                key = iter.next();
                if (key instanceof String && !((String)key).equals("__OPENPAGES_FOLDER_COUNT_TREE_MAP_KEY__")) {
                    count = (Long) nonFormBasedResourceTypesTreeMap.get(key);
                    if (count != null) {
                        summary += "\n\t" + (String)key + " Content Types: " + count;
                    }
                }
            }
        }

        // If nothing was counted, the summary is an empty string.
        getCounts().addProcessedCount("nonFormBasedResources", 1, nonFormBasedResourceObjects, summary);
    }

    private void UpdateResourceSetStats(ResourceId parentResourceId, ResourceId childResourceId) {

        // A pair with a missing id is not counted.
        if (parentResourceId == null || childResourceId == null) return;

        String parentContentTypeName = null;
        String childContentTypeName = null;
        try {
        	ContentTypeSummary cts = repositoryService.getContentType(parentResourceId);
        	ContentTypeSummary childCts = repositoryService.getContentType(childResourceId);
            parentContentTypeName = cts.getName();
            childContentTypeName = childCts.getName();
        }
        catch (Exception e) {
            parentContentTypeName = null;
            childContentTypeName = null;
        }

        if (parentContentTypeName == null || childContentTypeName == null) return;

        if (resourceSetParentChildTypesTreeMap == null) {
            resourceSetParentChildTypesTreeMap = new TreeMap();
        }

        if (resourceSetParentChildTypesTreeMap != null) {

            Object key = null;

            // Parent and child type names "A" and "B" give the key "A --> B". Every association
            // between those two types adds to that one entry.
            key =   parentContentTypeName + " --> " + childContentTypeName;

        if (key != null) {
                long counter = 0;
                Long countLong = null;
                if (resourceSetParentChildTypesTreeMap.containsKey(key)) {
                    Object countObject = resourceSetParentChildTypesTreeMap.get(key);
                    if (countObject instanceof Long) {
                        countLong = (Long) countObject;
                        if (countLong != null) {
                            counter = ((Long) countLong).longValue();
                        }
                    }
                }

                counter++;
                countLong = new Long(counter);
                if (countLong != null) {
                    resourceSetParentChildTypesTreeMap.put(key, countLong);
                }
            }
        }
    }

    private void printResourceSetStats() {
        String resourceSetSummary = "";

        getCounts().addProcessedCount("resourceSet", 1, resourceSetObjects);
        getCounts().addCount("resourceSet", 3, resourceSetObjectsCreated);
        getCounts().addCount("resourceSet", 4, resourceSetObjectsUpdated);
        getCounts().addCount("resourceSet", -1, resourceSetObjectsSkipped);

        if (resourceSetParentChildTypesTreeMap != null && resourceSetParentChildTypesTreeMap.size() > 0) {
            Object key = null;
            Long count = null;
            Iterator iter = resourceSetParentChildTypesTreeMap.keySet().iterator();
            while (iter.hasNext()) {
                key = iter.next();
                if (key instanceof String) {
                    count = (Long) resourceSetParentChildTypesTreeMap.get(key);
                    if (count != null) {
                        // The newline goes only between entries, so the summary has no leading or
                        // trailing line break.
                        if (resourceSetSummary.length() > 0) {
                            resourceSetSummary += "\n";
                        }
                        resourceSetSummary += "\t" + (String)key + " Associations: " + count;
                    }
                }
            }
        }

        getCounts().addProcessedCount("resourceSet", 1, 0, resourceSetSummary);
    }

    /**
	 * SAX DefaultHandler method - Receive notification of beginning of an XML document.
	 * 
	 * @see org.xml.sax.ContentHandler#startDocument()
	 */
    @Override
    public void startDocument() {
        if (bVerbose) {
            System.out.println("Start of document ...");
        }

        // This runs at the start of every parse, so load, verify and validate all do the
        // pre-processing step.
        preProcessing();
    }

    /**
	 * SAX DefaultHandler method - Receive an object for locating the origin of SAX document events
	 * 
	 * @see org.xml.sax.ContentHandler#setDocumentLocator(org.xml.sax.Locator)
	 */
    @Override
	public void setDocumentLocator(Locator locator)	{
	    documentLocator = locator;
	}
	
	/**
	  * Allows other classes using this class as an embedded object 
	  * to determine whether the processing succeeded or failed.
	  */
	public boolean omProcessStatus() {
		// This reports the same flag that validate returns.
		return (validationResult);
	};	
}
