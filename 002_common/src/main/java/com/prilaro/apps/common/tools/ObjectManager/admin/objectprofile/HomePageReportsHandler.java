package com.prilaro.apps.common.tools.ObjectManager.admin.objectprofile;

import com.prilaro.apps.common.i18n.I18NUtil;
import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler;
import com.prilaro.apps.service.util.ObjectResourceUtil;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.admin.ProfileNotFoundException;
import com.prilaro.sdk.admin.objectprofile.ObjectProfile;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileId;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileResourceAssociation;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileResourceAssociationId;
import com.prilaro.sdk.admin.registry.Registry;
import com.prilaro.sdk.i18n.I18NOptions;
import com.prilaro.sdk.i18n.OpenpagesLocale;
import com.prilaro.sdk.metadata.FileTypeId;
import com.prilaro.sdk.metadata.FileTypeSummary;
import com.prilaro.sdk.repository.AccessDeniedException;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceNotFoundException;
import com.prilaro.sdk.repository.ResourceOptions;
import com.prilaro.sdk.repository.ResourceSummary;

import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;

/**
 * Handler for processing XML to handle the resource associations of objectProfiles 
 */

public class HomePageReportsHandler extends AbstractObjectManagerHandler {
	
	
	public static final String REGISTRY_ROOT_HOME_PAGE = "/OpenPages/Applications/GRCM/Home Page/";
	public static final String REGISTRY_HOME_PAGE_PROFILE_ITEMS = "/Items";
	public static final String REGISTRY_KEY_HOME_PAGE_MY_REPORTS_MAXSIZE = "/OpenPages/Applications/GRCM/Home Page/Maximum Reports Listing";
	public static final int MY_REPORTS_MAXSIZE_DEFAULT = 5;
	public static final String REGISTRY_KEY_HOME_PAGE_EMBEDDED_REPORTS_MAXSIZE = REGISTRY_ROOT_HOME_PAGE+ "Maximum Embedded Reports";
	public static final int EMDEDDED_REPORTS_MAXSIZE_DEFAULT = 2;
	
	public static final String  XML_CONFIG_HOME_PAGE_REPORTS = "homePageReports";
	public static final String REPORTING_ROOT_FOLDER = "/_cw_channels/Reporting";
	public static final String REPORT_ROOT_FOLDER = REPORTING_ROOT_FOLDER + "/SOX";
	public static final int predefinedReportType = 0;
	public static final int listingReportType = 4;
	public static final int embeddedReportType = 8;
	
	
	/**
	 * Set to false once an error is found; save() then reports that it cannot save and does
	 * nothing.
	 */
	private boolean isValid = true;
	// list of Home Page Reports configured for this Object Profile
	private List<ResourceSummary> homePageReports = new ArrayList<ResourceSummary>();
	/**
	 * Null until the first report id of that type is read. save() treats null the same as an empty
	 * list.
	 */
	private List<ResourceId> listingReportIds = null;
	private List<ResourceId> embeddedReportIds = null;
	private boolean attrIsExplicitListing = false;
	private FileTypeId pageTemplateFileTypeId = null;

	
	/**
	 * Constructor
	 * 
	 * @param session                        - reference to object manager session
	 * @param documentLocator                - Identifies a particular point within a SAX document. 
	 */
	public HomePageReportsHandler(ObjectManagerSession session,
			Locator documentLocator) {
		super(session, documentLocator, TYPE_OBJECT);
	}


	/**
	 * Returns DTD child elements associated with this handler
	 * 
	 * @return the DTD
	 */
	public String getDTD() {
		StringBuffer sbDTDElements = new StringBuffer();

		HomePageReportDetailHandler homePageReportDetailHandler = new HomePageReportDetailHandler(session, documentLocator);
		sbDTDElements.append("\r\n");
		sbDTDElements.append("<!ELEMENT " + XML_CONFIG_HOME_PAGE_REPORTS + " (" + homePageReportDetailHandler.getDTDElement() + ")*>"+ "\r\n");
		sbDTDElements.append("<!ATTLIST " + XML_CONFIG_HOME_PAGE_REPORTS + " explicitListing CDATA #IMPLIED>\r\n");
		sbDTDElements.append("\r\n");
		sbDTDElements.append(homePageReportDetailHandler.getDTD());
		return sbDTDElements.toString();
	}
	
	/**
	 * Returns the DTD name associated with this handler 
	 * 
	 * @return the DTD name
	 */
	public String getDTDElement() {
		return XML_CONFIG_HOME_PAGE_REPORTS;
	}
	
