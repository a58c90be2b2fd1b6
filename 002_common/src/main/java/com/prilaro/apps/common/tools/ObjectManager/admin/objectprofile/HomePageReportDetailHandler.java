package com.prilaro.apps.common.tools.ObjectManager.admin.objectprofile;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler;
import com.prilaro.aurora.util.StringUtil;
import com.prilaro.sdk.admin.objectprofile.ObjectProfile;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileId;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileResourceAssociation;
import com.prilaro.sdk.admin.registry.Registry;
import com.prilaro.sdk.admin.registry.RegistryEntrySummary;
import com.prilaro.sdk.repository.ResourceSummary;

import java.io.Writer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;

/**
 * HomePageReportDetailHandler is the utility class that provides the methods for loading/exporting
 * the HomePageReport configuration.
 * 
 * XML Output: 
 * <homePageReport type="" name=""/>
 * 
 */
public class HomePageReportDetailHandler extends AbstractObjectManagerHandler
{
	// XML configuration elements
	public static final String XML_CONFIG_HOME_PAGE_REPORT 			= "homePageReport";
	public static final String XML_CONFIG_REPORT		 			= "report";
	
	public static final String PREDEFINED_REPORT_TYPE			= "Predefined";
	public static final String LISTING_REPORT_TYPE				= "Listing";
	public static final String EMBEDDED_REPORT_TYPE				= "Embedded";	
	
	private String attrReportType;
	private String attrReportName;
	
	/**
	 * Instantiates a new home page report detail handler.
	 * 
	 * @param session
	 *            the ObjectManager session.
	 * @param documentLocator
	 *            the document locator.
	 */
	public HomePageReportDetailHandler(ObjectManagerSession session, Locator documentLocator) 
	{
		super(session, documentLocator, TYPE_OBJECT);
	}

	public String getDTD() 
	{
		StringBuffer sbDTDElements = new StringBuffer();
		sbDTDElements.append("<!ELEMENT " + XML_CONFIG_HOME_PAGE_REPORT + " EMPTY>");
		sbDTDElements.append("\r\n");
		sbDTDElements.append("<!ATTLIST " + XML_CONFIG_HOME_PAGE_REPORT + " type CDATA #REQUIRED>\r\n");
		sbDTDElements.append("<!ATTLIST " + XML_CONFIG_HOME_PAGE_REPORT + " name CDATA #REQUIRED>\r\n");
		return sbDTDElements.toString();
	}

	public String getDTDElement() 
	{
		return XML_CONFIG_HOME_PAGE_REPORT;
	}

	public String getId() 
	{
		return XML_CONFIG_HOME_PAGE_REPORT;
	}

	@Override
	protected void clearAll() 
	{
		attrReportType = null;	
		attrReportName = null;
	}
	/**
	 * Converts the HomePageReport to XML form.
	 * 
	 * @param summary
	 *            the resource summary
	 * @param reportType
	 *            the reportType( listing,embedded and predefined)
	 * @param xmlOutput
	 *            the stream
	 * @param padIndex
	 *            the pad index
	 * 
	 * @throws Throwable
	 *             the throwable exception
	 */
	protected void toXML(ResourceSummary summary, int reportType, Writer xmlOutput, int padIndex) 
		throws Throwable
	{
		String value = summary.getFullPath();
		value = getReportName(value);
		toXML(value, reportType, xmlOutput,	padIndex);
	}
	
	/**
	 * Converts the HomePageReport to XML form.
	 * 
	 * @param value
	 *            the name
	 * @param reportType
	 *            the reportType( listing,embedded and predefined)
	 * @param xmlOutput
	 *            the stream
	 * @param padIndex
	 *            the pad index
	 * 
	 * @throws Throwable
	 *             the throwable exception
	 */
	protected void toXML(String value, int reportType, Writer xmlOutput, int padIndex) 
		throws Throwable
	{
		writeElementStart(xmlOutput, XML_CONFIG_HOME_PAGE_REPORT, padIndex + 1, false);
		String type = "";
		// Only these three codes map to a type. Any other code writes an empty type attribute.
		// Listing and embedded use the same codes that verifyReport passes to
		// getResourceAssociations.
		if(reportType == 4)
			type = LISTING_REPORT_TYPE;
		else if(reportType == 8)
			type = EMBEDDED_REPORT_TYPE;
		else if(reportType == 0)
			type = PREDEFINED_REPORT_TYPE;
		writeAttribute(xmlOutput, "type", type, padIndex + 1);
		writeAttribute(xmlOutput, "name", value, padIndex + 1);
		writeElementEnd(xmlOutput, XML_CONFIG_HOME_PAGE_REPORT, padIndex, false, false);
	}
	