	/**
	 * Returns the unique Id of this handler
	 * 
	 * @return the Id
	 */
	public String getId() {
		return XML_CONFIG_HOME_PAGE_REPORTS;
	}
	
	/**
	 * Clears out resource associations associated with this handler
	 */
	protected void clearAll() {
		isValid=true;
		// The report list is cleared in place rather than replaced, so a list already returned by
		// getReports() becomes empty too.
		homePageReports.clear();
		listingReportIds = null;
		embeddedReportIds = null;
		attrIsExplicitListing = false;
		pageTemplateFileTypeId = null;
	}

	
	/**
	 * Writes XML representation of an object profile's resource association to the outputWriter.
	 * 
	 * @param objectProfile        - reference to object profile
	 * @param xmlOutput            - A filter stream for text output
	 * @param padIndex             - constant value for writing  prefix whitespace
	 * 
	 * @throws Throwable           - if the element cannot be written to the writer
	 */
	protected void toXML(ObjectProfile objectProfile, Writer xmlOutput, int padIndex) throws Throwable {
		
		getDTD();//make sure the Handlers have been registered.
		
		// For a profile named "Risk" this gives "/OpenPages/Applications/GRCM/Home
		// Page/Risk/Items". The root ends with "/" and the suffix starts with one.
		String predefinedListRegPath = REGISTRY_ROOT_HOME_PAGE + objectProfile.getName() + REGISTRY_HOME_PAGE_PROFILE_ITEMS;
		// An empty string means there are no predefined items. It counts toward the size check
		// below in the same way as an empty association list.
		String values = Registry.getStringValue(predefinedListRegPath, "");


		List<ObjectProfileResourceAssociation> listingResourceAssociations = objectProfile.getResourceAssociations(listingReportType);
		List<ObjectProfileResourceAssociation> embeddedResourceAssociations = objectProfile.getResourceAssociations(embeddedReportType);
		
		//checking size so component arn't written for each defined Object Profile
		if (values.length() > 0 || listingResourceAssociations.size() > 0 || embeddedResourceAssociations.size() > 0){
			writeElementStart(xmlOutput, XML_CONFIG_HOME_PAGE_REPORTS, padIndex, false);
			// The attribute written out is the inverse of whether BOM is enabled.
			writeAttribute(xmlOutput, "explicitListing",  Boolean.toString( !(session.getBOMUtil().isBOMEnabled())), padIndex + 1);
			writeElementEnd(xmlOutput, XML_CONFIG_HOME_PAGE_REPORTS, padIndex, false, true);

			HomePageReportDetailHandler hpRepHndlr = new HomePageReportDetailHandler(session, documentLocator);
			// Predefined items are written first, using type 0, which matches
			// predefinedReportType.
			hpRepHndlr.toXML(values, 0 , xmlOutput, padIndex);
			writeReports(xmlOutput, listingResourceAssociations, listingReportType, padIndex);
			writeReports(xmlOutput, embeddedResourceAssociations, embeddedReportType, padIndex);
			writeElementEnd(xmlOutput, XML_CONFIG_HOME_PAGE_REPORTS, padIndex, true, true);
		}
	}

	

	/**
	 * Interprets XML for an object profile's configuration and handles the resulting configuration
	 * 
	 * @param namespaceURI        - URI for the DTD
	 * @param localName           - String containing the local name of the element.
	 * @param qName               - String containing the qualified name of the element
	 * @param attrList            - list of attributes from the element
	 */
	protected void readXML(String namespaceURI, String localName, String qName, Attributes attrList) {
		readAndValidateXMLData(attrList);
		if(! isValidateMode()){
			try {
				//Get FileType that represents PageTemplate (the first one matching the extension).
				//This filetype is stored in memory to avoid retrieving all the file types in the report loop
				ArrayList fileTypes = getMetaDataService().getFileTypesByFileExtension(".pagetemplate");
				// If no file type has this extension, get(0) throws and the catch below reports it
				// as a general exception.
				FileTypeSummary pageTemplateFileType = (FileTypeSummary)fileTypes.get(0);
				pageTemplateFileTypeId = pageTemplateFileType.getFileTypeId();
				
				//default to starting Folder
				setReportSummaries(REPORT_ROOT_FOLDER);

				//look up the SOX report folder of each locale to find the Report Resource Summary
				I18NOptions i18NOptions = new I18NOptions();
				i18NOptions.setIgnoreDisabled(true);
				List<OpenpagesLocale> locales = getI18NService().getLocales(i18NOptions);
				
				for (OpenpagesLocale opLocale : locales){
					String localeCode = I18NUtil.assembleIsoCode(opLocale);
					// For any other locale, e.g. "fr_FR", the scanned folder is
					// "/_cw_channels/Reporting/fr_FR/SOX".
					if(localeCode.equalsIgnoreCase("en_US")) continue; //already did default Report root folder
					String localeReportFolderPath = REPORTING_ROOT_FOLDER + "/" + localeCode + "/SOX";
					setReportSummaries(localeReportFolderPath);
				}
			}catch (Exception e) {
				exceptionError(getMessage("com.om.error.general.exception", e.getMessage()), e);
			}
			// Any error raised while scanning folders clears the collected data and marks the
			// handler invalid, so save() refuses to write anything.
			resetOnError();
		}
		
	}

	/**
	 * Retrieves the listing and embedded report resourceSummaries from a specified repository reporting folder. 
	 * 
	 * @param reportFolderPath                        - the repository path where the source resources are
	 * 
	 * @throws Exception                              - if an error occurs while searching the repository
	 */
	private void setReportSummaries(String reportFolderPath) throws Exception {
		ResourceSummary reportFolder = null;

		try{
			ResourceId resourceId = getRepositoryService().getResourceId(reportFolderPath);
			ResourceOptions options = ObjectResourceUtil.getSummaryOptions(null, null, true);
			reportFolder = getRepositoryService().getResource(resourceId, options);
			// Access-denied and missing folders are skipped silently. Any other exception reaches
			// the catch in readXML.
			setReportSummaries(reportFolder);
		}catch (AccessDeniedException ade) {
			// The folder is not accessible; skip it and continue...
		}catch (ResourceNotFoundException nf) {
			// Not all locales will have a SOX folder; skip it and continue...
		}

	}

	/**
	 * Saves resource associations for object profiles for a given session
	 */
	protected void save() {
		if(!isValid){
			verificationError(getMessage("com.om.cannot.save", "Home Page Reports"));	
			return;
		}
		try {
			int listingReportsSize = 0;
			int embeddedReportsSize = 0;
			boolean listingReportsValid = false;
			boolean embeddedReportsValid = false;
			// Null (no element read) and an empty list are treated alike: size 0 and not valid, so
			// nothing is added for that type.
			if (listingReportIds != null && listingReportIds.size() > 0){
				listingReportsSize = listingReportIds.size();
				// The limit is inclusive: with the default of 5, five listing reports pass and six
				// raise a validation error. The embedded default is 2.
				listingReportsValid = validateReports(listingReportsSize,REGISTRY_KEY_HOME_PAGE_MY_REPORTS_MAXSIZE,MY_REPORTS_MAXSIZE_DEFAULT);

			}
			if (embeddedReportIds != null && embeddedReportIds.size() > 0){
				embeddedReportsSize = embeddedReportIds.size();
				embeddedReportsValid = validateReports(embeddedReportsSize,REGISTRY_KEY_HOME_PAGE_EMBEDDED_REPORTS_MAXSIZE,EMDEDDED_REPORTS_MAXSIZE_DEFAULT);
			}
			//get the current ObjectProfile stored in the database
			ObjectProfile objectProfile = getObjectProfile();
			ObjectProfileId objectProfileId = objectProfile.getObjectProfileId();
			// The profile is read again from the admin service so that additions and removals are
			// compared against the stored associations, not against the profile being parsed.
			ObjectProfile existingObjectProfile = getAdminService().getObjectProfile(objectProfileId);

			// Collects association ids to remove across both report types.
			List<ObjectProfileResourceAssociationId> idList = new ArrayList<ObjectProfileResourceAssociationId>();
			if (listingReportsValid){
				loadHomePageReports(objectProfileId, existingObjectProfile,idList,listingReportType,listingReportIds);
			}
			// With explicitListing set and no listing reports given, every existing listing
			// association is queued for removal, so an empty list clears that type. A non-empty
			// list that failed the size check skips both this and the load, leaving that type
			// unchanged.
			if (attrIsExplicitListing && listingReportsSize == 0){
				List<ObjectProfileResourceAssociation> reportIdAssociations = existingObjectProfile.getResourceAssociations(listingReportType);
				for(ObjectProfileResourceAssociation objectProfileResourceAssociation: reportIdAssociations){
					idList.add(objectProfileResourceAssociation.getAssociationId());
				}

			}
			if (embeddedReportsValid){
				loadHomePageReports(objectProfileId, existingObjectProfile,idList,embeddedReportType,embeddedReportIds);
			}
			if (attrIsExplicitListing && embeddedReportsSize == 0){
				List<ObjectProfileResourceAssociation> reportIdAssociations = existingObjectProfile.getResourceAssociations(embeddedReportType);
				for(ObjectProfileResourceAssociation objectProfileResourceAssociation: reportIdAssociations){
					idList.add(objectProfileResourceAssociation.getAssociationId());
				}
			}
			// Removals for both types are collected in idList and sent in one call, and only in
			// load mode. In validate mode the database is never changed.
			if (attrIsExplicitListing && idList.size() > 0  && isLoadMode()) {
				getAdminService().disassociateResourcesFromObjectProfiles(idList);
			}

		} catch(Exception e) {
			exceptionError(getMessage("com.om.error.general.exception", e.getMessage()), e);
		}
	}