	@Override
	protected void readXML(String namespaceURI, String localName, String qName, Attributes attrList) 
	{
		readAndValidateXMLData(attrList);

		// do not process this element any further when only validating
		if (isValidateMode())
			return;
		try
		{
			// listing and embedded reports
			if(!PREDEFINED_REPORT_TYPE.equals(attrReportType))
			{
				List<ResourceSummary> existingReports = getHomePageReportsHandler().getReports();
				boolean reportExists = false;
				// The loop does not stop at the first match, so every report whose stripped name
				// matches is registered.
				for (ResourceSummary summary : existingReports)
				{
					String reportFullPath = summary.getFullPath();
					reportFullPath = getReportName(reportFullPath);
					if(reportFullPath.equals(attrReportName))
					{
						reportExists = true;
						if(LISTING_REPORT_TYPE.equals(attrReportType))
						{			
							// A false result means a listing report id was already set, and it is
							// reported as a duplicate entry.
							if(!getHomePageReportsHandler().setListingReportId(summary.getResourceId()))
							{
								String[] args = {"Listing Report", summary.getName()};
								validationError(getMessage("com.om.duplicate.entry", args));
					
							}
						}
						if(EMBEDDED_REPORT_TYPE.equals(attrReportType))
						{			
							if(!getHomePageReportsHandler().setEmbeddedReportId(summary.getResourceId()))
							{
								String[] args = {"Embedded Report", summary.getName()};
								validationError(getMessage("com.om.duplicate.entry", args));
					
							}
						}
					}
				}
				// A name that matches no existing report is a validation error. The return keeps
				// the registry path below from running for these types.
				if(!reportExists)
				{
					String[] args = {XML_CONFIG_REPORT, attrReportName};
					validationError(getMessage("com.om.validation.homepage.invalid.report", args));
				}
				return;
			}
				
			// predefined report: stored in the registry
			ObjectProfile objectProfile = getObjectProfile();
			// The registry key is per object profile name. The lookup falls back to an empty
			// string when the entry is absent.
			String predefinedListRegPath = "/OpenPages/Applications/GRCM/Home Page/" + objectProfile.getName() + "/Items";
			String value = Registry.getStringValue(predefinedListRegPath, "");
			// The registry is written only when the stored value differs, and only in load mode.
			if(!attrReportName.equals(value)) 
			{
				RegistryEntrySummary hpReportSummary = new RegistryEntrySummary();
				Map<String, RegistryEntrySummary> registryEntries = new HashMap<String, RegistryEntrySummary>();
				hpReportSummary.setValue(attrReportName);
				registryEntries.put(predefinedListRegPath, hpReportSummary);
				try
				{
					if(isLoadMode())
						getAdminService().saveEntries(registryEntries);
				}
				catch (Exception e)
				{
					exceptionError(getMessage("com.om.error.general.exception", e.getMessage()), e);
				}
			}
		}
		catch (Exception e)
		{
			exceptionError(getMessage("com.om.error.general.exception", e.getMessage()), e);
		}
	}


	@Override
	@SuppressWarnings("unchecked")
	protected void verifyContent() 
	{
		try
		{
			// Predefined reports are not verified; only listing and embedded reports are checked
			// against the stored profile.
			if(!PREDEFINED_REPORT_TYPE.equals(attrReportType))
			{
				List<ResourceSummary> existingReports = getHomePageReportsHandler().getReports();
				for (ResourceSummary summary : existingReports)
				{
					String reportFullPath = summary.getFullPath();
					reportFullPath = getReportName(reportFullPath);
					if(reportFullPath.equals(attrReportName))
					{
						verifyReport(attrReportType, attrReportName, summary);
					}
				} 
			}
		}
		catch (Exception e)
		{
			exceptionError(getMessage("com.om.error.general.exception", e.getMessage()), e);
		}
	}