	/**
	 * Returns a list of reports' resourceSummaries
	 * 
	 * @return a list of reports
	 */
	public List<ResourceSummary> getReports() {
		return this.homePageReports;
	}

	/**
	 * Returns an object profile associated with this handler
	 * 
	 * @return an ObjectProfile
	 */
	public ObjectProfile getObjectProfile() {
		return ((ObjectProfileViewProfileHandler)getParentHandler()).getObjectProfile();
	}
	/**
	 * Sets a list of listing reports based on a given resourceId
	 * 
	 * @param resourceId           - component base id
	 * 
	 * @return true                - if a listing report is successfully set
	 *         otherwise false
	 */
	public boolean setListingReportId(ResourceId resourceId) {
		// A repeated id is not added again and returns false, so the caller can report the
		// duplicate.
		if(listingReportIds == null)
			listingReportIds = new ArrayList<ResourceId>();
		boolean contains = listingReportIds.contains(resourceId);
		if(!contains)
			listingReportIds.add(resourceId);
		return !contains;
	}
	/**
	 * Sets a list of embedded reports based on a given resourceId
	 * 
	 * @param resourceId           - component base id
	 * 
	 * @return true                - if an embedded report is successfully set
	 *         otherwise false
	 */
	public boolean setEmbeddedReportId(ResourceId resourceId) {
		if(embeddedReportIds == null)
			embeddedReportIds = new ArrayList<ResourceId>();
		boolean contains = embeddedReportIds.contains(resourceId);
		if(!contains)
			embeddedReportIds.add(resourceId);
		return !contains;
	}

	/**
	 * Retrieves a list of reports and stores them into a list called, Home page Reports
	 * 
	 * @param summary              - id referencing a resource summary
	 */
	private void setReportSummaries(ResourceSummary summary){
		List<ResourceSummary> resourceSummaries = null;
		try {
			resourceSummaries = getRepositoryService().getAccessibleChildren(summary.getResourceId());
			
			
			for(ResourceSummary reportSummary : resourceSummaries) {
				if(reportSummary.getIsFolder()){
					// Subfolders are scanned recursively. An exception stops the rest of this
					// folder only, because it is caught here and not passed to the caller.
					setReportSummaries(reportSummary);
				}else if (!reportSummary.getFileTypeId().equals(pageTemplateFileTypeId)){//don't display Page Templates; these are not reports
					// A report already collected from an earlier folder or locale is reported as a
					// duplicate entry and not added again.
					if(!homePageReports.contains(reportSummary))
						homePageReports.add(reportSummary);
					else{
						//duplicate entry.
						String[] args = {"Home Page Reports",  reportSummary.getName()};
						validationError(this.getMessage("com.om.duplicate.entry", args));
						
					}
				}
			}
		}catch(Exception e) {
			exceptionError(getMessage("com.om.error.general.exception", e.getMessage()), e);
		}
	}
	/**
	 * Loads report details of an object profile such as an objectProfileId, ObjectProfileResources and reportIds
	 * as well as the reportType of a configured report 
	 * 
	 * @param objectProfileId                - id of an objectProfile
	 * @param objectProfile                  - reference to an objectProfile
	 * @param idList                         - a list of objectProfileResourceAssociationIds where
	 *                                         each objectProfileResourceAssociationId represents an association between an objectProfile and the resourceId
	 *                                         of a report added to the objectProfile
	 * @param reportType                     - type of report
	 * @param reportIds                      - List of resourceIds
	 * @throws ProfileNotFoundException      - if the profile cannot be found
	 * @throws ResourceNotFoundException     - if the created resource cannot be found
	 * @throws OpenpagesSessionException     - if error occurs with the session
	 * @throws OpenpagesServiceException     - if a service error occurs 
	 */
	private void loadHomePageReports(ObjectProfileId objectProfileId, ObjectProfile objectProfile, List<ObjectProfileResourceAssociationId> idList, int reportType, List<ResourceId> reportIds) throws ProfileNotFoundException, ResourceNotFoundException, OpenpagesSessionException, OpenpagesServiceException, Exception{
		// Only report ids not already associated with this type become new associations. Existing
		// ones are left as they are.
		List<ObjectProfileResourceAssociation> reportIdAssociations = objectProfile.getResourceAssociations(reportType);
		List<ResourceId> currentAssociatedReportIdList = new ArrayList<ResourceId>();

		for(ObjectProfileResourceAssociation asso : reportIdAssociations)
			currentAssociatedReportIdList.add(asso.getResourceId());
		List<ObjectProfileResourceAssociation> newList = new ArrayList<ObjectProfileResourceAssociation>();

		for(ResourceId reportId : reportIds) {
			// add the report if it doesn't exist already
			if(! currentAssociatedReportIdList.contains(reportId)){
				ObjectProfileResourceAssociation objectProfileResourceAssociation	= new ObjectProfileResourceAssociation();
				objectProfileResourceAssociation.setObjectProfileId(objectProfileId);
				objectProfileResourceAssociation.setResourceId(reportId);
				objectProfileResourceAssociation.setType(reportType);

				newList.add(objectProfileResourceAssociation);
			}
		}

		// New associations are written only in load mode. Validation runs still compute them so
		// that the removal ids below are gathered the same way.
		if (newList.size() > 0  && isLoadMode()){
			getAdminService().associateResourcesToObjectProfiles(newList);
		}

		// remove all the reports not associated to the Object if explicitListing attr=true
		if (attrIsExplicitListing) {
			for(ObjectProfileResourceAssociation objectProfileResourceAssociation: reportIdAssociations){
				if (! reportIds.contains(objectProfileResourceAssociation.getResourceId())){
					idList.add(objectProfileResourceAssociation.getAssociationId());
				}
			}
		}
	}
	/**
	 * Validates a set of reports based on a given maximum, registry KeyPath and default report value
	 * 
	 * @param numAdded                       - number of reports added to the profile
	 * @param keyPath                        - registry key
	 * @param defaultValue                   - default value
	 * 
	 * @return true                          - if the number of reports does not exceed the maximum,
	 *         otherwise false
	 */
	private boolean validateReports(int numAdded, String keyPath, int defaultValue) {
		// The maximum comes from the registry key, falling back to the given default when the key
		// is not set.
		int maxReports = Registry.getIntValue(keyPath,defaultValue);
		boolean valid = true;
		if (numAdded > maxReports){
			String[] args = {String.valueOf(maxReports), keyPath};
			validationError(getMessage("com.om.validation.homepage.report.invalid.maxsize", args));
			valid = false;
		}
		return valid;
	}
	
	/**
	 * Writes reports from an ojbectProfile to XML
	 * 
	 * @param xmlOutput                         - A filter stream for text output
	 * @param resourceAssociations              - List of objectProfileResourceAssociations. 
	 *                                            each association being the method's return type
	 * @param reportType                        - report type
	 * @param padIndex                          - constant value for writing  prefix whitespace
	 */
		private void writeReports(Writer xmlOutput, List<ObjectProfileResourceAssociation> resourceAssociations, int reportType, int padIndex) throws Throwable {
		try {
			for (ObjectProfileResourceAssociation resourceAssociation : resourceAssociations) {
				// Each association needs a repository lookup. The first failure stops the
				// remaining reports of this type and is reported instead of being thrown.
				ResourceSummary summary = getRepositoryService().getResourceSummary(resourceAssociation.getResourceId());
				HomePageReportDetailHandler homePageReportHandler = new HomePageReportDetailHandler(session,documentLocator);
				homePageReportHandler.toXML(summary, reportType, xmlOutput, padIndex);
			}
		} catch(Exception e) {
			exceptionError(getMessage("com.om.error.general.exception", e.getMessage()), e);
		}
	}
		/**
		 * Reads the explicitListing attribute and records whether this handler
		 * is still valid
		 * 
		 * @param attrList		         - list of attributes
		 */
	private void readAndValidateXMLData(Attributes attrList){
		// If the attribute is absent, the current value is kept, which is false after clearAll().
		attrIsExplicitListing = getBooleanAttr(attrList, "explicitListing", attrIsExplicitListing);
		// Captures errors raised so far, before the file-type and folder lookups in readXML run.
		isValid = !isInError();
	}
 
	/**
	 * Resets the object profile's handler if an error occurs during XML validation
	 */
	private void resetOnError(){
		if (isInError()){
			// clearAll() sets isValid back to true, so it must be set to false after that call.
			clearAll();
			isValid=false;
				
		}
	}	

}