	/**
	 * Verifies if the report exists with in the ObjectProfile 
	 * 
	 * @param reportType
	 *            the reportType(Listing/Embedded)
	 * @param reportName
	 *            the report name
	 * @param summary
	 *            the ResourceSummary instance
	 * 
	 * @throws Exception
	 *             the exeception throws                     
	 */
	private void verifyReport(String reportType, String reportName, ResourceSummary summary) throws Exception 
	{
		ObjectProfile objectProfile = getObjectProfile();
		ObjectProfileId profileId = objectProfile.getObjectProfileId();
		// The profile is re-read from the admin service by id, so verification checks the stored
		// associations rather than the in-memory profile.
		ObjectProfile existingObjectProfile = getAdminService().getObjectProfile(profileId);
		if(LISTING_REPORT_TYPE.equals(reportType))
		{
			List<ObjectProfileResourceAssociation> resourcesAssociations =  existingObjectProfile.getResourceAssociations(4);
			if(!isReportExists(summary, resourcesAssociations))
				displayVerificationErrorMessage(reportName);
		}
		if(EMBEDDED_REPORT_TYPE.equals(reportType))
		{
			List<ObjectProfileResourceAssociation> resourcesAssociations =  existingObjectProfile.getResourceAssociations(8);
			if(!isReportExists(summary, resourcesAssociations))
				displayVerificationErrorMessage(reportName);
		}			
	}
	/**
	 * Display verification error message 
	 * 
	 * @param reportName
	 *            the report name
	 */
	private void displayVerificationErrorMessage(String reportName) 
	{
		String[] args = {XML_CONFIG_REPORT, "name", reportName};
		verificationError(getMessage("com.om.verification.object.doesnot.verify", args));
	}
	
	/**
	 * Get the report name 
	 * 
	 * @param reportFullPath
	 *            the full path of the report
	 * @return the report name
	 */
	private String getReportName(String reportFullPath)
	{
		// An unusable path yields an empty name. Otherwise every occurrence of the prefix is
		// removed after the extension step. For example,
		// "/_cw_channels/Reporting/SOX/Team/Summary" becomes "/Team/Summary".
		String reportName = "";
		if (StringUtil.isGood(reportFullPath))
		{
			reportFullPath = StringUtil.removeExtension(reportFullPath);
			reportName = reportFullPath.replace("/_cw_channels/Reporting/SOX","");
		}
		return reportName;
	}
	/**
	 * Gets the home page reports handler.
	 * 
	 * @return the home page reports handler
	 */
	private HomePageReportsHandler getHomePageReportsHandler()
	{
		return (HomePageReportsHandler)getParentHandler();
	}
	
	/**
	 * Gets the object profile.
	 * 
	 * @return the object profile
	 */
	private ObjectProfile getObjectProfile()
	{
		return getHomePageReportsHandler().getObjectProfile();
	}
	
	/**
	 * Check if the report exists.
	 * 
	 * @param summary
	 *            the ResourceSummary instance
	 * @param resourcesAssociations
	 *            the List of ObjectProfileResourceAssociation
	 * 
	 * @return true or false
	 */
	private boolean isReportExists(ResourceSummary summary,
								List<ObjectProfileResourceAssociation> resourcesAssociations) 
	{
		// Any match sets the flag. An empty association list gives false.
		boolean resourceExists = false;
		for (ObjectProfileResourceAssociation resourceAssociation : resourcesAssociations) 
		{
			if(summary.getResourceId().equals(resourceAssociation.getResourceId()))
				resourceExists = true;
		}
		return resourceExists;
	}
	/**
	 * read and validate the XML data.
	 * 
	 * @param attrList
	 *            the List of xml attributes.
	 */
	private void readAndValidateXMLData(Attributes attrList) 
	{
		// Only the name is read with the extra flags; the type is read with the plain overload.
		attrReportType = getStringAttr(attrList, "type", attrReportType);
		attrReportName = getStringAttr(attrList, "name", attrReportName, false, true);
	}
}
