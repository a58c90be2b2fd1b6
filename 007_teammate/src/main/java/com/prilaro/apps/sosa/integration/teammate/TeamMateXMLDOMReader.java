package com.prilaro.apps.sosa.integration.teammate;

import com.prilaro.apps.common.resource.ResourceFull;
import com.prilaro.apps.common.util.BundlePropertyUtil;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.ResourceUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.sosa.SOXConfiguration;
import com.prilaro.apps.sosa.SOXObjectType;
import com.prilaro.apps.sosa.SosaClient;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.application.util.ObjectNameUtil;
import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.FileTypeId;
import com.prilaro.sdk.metadata.FileTypeSummary;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.metadata.PropertyTypeId;
import com.prilaro.sdk.repository.Bundle;
import com.prilaro.sdk.repository.CurrencyProperty;
import com.prilaro.sdk.repository.HierFindResourceOptions;
import com.prilaro.sdk.repository.NodeExistsException;
import com.prilaro.sdk.repository.Property;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceNode;
import com.prilaro.sdk.repository.ResourceNotFoundException;
import com.prilaro.sdk.repository.ResourceOptions;
import com.prilaro.sdk.repository.ResourceSummary;
import com.prilaro.sdk.repository.ResourceTypeId;
import com.prilaro.sdk.repository.SubResourceTypeId;
import com.prilaro.sdk.repository.Version;
import com.prilaro.sdk.repository.VisibilityTypeId;
import com.prilaro.sdk.search.ContentTypeCriteria;
import com.prilaro.sdk.search.QuerySortOrder;
import com.prilaro.sdk.search.SimpleCondition;
import com.prilaro.sdk.util.ZipUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.xml.XMLConstants;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamSource;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.logging.Log;
import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.DOMBuilder;
import org.jdom.input.SAXBuilder;
import org.jdom.transform.JDOMResult;
import org.jdom.transform.JDOMSource;

/**
 * Parses output from TeamMate conforming to the TeamMate TXM schema (format 8). The input is passed through the default and the
 * configured custom XSLT transformations before it is parsed.
 */
public class TeamMateXMLDOMReader {

	private static final Log log = LoggerFactory.getLogger();

	/** Maps TeamMate follow-up state codes to state names */
	public static final Map followupStateMap = new HashMap();

	static {
		followupStateMap.put("1", "Open");
		followupStateMap.put("2", "Pending");
		followupStateMap.put("13", "In Progress");
		followupStateMap.put("3", "Implemented");
		followupStateMap.put("9", "Closed-Verified");
		followupStateMap.put("10", "Closed-Not Verified");
		followupStateMap.put("11", "Closed-Management Accepts Risk");
		followupStateMap.put("12", "Closed-No Longer Applicable");
	}

	/** File type of the imported objects */
	private static final String TXT_FILE_TYPE_NAME = "txt (text/plain)";
	/** HTML files are used to store larger text fields from TeamMate */
	private static final String HTML_FILE_TYPE_NAME = "html (text/html)";

	/** Bundle map key of the list of attachments created during the import */
	private static final String BUNDLE_MAP_ATTACHMENT_LIST_KEY = "attachmentListKey";

	/** The format used by teamMate's DATE fields of which value is yyyy-MM-dd * */
	private static final DateFormat teamMateDateFormat = new SimpleDateFormat("yyyy-MM-dd");

	/** The format used by the application to create date fields (platform Locale) * */
	private static final DateFormat applicationDateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);

	/** Request attribute holding the TeamMate project ID */
	private static final String REQUEST_ATTRIBUTE_PROJECT_ID = "TeamMateProjectId";

	/** special chars in regular expression used to create naming regex */
	private static char[] specialChars = new char[] { '[', ']', '.', '(', ')' };

	/** The folder this import unzips into, one of its own below the import folder, so imports running at the same time keep apart */
	private final String importDirectory = TeamMateConstants.IMPORT_TEMPORARY_FILE_DIRECTORY + File.separator + UUID.randomUUID();

	/**
	 * Find an existing attachment by its OpenPages resource id, or by its TeamMate GUID if no resource id is given.
	 * 
	 * @param guid
	 *            The TeamMate GUID of the attachment
	 * @param resourceID
	 *            OpenPages ID of the Associated OpenPages resource
	 * 
	 * @return the existing attachment, or null if none was found by GUID
	 */
	private ResourceSummary findExistingTeamMateAttachment(String guid, ResourceId resourceID, HttpServletRequest request) throws Exception {
		ResourceSummary attachmentResource = null;
		RepositoryService repositoryService = HttpContext.getRepositoryService(request);
		if (resourceID != null) {
			attachmentResource = repositoryService.getResource(resourceID, new ResourceOptions());
		} else {
			attachmentResource = findObjectByGuid(guid, "SOXDocument", request);
		}
		return attachmentResource;
	}

	/**
	 * Find an object by its GUID. Works for SOXTestResult, SOXIssue or SOXDocument
	 * 
	 * @param guid
	 * @param objectType
	 *            - valid types: SOXTestResult, SOXIssue or SOXDocument
	 * @param request
	 * @return the most recently checked in matching object, or null if none was found
	 * @throws Exception
	 */
	private ResourceSummary findObjectByGuid(String guid, String objectType, HttpServletRequest request) throws Exception {
		ResourceSummary resource = null;

		RepositoryService repositoryService = HttpContext.getRepositoryService(request);
		MetaDataService ms = HttpContext.getMetadataService(request);

		BundleType searchBundle = null;
		PropertyTypeId propertyTypeId = null;
		ContentTypeId contentTypeId = null;

		// get the bundle and propertyTypeId depending on CT
		if (objectType.equals("SOXTestResult")) {
			searchBundle = ms.getBundleType("SOXTestResultTeammate");
			propertyTypeId = ms.getPropertyTypeId(searchBundle.getBundleTypeId(), "TeamMate ID");
			contentTypeId = ms.getContentTypeSummary("SOXTestResult").getContentTypeId();
		} else if (objectType.equals("SOXDocument")) {
			searchBundle = ms.getBundleType("SOXDocumentTeammate");
			propertyTypeId = ms.getPropertyTypeId(searchBundle.getBundleTypeId(), "TeamMate ID");
			contentTypeId = ms.getContentTypeSummary("SOXDocument").getContentTypeId();
		} else if (objectType.equals("SOXIssue")) {
			searchBundle = ms.getBundleType("SOXIssueTeammate");
			propertyTypeId = ms.getPropertyTypeId(searchBundle.getBundleTypeId(), "TeamMate ID");
			contentTypeId = ms.getContentTypeSummary("SOXIssue").getContentTypeId();
		}

		// create the search for the GUID

		HierFindResourceOptions options = new HierFindResourceOptions();
		ContentTypeCriteria criteria = new ContentTypeCriteria(contentTypeId);
		criteria.addCondition(new SimpleCondition(propertyTypeId, 1, guid));
		options.addCriteria(criteria);

		// Sort on check-in date so that we can grab the latest one
		BundleType systemBundle = ms.getBundleType("Core Attributes");
		PropertyTypeId checkInId = ms.getPropertyTypeId(systemBundle.getBundleTypeId(), "Resource Check-in Date");
		QuerySortOrder querySortOrder = new QuerySortOrder();
		querySortOrder.setPropertyTypeId(checkInId);
		querySortOrder.setDirection(2);
		options.addSortOrder(querySortOrder);

		List resourceList = repositoryService.findResources(options);

		if (resourceList.size() > 0) {
			resource = (ResourceSummary) resourceList.get(0);
		}

		return resource;
	}

	/**
	 * Convert a string into a ResourceId
	 * 
	 * @param stringResourceID
	 *            Resource ID in string form
	 * 
	 * @return ResourceId equivalent of the resourceId, or null if it is not a number
	 */
	private ResourceId getResourceIDFromString(String stringResourceID) {
		ResourceId resID = null;

		try {
			if (stringResourceID != null) {
				long resIDValue = Long.parseLong(stringResourceID);
				resID = new ResourceId(resIDValue);
			}
		} catch (NumberFormatException nfe) {
			// ignore
		}

		return resID;
	}

	/**
	 * Create or check in the attachments from a Map of attachments. If the "TeamMate ID" = "Attachment's GUID" property matches an existing
	 * attachment, check a new version of the attachment. Or else, create a new attachment with a "TeamMate ID" = "Attachment's GUID" property.
	 * Then, Checks for associations between an action item or work paper and attachments, and create links.
	 * 
	 * @param attachmentsMap
	 *            - a Map of attachments keyed by their GUID
	 * @param testResultsMap
	 *            - Map of test/test result relationships to be paired with link definitions
	 * @param teamMateLinks
	 *            - a List of Links between work papers and attachments
	 */
	private void createOrCheckInAttachments(HashMap attachmentsMap, Map testResultsMap, List teamMateLinks, HttpServletRequest request)
			throws Exception {
		String parentResourceGUID = null;
		Set guids = attachmentsMap.keySet();
		ResourceSummary parentOfAttachment = null;

		Iterator iter = guids.iterator();
		while (iter.hasNext()) {
			String guid = (String) iter.next();
			Attachment attachment = (Attachment) attachmentsMap.get(guid);
			parentOfAttachment = null;
			// Find the parent resource (Action Item or Work Paper) to which the
			// attachment belongs
			Iterator linkIterator = teamMateLinks.iterator();
			while (linkIterator.hasNext()) {
				TeamMateLink teamMateLink = (TeamMateLink) linkIterator.next();
				if (!guid.equals(teamMateLink.getTargetGuid()))
					continue;
				if (teamMateLink.getSourceObjectType().equals(TeamMateConstants.TM_OBJECT_TYPE_ISSUE) && (teamMateLink.getTargetObjectType().equals(TeamMateConstants.TM_OBJECT_TYPE_WP))) {
					parentResourceGUID = teamMateLink.getSourceGuid();
					// Find the existing Action Item
					parentOfAttachment = findObjectByGuid(parentResourceGUID, "SOXIssue", request);
					break;
				} else if (teamMateLink.getSourceObjectType().equals(TeamMateConstants.TM_OBJECT_TYPE_STEP) && (teamMateLink.getTargetObjectType().equals(TeamMateConstants.TM_OBJECT_TYPE_WP))) {
					parentResourceGUID = teamMateLink.getSourceGuid();
					// find the imported Work Paper
					TestTestResultRelationship rel = (TestTestResultRelationship) testResultsMap.get(parentResourceGUID);
					if (rel != null) {

						// if found, get the parent resource from the relationship
						// using linking rules to pick the object we want
						ResourceId parentResourceId = (ResourceId) resolveLinkingRule(rel, request).get(0);
						RepositoryService repSvc = HttpContext.getRepositoryService(request);
						parentOfAttachment = repSvc.getResource(parentResourceId, new ResourceOptions());

						break;
					}
				}
			}

			// create new attachment or check in new version of the attachment
			saveAttachment(attachment, 0, parentOfAttachment, testResultsMap, teamMateLinks, request);
		}
	}

	/**
	 * Import action Items and associated work papers and attachments from the TeamMate XML file. If import succeeds, return a List of create
	 * objects, and if parsing fails, throw a TeamMateException. The XML file uses the TeamMate TXM Schema File with Format=8.
	 * 
	 * @param fileItem
	 *            the TeamMate XML file, or a zip file containing it
	 * 
	 * @return a List of importedObjects. All of which are ResourceSummary objects unless an exception was encountered. In case of an
	 *         exception, if the exception encountered is a recoverable exception, the ResourceSummary object that could be saved is returned
	 *         along with the exception
	 * 
	 * @throws TeamMateException
	 */
	public List parseXMLStream(FileItem fileItem, boolean update, HttpServletRequest request) throws Exception {
		boolean isSystemAdminMode = HttpContext.getAdminService(request).isInSystemAdministrationMode();
		if (isSystemAdminMode) {
			throw new TeamMateException(
					"The system is in System Administration Mode. Please try after some time or contact your System Administrator.");
		}

		List newObjects = new ArrayList();

		try {
			TeamMateConfiguration.checkForRefresh(request);

			Document document = null;
			String fileName = fileItem.getName();
			String[] fileSegments = fileName.split("\\.");
			InputStream xmlFileInputStream = null;

			if (fileSegments[fileSegments.length - 1].equalsIgnoreCase("zip")) {			
				splitFilePathIntoParts(fileItem.getName());
				File tmpDir = new File(importDirectory);

				tmpDir.mkdirs();
				File zipFile = new File(tmpDir, "tmp.zip");
				if (zipFile.exists())
					zipFile.delete();
				FileOutputStream fos = new FileOutputStream(zipFile);
				try {
					fos.write(fileItem.get());
					fos.flush();
				} finally {
					fos.close();
				}

				ZipUtil.unzip("tmp.zip", importDirectory, importDirectory);
				String filePath = importDirectory + File.separator + "teammate.xml";
				xmlFileInputStream = new FileInputStream(filePath);
			} else {
				xmlFileInputStream = fileItem.getInputStream();
			}

			// build the document
			try {
				document = buildStream(xmlFileInputStream);
			} finally {
				xmlFileInputStream.close();
			}

			// apply default transform
			StreamSource streamSource = new StreamSource(new StringReader(TeamMateConfiguration.getDefaultXSLT()));
			document = applyTransform(document, streamSource);

			// apply custom transform if configured. If unable to find the XSLT
			// file, we still attempt to process the document.
			if (TeamMateConfiguration.getCustomXSLTFilePath() != null) {
				File xslt = new File(TeamMateConfiguration.getCustomXSLTFilePath());
				if (xslt.exists()) {
					StreamSource xtStreamSource = new StreamSource(xslt);
					document = applyTransform(document, xtStreamSource);
				}
			}

			Element root = document.getRootElement();

			if (!checkFormat(root))
				throw new TeamMateException("Invalid TeamMate XML file format");

			List teamMateLinks = new ArrayList();
			Map testResultsMap = new HashMap();
			HashMap attachmentMap = new HashMap();
			identifyObjectAssociations(root, attachmentMap, teamMateLinks);
			generateObjects(root, newObjects, testResultsMap, attachmentMap, teamMateLinks, update, request);
			createOrCheckInAttachments(attachmentMap, testResultsMap, teamMateLinks, request);

		} catch (TeamMateException tme) {
			if (tme.getType() == TeamMateException.TYPE_ERROR) {
				log.error("TeamMateException thrown during TeamMate Import", tme);
			}

			throw tme;
		} catch (Exception e) {
			log.error("Exception thrown during TeamMate Import", e);
			throw e;
		} finally {
			TeamMateUtil.deleteDir(new File(importDirectory));
		}

		return newObjects;
	}

	private void identifyObjectAssociations(Element currentElement, Map attachmentsMap, List teamMateLinks) {
		List children = currentElement.getChildren();
		for (Iterator itr = children.iterator(); itr.hasNext();) {
			Element nextChild = (Element) itr.next();
			String elementName = nextChild.getName();

			if ("PROJECT".equals(elementName)) {
				identifyObjectAssociations(nextChild, attachmentsMap, teamMateLinks);

			}

			else if ("LINKS".equals(elementName)) {
				// Keep searching to make links between work papers & attachments
				identifyObjectAssociations(nextChild, attachmentsMap, teamMateLinks);
			} else if ("LINK".equals(elementName)) {
				// Create a list of links; each link associates a source object with a target object.
				Element sourceElement = nextChild.getChild("SOURCE");
				Element targetElement = nextChild.getChild("TARGET");
				// if element doesn't have sourceElement and/or targetElement then skip it
				if (sourceElement == null || targetElement == null)
					continue;
				// Get the GUID and object type of both the source and target items
				String sourceObjectGUID = sourceElement.getChildText("OBJECTGUID");
				String sourceObjectType = sourceElement.getChildText("OBJECTTYPE");
				String targetObjectGUID = targetElement.getChildText("OBJECTGUID");
				String targetObjectType = targetElement.getChildText("OBJECTTYPE");
				// Create a link object and store it in the list
				TeamMateLink teamMateLink = new TeamMateLink(sourceObjectGUID, sourceObjectType, targetObjectGUID, targetObjectType);
				teamMateLinks.add(teamMateLink);
			} else if ("WORK_PAPERS".equals(elementName)) {
				// Keep looking for work papers
				identifyObjectAssociations(nextChild, attachmentsMap, teamMateLinks);
			} else if ("WORK_PAPER".equals(elementName)) {
				// This is an attachment, so let's create an Attachment object
				// and store it in a map
				String uniqueID = nextChild.getAttributeValue("UNID");
				String guid = nextChild.getAttributeValue("GUID");
				String stateString = nextChild.getChildText("STATE");
				String lastModifiedDateString = nextChild.getChildText("LMD");
				String fileElementString = nextChild.getChildText("FILE");
				String titleElementString = nextChild.getChildText("TITLE");
				String codeElementString = nextChild.getChildText("CODE");
				String title2ElementString = nextChild.getChildText("TITLE2");

				if (stateString != null) {
					Attachment attachment = new Attachment(uniqueID, guid, stateString, lastModifiedDateString, fileElementString,
							titleElementString, codeElementString, title2ElementString);
					attachmentsMap.put(guid, attachment);
				}
			}
		}
	}

	private void generateObjects(Element currentElement, List newObjects, Map testResultMap, Map attachmentsMap, List teamMateLinks,
			boolean update, HttpServletRequest request) throws Exception {
		List children = currentElement.getChildren();

		for (Iterator itr = children.iterator(); itr.hasNext();) {
			Element nextChild = (Element) itr.next();
			String elementName = nextChild.getName();

			if ("PROJECT".equals(elementName)) {
				// Let's extract the Project Id for this TeamMate project and
				// store it in a request attribute so that we can update the
				// Project Id as we import exceptions.

				String projectId = nextChild.getAttributeValue("ID");
				if (StringUtil.isGood(projectId)) {
					request.setAttribute(REQUEST_ATTRIBUTE_PROJECT_ID, projectId);
				}

				generateObjects(nextChild, newObjects, testResultMap, attachmentsMap, teamMateLinks, update, request);
			} else if ("STEP".equals(elementName)) {
				String parentUnid = nextChild.getAttributeValue("UNID");
				String guid = nextChild.getAttributeValue("GUID");
				ResourceId parentResourceId = null;
				try {
					parentResourceId = new ResourceId(Long.parseLong(parentUnid));
				} catch (java.lang.NumberFormatException nfe) {
					// parentResourceId is invalid
					addInvalidObjectError(nextChild, newObjects);

					// continue to next resource
					continue;
				}

				// forceCreate if there is a link for this guid
				boolean forceCreate = linkExists(guid, teamMateLinks);
				// create testresult
				Object newTestResult = createObject(parentResourceId, guid, nextChild, "SOXTestResult", update, newObjects,
						forceCreate, request);

				if (newTestResult instanceof ResourceSummary) {
					// store the relationship between test and testResult for
					// link definitions
					TestTestResultRelationship rel = new TestTestResultRelationship(parentResourceId, ((ResourceSummary) newTestResult)
							.getResourceId(), guid);
					indexRelationship(testResultMap, rel);

					// if the new testresult succeeded, update any parents from values in tester screen tab
					try {
						updateParentObjects(nextChild, parentResourceId, request);
					} catch (Exception e) {
						newObjects.add(e);
					}
				}
			} else if ("ISSUE".equals(elementName)) {
				String issueTitle = nextChild.getChildText("TITLE");
				Element originElement = nextChild.getChild("ORIGIN");
				// if there's no ORIGIN, skip this Issue entirely
				if (originElement == null) {
					newObjects.add(new TeamMateException(TeamMateException.TYPE_WARN, "No origin for Exception '" + issueTitle
							+ "'. Skipping Issue creation."));

					continue;
				}

				String guid = nextChild.getAttributeValue("GUID");
				String linkingRule = TeamMateConfiguration.getIssueLinkingRule(request);
				ArrayList associations = new ArrayList();

				Iterator lnkItr = teamMateLinks.iterator();
				while (lnkItr.hasNext()) {
					TeamMateLink link = (TeamMateLink) lnkItr.next();
					if (guid.equals(link.getTargetGuid())) {
						TestTestResultRelationship relationship = (TestTestResultRelationship) testResultMap.get(link.getSourceGuid());
						if (relationship == null) {
							continue;
						}

						if (linkingRule.equals("SOXTest")) {
							associations.add(relationship.getTestId());

						} else if (linkingRule.equals("SOXControl")) {
							ArrayList parentControls = TeamMateUtil.getParentControls(relationship.getTestId(), request);
							for (int i = 0; i < parentControls.size(); i++) {
								ResourceNode rn = (ResourceNode) parentControls.get(i);
								associations.add(rn.getResourceId());
							}

						}

						else {
							associations.add(relationship.getTestResultId());
						}
					}
				}

				if (associations.size() == 0) {
					newObjects.add(new TeamMateException(TeamMateException.TYPE_WARN, "Parent Object of type " + linkingRule
							+ " does not exist for Exception '" + issueTitle + "' to be linked to.  "
							+ "Skipping Issue creation."));

					continue;
				}

				ResourceId parentId = (ResourceId) associations.remove(0);

				Object newIssue = createObject(parentId, guid, nextChild, "SOXIssue", update, newObjects, true, request);
				if (newIssue instanceof ResourceSummary) {
					// Associate with secondary parent resources if there are any
					if (associations.size() > 0) {
						try {
							SosaClient.saveAssociation(associations, ((ResourceSummary) newIssue).getResourceId(), request);
						} catch (NodeExistsException nee) {
							// The parent and child are already associated
						}
					}

					// Save Action Item as task; For TeamMate the Action Items are same as Issue Tasks in OpenPages
					ResourceId issueResourceId = ((ResourceSummary) newIssue).getResourceId();
					createObject(issueResourceId, guid, nextChild, "SOXTask", update, newObjects, false, request);
				} else {
					// The parent Issue resource does not exist
					newObjects.add(new TeamMateException(TeamMateException.TYPE_WARN, "Parent Issue does not exist for Exception '"
							+ issueTitle + "'.  Skipping Action Item creation."));
				}
			} else {
				generateObjects(nextChild, newObjects, testResultMap, attachmentsMap, teamMateLinks, update, request);
			}
		}
	}

	/**
	 * Updates the parent Test and its parent Controls from the values in the TeamMate step, such as Location, Frequency, Visit and
	 * Category.
	 * 
	 * @param element
	 *            the TeamMate STEP element
	 * @param testId
	 *            the id of the parent Test
	 * @param request
	 */
	@SuppressWarnings("unchecked")
	private void updateParentObjects(Element element, ResourceId testId, HttpServletRequest request) throws Exception {

		// Retrieve all of the mappings for the TEST_PLAN object type
		Map importMap = TeamMateConfiguration.getImportElementMapping("TEST PLAN");
		HashMap objectsToUpdate = new HashMap();

		for (Iterator iterator = importMap.keySet().iterator(); iterator.hasNext();) {
			String elPath = (String) iterator.next();
			if (elPath.equalsIgnoreCase("FREQUENCY") || (elPath.equalsIgnoreCase("LOCATION"))
					|| (elPath.equalsIgnoreCase("VISIT")) || (elPath.equalsIgnoreCase("CATEGORY"))) {
				List mappings = (List) importMap.get(elPath);
				if (mappings != null) {
					Element nextChild = findElement(element, elPath);
					if (nextChild == null)
						continue;

					String elementValue = nextChild.getText().trim();

					for (Iterator mappingItr = mappings.iterator(); mappingItr.hasNext();) {
						String propertyPath = (String) mappingItr.next();
						StringTokenizer st = new StringTokenizer(propertyPath, ".");
						if (st.countTokens() == 3) { // Bundle property
							String objectTypeName = st.nextToken();
							ResourceSummary resource = null;

							if (objectTypeName.equals("SOXTest")) {
								// Get the ResourceSummary from the map, if the object already exists there.

								Object resourceObject = (ResourceSummary) objectsToUpdate.get(testId);

								if (resourceObject == null) {
									// Get the full resource object from the database.
									resourceObject = SosaClient.getResourceFull(testId, request);

									// Add the Full Resource to the map.
									objectsToUpdate.put(testId, (ResourceFull) resourceObject);
								}

								// create bundle map
								Map bundleMap = createBundleMap((ResourceSummary) resourceObject, objectTypeName, false, request);

								updatePropertyValue(propertyPath, objectTypeName, "STEP", elementValue,
										(ResourceSummary) resourceObject, bundleMap, null, true, request);
							}

							else if (objectTypeName.equals("SOXControl")) {
								List controls = TeamMateUtil.getParentControls(testId, request);
								Iterator controlIterator = controls.iterator();
								while (controlIterator.hasNext()) {
									ResourceNode control = (ResourceNode) controlIterator.next();

									// Get the ResourceSummary from the map, if the object already exists there.
									ResourceFull full = (ResourceFull) objectsToUpdate.get(control.getResourceId());

									if (full == null) {
										// Get the resource Full Object from the database.
										full = SosaClient.getResourceFull(control.getResourceId(), request);

										objectsToUpdate.put(control.getResourceId(), full);
									}

									// create bundle map
									Map bundleMap = createBundleMap((ResourceSummary) (Object) full, objectTypeName, false, request);

									updatePropertyValue(propertyPath, objectTypeName, "STEP", elementValue,
											(ResourceSummary) (Object) full, bundleMap, null, true, request);
								}
							}
						}
					}
				}
			}
		}

		// Save the updated Resources.
		Exception failure = null;
		Iterator updResIterator = objectsToUpdate.values().iterator();
		while (updResIterator.hasNext()) {
			ResourceFull resourceFull = (ResourceFull) updResIterator.next();
			try {
				SosaClient.updateResource(resourceFull, "Updated by TeamMate import @ " + new Date(), request);
			} catch (Exception e) {
				log.error("Unable to update parent object during TeamMate Import", e);
				failure = e;
			}
		}
		if (failure != null)
			throw failure;
	}

	/**
	 * Check whether a link with the given source GUID exists
	 * 
	 * @param sourceGuid
	 * @param teamMateLinks
	 * 
	 * @return true if link exists, otherwise, false
	 */
	private boolean linkExists(String sourceGuid, List teamMateLinks) {
		Iterator iterator = teamMateLinks.iterator();
		while (iterator.hasNext()) {
			TeamMateLink link = (TeamMateLink) iterator.next();
			if (link.getSourceGuid() != null && (link.getSourceGuid().equals(sourceGuid))) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Create Metadata object in application. If update is requested and a matching object already exists under the parent, update it. For
	 * Issues (SOX Exceptions), an existing object must also have a matching Exception ID.
	 * 
	 * @param parentResourceId
	 * @param guid
	 * @param element
	 * @param objectTypeName
	 * @param update
	 * @param newObjects
	 * @param forceCreate
	 *            create the object even if no property values were imported
	 * @return the created or updated object, or the exception that occurred
	 */
	private Object createObject(ResourceId parentResourceId, String guid, Element element, String objectTypeName, boolean update,
			List newObjects, boolean forceCreate, HttpServletRequest request) {
		// used for error handling since once we have a ResourceSummary
		// for the new object we are already done
		Map bundleMap = null;
		List attachments = null;

		// the existing or new object being imported
		Object resourceObject = null;

		try {
			Resource parentResource = SosaClient.getResource(parentResourceId, request);
			if (parentResource.getIsLocked())
				throw new TeamMateException("Parent resource is locked:  " + StringUtil.removeExtension(parentResource.getName()));

			String tmElementType = null;
			if ("SOXTestResult".equals(objectTypeName)) {
				tmElementType = "TEST PLAN";
			} else {
				tmElementType = "ISSUE";
			}

			resourceObject = null;

			if (update) {
				// search for existing object
				resourceObject = checkForPreExistingObject(parentResourceId, objectTypeName, element, request);
			}

			// new resourceObject
			if (resourceObject == null) {

				// Name of the ResourceSummary, generated from the configured naming convention
				ResourceId parentFolderId = null;
				String format = TeamMateConfiguration.getNamingConvention(objectTypeName, request);

				String name = ObjectNameUtil.generateAutoName(objectTypeName, parentResource, 1, format,
						HttpContext.getOpenpagesSession(request));

				parentFolderId = getParentFolder(objectTypeName, parentResource, request).getResourceId();

				ContentTypeId objectTypeId = SOXConfiguration.getObjectType(objectTypeName, request).getContentTypeId();
				FileTypeId fileTypeId = getTxtFileTypeId(request);

				resourceObject = new ResourceSummary();
				((ResourceSummary) resourceObject).setName(name + ".txt");
				((ResourceSummary) resourceObject).setContentTypeId(objectTypeId);
				((ResourceSummary) resourceObject).setParentFolderId(parentFolderId);
				((ResourceSummary) resourceObject).setFileTypeId(fileTypeId);
				((ResourceSummary) resourceObject).setIsMultiVersionable(true);
				((ResourceSummary) resourceObject).setResourceTypeId(new ResourceTypeId(1L));
				((ResourceSummary) resourceObject).setSubResourceTypeId(new SubResourceTypeId(1L));
				((ResourceSummary) resourceObject).setVisibilityType(new VisibilityTypeId(1L));
			}

			// create bundle map
			bundleMap = createBundleMap((ResourceSummary) resourceObject, objectTypeName, true, request);

			int propertyValCnt = populateBundles(element, (ResourceSummary) resourceObject, bundleMap, objectTypeName, tmElementType, guid,
					request);

			// populate Impact fields
			Element impactElement = element.getChild("IMPACT");
			if (impactElement != null) {
				propertyValCnt += populateBundles(impactElement, (ResourceSummary) resourceObject, bundleMap, objectTypeName,
						"ISSUE IMPACT", guid, request);
			}

			// populate Issue follow-up fields
			Element followupElement = element.getChild("FOLLOWUP");
			if (followupElement != null) {
				propertyValCnt += populateBundles(followupElement, (ResourceSummary) resourceObject, bundleMap, objectTypeName,
						"ISSUE FOLLOWUP", guid, request);
			}

			// Don't create objects without any imported data unless forced
			if (!forceCreate && propertyValCnt == 0) {
				throw new TeamMateException(TeamMateException.TYPE_WARN, StringUtil.removeExtension(parentResource.getName())
						+ ": A " + objectTypeName + " was not created for this object because no relevant fields were filled out.");
			}

			// check bundles for missing values, and set defaults if necessary,
			// also checks required
			checkRequiredProperties(objectTypeName, bundleMap, request);

			// now remove the attachments list from the bundle map
			attachments = (List) bundleMap.remove(BUNDLE_MAP_ATTACHMENT_LIST_KEY);
			// and construct the list of bundles
			ArrayList justBundles = new ArrayList(bundleMap.values());

			// Based upon the configuration file lookup the Project Id Object
			// Type definition. If it matches this object type, let's add the
			// value that was extracted from the XML file.

			String projectIdObjectTypeName = TeamMateConfiguration.getProjectIdObjectTypeName(request);

			if (projectIdObjectTypeName != null && projectIdObjectTypeName.equals(objectTypeName)) {
				String projectIdBundleTypeName = TeamMateConfiguration.getProjectIdBundleTypeName(request);

				if (projectIdBundleTypeName == null) {
					throw new TeamMateException("Invalid Project Id Bundle Type Name");
				}
				String projectIdPropertyTypeName = TeamMateConfiguration.getProjectIdPropertyTypeName(request);

				if (projectIdPropertyTypeName == null) {
					throw new TeamMateException("Invalid Project Id Property Type Name");
				}

				Property projectIdProperty = BundlePropertyUtil.findProperty(projectIdBundleTypeName, projectIdPropertyTypeName,
						justBundles);

				String projectId = (String) request.getAttribute(REQUEST_ATTRIBUTE_PROJECT_ID);
				BundlePropertyUtil.updatePropertyValue(projectIdProperty, projectId, 2, 0, 1, true, request);
			}

			ResourceSummary newResource = null;
			ResourceSummary savedResource = null;
			if (resourceObject instanceof ResourceFull) {
				savedResource = (ResourceSummary) resourceObject;
				SosaClient.updateResource((ResourceFull) resourceObject, "Updated by TeamMate import @ " + new Date(), request);
				log.debug("Updated resource " + savedResource.getName());
			} else {
				ResourceFull resourceFull = new ResourceFull((ResourceSummary) resourceObject, justBundles);

				savedResource = SosaClient.createResource(resourceFull, "Created by TeamMate import @ " + new Date(), request);
				// associate with parent resource

				ArrayList temp = new ArrayList();
				temp.add(savedResource.getResourceId());
				SosaClient.saveAssociation(parentResourceId, temp, request);
				log.debug("Associated new resource " + savedResource.getResourceId() + " to parent " + parentResourceId);
			}

			// Associate attachments with newly created resource
			if (attachments != null) {
				ArrayList temp = new ArrayList();
				int size = attachments.size();
				for (int i = 0; i < size; i++) {
					temp.add(((ResourceSummary) attachments.get(i)).getResourceId());
				}

				// associate attachments and mark the object as passed
				SosaClient.saveAssociation(savedResource.getResourceId(), temp, request);

				log.debug("Associated attachments " + attachments + " to parent " + savedResource.getResourceId());
				
				newObjects.addAll(attachments);
			}

			newObjects.add(new ResourceSummary[] { savedResource, parentResource });

			return savedResource;
		} catch (Exception e) {
			// This exception is one we can recover from, and continue the
			// import.
			if (attachments == null && bundleMap != null) {
				attachments = (List) bundleMap.get(BUNDLE_MAP_ATTACHMENT_LIST_KEY);
			}
			if (attachments != null) {
				// fail on delete attachments try to catch it and log it but
				// don't let it mask the original exception.
				try {
					// gather up the resource ids, remove them from the list of
					// new objects, then delete them
					ArrayList temp = new ArrayList();
					int size = attachments.size();
					for (int i = 0; i < size; i++) {
						ResourceSummary attachmentSummary = (ResourceSummary) attachments.get(i);
						temp.add(attachmentSummary.getResourceId());
					}
					SosaClient.delete(temp, request);
					removeAttachments(newObjects, temp);
					log.warn("Deleted attachments since parent object creation failed:  " + temp);
				} catch (Exception e2) {
					log.error(e2);
				}
			}
			log.error(e);
			e.printStackTrace();
			newObjects.add(e);
			return e;
		}

	}

	private int populateBundles(Element parentElement, ResourceSummary resourceSummary, Map bundleMap, String objectTypeName,
			String tmElementType, String parentGUID, HttpServletRequest request) throws Exception {

		List htmlFields = TeamMateConfiguration.getHtmlFields(request);
		
		if (parentElement.getName().equals("ISSUE") && objectTypeName.equals("SOXIssue")) {
		    
			// Examine SOX Module configuration mapping for bundle where the TeamMate Exception ID will be stored
			String customBundle = TeamMateConfiguration.getIssueIdBundleMapping(request);
			String idBundleName;
			String idPropertyName;

			final int separatorIndex;
			if (customBundle == null || -1 == (separatorIndex = customBundle.indexOf("."))) {
			    // Default bundle and property names to use when no configuration was found
			    idBundleName = "SOXTeammateUtil";
			    idPropertyName = "Update UID";
			} else {
			    idBundleName = customBundle.substring(0, separatorIndex);
			    idPropertyName = customBundle.substring(separatorIndex + 1);
			}
			
            log.debug("Bundle being used to store Issue ID: " + idBundleName + "." + idPropertyName);

            Property issueIdProp = BundlePropertyUtil.findProperty(idBundleName, idPropertyName, new ArrayList(
                    (bundleMap.values())));
            if (issueIdProp == null) {
                throw new TeamMateException(TeamMateUtil.assembleMessage("Unable to locate property \"{0}\" in bundle \"{1}\"",
                        new Object[] { idPropertyName, idBundleName }));
            }
            String exceptionIdValue = parentElement.getAttributeValue("ID");
            if (exceptionIdValue == null) {
                throw new TeamMateException("Missing ID attribute for exported exception");
            }

            BundlePropertyUtil.updatePropertyValue(issueIdProp, exceptionIdValue, 2, 0, 1, true, request);
		}

		// To ensure that we are able to update existing TeamMate objects that
		// have a GUID. We need to add this value to the TeamMate bundle if a
		// value is not already present.
		int propertyValCnt = 0;
		if (objectTypeName.equals("SOXIssue") || objectTypeName.equals("SOXTestResult")) {
			// Initialize the TeamMate ID if it is not present in the TeamMate bundle
			Bundle bundle = null;
			if (objectTypeName.equals("SOXIssue")) {
				bundle = (Bundle) bundleMap.get("SOXIssueTeammate");
			} else {
				bundle = (Bundle) bundleMap.get("SOXTestResultTeammate");
			}

			if (bundle == null) {
				throw new TeamMateException(TeamMateUtil.assembleMessage("Unable to locate property \"{0}\" in bundle \"{1}\"",
						new Object[] { "TeamMate ID", null }));
			}

			Property guidProperty = bundle.getProperty("TeamMate ID");

			if (guidProperty == null) {
				throw new TeamMateException(TeamMateUtil.assembleMessage("Unable to locate property \"{0}\" in bundle \"{1}\"",
						new Object[] { "TeamMate ID", bundle.getBundleType().getName() }));
			}
			if (guidProperty.getValue() == null) {
				setPropertyValue(parentGUID, guidProperty, parentGUID, resourceSummary, "", false, request);
			}
		}

		Map importMap = TeamMateConfiguration.getImportElementMapping(tmElementType);

		for (Iterator itr = importMap.keySet().iterator(); itr.hasNext();) {
			String elPath = (String) itr.next();
			Element nextChild = findElement(parentElement, elPath);
			if (nextChild == null)
				continue;

			String elementValue = nextChild.getText().trim();

			if (!StringUtil.isGood(elementValue))
				continue;

			List mappings = (List) importMap.get(elPath);
			if (mappings != null) {
				for (Iterator mappingItr = mappings.iterator(); mappingItr.hasNext();) {
					String propertyPath = (String) mappingItr.next();
					if (updatePropertyValue(propertyPath, objectTypeName, elPath, elementValue, resourceSummary, bundleMap, htmlFields,
							false, request))
						propertyValCnt++;
				}
			}
		}

		// Now let's handle concatenated elements:
		Map cmap = TeamMateConfiguration.getConcatImportElementMapping(tmElementType);
		for (Iterator iter = cmap.keySet().iterator(); iter.hasNext();) {

			List catList = (List) iter.next();
			StringBuffer valueSb = new StringBuffer();
			StringBuffer elNameSb = new StringBuffer();
			for (Iterator iterator = catList.iterator(); iterator.hasNext();) {
				String elPath = (String) iterator.next();

				Element nextChild = findElement(parentElement, elPath);
				if (nextChild == null)
					continue;

				String elementValue = nextChild.getText().trim();

				if (!StringUtil.isGood(elementValue))
					continue;

				valueSb.append(elementValue + " ");
			}

			if (!(StringUtil.isGood(valueSb.toString().trim())))
				continue;

			if (cmap.get(catList) == null)
				continue;

			List propsList = (List) cmap.get(catList);

			for (Iterator iterator = propsList.iterator(); iterator.hasNext();) {
				String propertyPath = (String) iterator.next();
				if (updatePropertyValue(propertyPath, objectTypeName, elNameSb.toString(), valueSb.toString(), resourceSummary, bundleMap,
						htmlFields, false, request))
					propertyValCnt++;
			}
		}

		return propertyValCnt;
	}

	/**
	 * Updates the specified OpenPages property value with specified element value
	 * 
	 * @param propertyPath
	 *            the property path (<i>objectTypeName.bundleTypeName.propertyTypeName</i>, or <i>objectTypeName.Description</i>)
	 * @param objectTypeName
	 *            the OpenPages object type name the property must be on
	 * @param elementName
	 *            the XML element name of the TeamMate property mapping to this step (for logging)
	 * @param elementValue
	 *            the XML value from TeamMate
	 * @param resourceSummary
	 *            the OpenPages object being imported
	 * @param bundleMap
	 *            the map of bundles which the property is expected to reside in
	 * @param htmlFields
	 *            the property paths of rich text fields
	 * @param forceUpdate
	 *            true to overwrite a value that is already set
	 * @returns boolean true if the specified OpenPages property value was updated, false if the update was skipped
	 * 
	 * @note Special processing happens to the Description property of a ResourceSummary object. Values longer than 2000 characters are
	 *       saved as a separate .html attachment and the description refers to that attachment.
	 * 
	 */
	private boolean updatePropertyValue(String propertyPath, String objectTypeName, String elementName, String elementValue,
			ResourceSummary resourceSummary, Map bundleMap, List htmlFields, boolean forceUpdate, HttpServletRequest request)
			throws Exception {

		StringTokenizer st = new StringTokenizer(propertyPath, ".");
		if (st.countTokens() == 2) { // System Property mapping
			String theObjectTypeName = st.nextToken();
			String propertyTypeName = st.nextToken();
			if (!theObjectTypeName.equals(objectTypeName))
				return false;

			// map the standard 'Description' system field.
			// For large TeamMate fields, add them as a separate Description
			// attachment, and add a link to the attachment in the description
			// field
			// on the object, otherwise just add the text there.
			// Only System attributes named 'Description' should be referenced
			// by
			// equality comparison here
			if ("Description".equals(propertyTypeName)) {
				if (elementValue.length() > 2000) {

					ResourceSummary attachment = savePropertyAsAttachment("Description", elementValue,
							resourceSummary, request);
					resourceSummary.setDescription("Saved imported data to attachment: " + attachment.getName());

					if (attachment != null) {
						List attachments = (List) bundleMap.get(BUNDLE_MAP_ATTACHMENT_LIST_KEY);
						if (attachments == null) {
							attachments = new ArrayList();
							bundleMap.put(BUNDLE_MAP_ATTACHMENT_LIST_KEY, attachments);
						}
						attachments.add(attachment);

					}
				} else {
					resourceSummary.setDescription(stripHtmlTags(elementValue));
				}

				log.debug("Mapped element '" + elementName + "' to '" + propertyPath + "':  " + elementValue);
				return true;
			} else {
				throw new TeamMateException(TeamMateUtil.assembleMessageOneArg("Invalid system property path:  {0}", propertyPath));
			}
		}

		if (st.countTokens() != 3) // Allow properties in bundle only
			throw new TeamMateException(TeamMateUtil.assembleMessageOneArg("Invalid property path:  {0}", propertyPath));

		String theObjectTypeName = st.nextToken();
		String bundleTypeName = st.nextToken();
		String propertyTypeName = st.nextToken();

		if (!theObjectTypeName.equals(objectTypeName))
			return false;

		Bundle bundle = (Bundle) bundleMap.get(bundleTypeName);
		if (bundle == null)
			throw new TeamMateException(TeamMateUtil.assembleMessage("Missing bundle {0} from bundle map for {1}", new Object[] {
					bundleTypeName, objectTypeName }));

		Property property = bundle.getProperty(propertyTypeName);
		if (property == null)
			throw new TeamMateException(TeamMateUtil.assembleMessage("Unable to locate property \"{0}\" in bundle \"{1}\"", new Object[] {
					propertyTypeName, bundleTypeName }));

		if (!forceUpdate && property.getValue() != null) {
			// skip properties that already have a value
			log.warn(TeamMateUtil.assembleMessage(
					"{0} has already been assigned a value of \"{1}\" on \"{2}\".  Skipping duplicate mapping to TeamMate XML element {3}",
					new Object[] { property.getPropertyType().getName(), property.getValue(), resourceSummary.getName(), elementName }));
			return false;
		}
		String propertyValue = elementValue;
		boolean isRichTextField = false;

		if (htmlFields == null || htmlFields.contains(propertyPath)) {
			propertyValue = formatHtml(propertyValue);
			isRichTextField = true;
		} else {
			propertyValue = stripHtmlTags(propertyValue);
		}

		// Special handling for date fields which expects a TeamMate style date
		// format in the XML document.
		// This will be a date in the yyyy-MM-dd format. This will need to be
		// converted to the application style date.
		if (property.getPropertyType().getDataType() == 4) {
			Date parsedDate = null;
			try {
				parsedDate = ((DateFormat) teamMateDateFormat.clone()).parse(propertyValue);
				propertyValue = ((DateFormat) applicationDateFormat.clone()).format(parsedDate);
			} catch (ParseException e) {
				throw new TeamMateException(TeamMateUtil.assembleMessageOneArg(
						"Encountered unexpected date format \"{0}\".  Should use the \"yyyy-MM-dd\" format.", propertyValue));
			}
		}

		validatePropertyValue(propertyValue, property, request);

		ResourceSummary attachment = setPropertyValue(propertyValue, property, elementValue, resourceSummary, elementName, isRichTextField,
				request);

		if (attachment != null) {
			List attachments = (List) bundleMap.get(BUNDLE_MAP_ATTACHMENT_LIST_KEY);
			if (attachments == null) {
				attachments = new ArrayList();
				bundleMap.put(BUNDLE_MAP_ATTACHMENT_LIST_KEY, attachments);
			}
			attachments.add(attachment);
		}

		log.debug("Mapped element '" + elementName + "' to '" + propertyPath + "':  " + property.getValue());

		return true;

	}

	private Map createBundleMap(ResourceSummary resourceSummary, String objectTypeName, boolean initializeBundles,
			HttpServletRequest request) throws Exception {
		Map bundleMap = new HashMap();
		List bundles = null;

		ContentType objectType = HttpContext.getMetadataService(request).getContentType(objectTypeName);
		ArrayList bundleTypes = objectType.getBundleTypes();

		if ((Object) resourceSummary instanceof ResourceFull) {
			bundles = ((ResourceFull) (Object) resourceSummary).getBundles();

			for (Iterator bundleTypeItr = bundleTypes.iterator(); bundleTypeItr.hasNext();) {
				BundleType nextBundleType = (BundleType) bundleTypeItr.next();
				// make sure bundle exists on object
				boolean hasType = false;
				for (int j = 0, size = bundles.size(); j < size; j++) {
					if (((Bundle) bundles.get(j)).getBundleType().equals(nextBundleType))
						hasType = true;
				}

				if (!hasType) {
					// the object lacks this bundle type, so add an empty
					// bundle to store the values
					bundles.add(BundlePropertyUtil.createBundle(nextBundleType));
				}
			}
		} else if (resourceSummary instanceof Resource) {
			// Resource, variety of Versions... the current
			// version is the one we're being concerned about
			// right now
			bundles = ((Resource) resourceSummary).getLatestVersion().getBundles();
		} else
			bundles = BundlePropertyUtil.createBundles(bundleTypes);

		if (initializeBundles) {
			clearPropertyValues(bundles);
		}

		// now we have the bundles, map them by bundle type name for easy lookup.
		for (int i = 0, size = bundles.size(); i < size; i++) {
			Bundle nextBundle = (Bundle) bundles.get(i);
			bundleMap.put(nextBundle.getBundleType().getName(), nextBundle);
		}

		return bundleMap;
	}

	private void clearPropertyValues(List bundles) {
		for (int i = 0, size = bundles.size(); i < size; i++) {
			Bundle bundle = (Bundle) bundles.get(i);

			List properties = bundle.getProperties();
			for (int j = 0, pSize = properties.size(); j < pSize; j++) {
				Property property = (Property) properties.get(j);
				/** Special handling of a currency value */
				if ((Object) property instanceof CurrencyProperty) {
					CurrencyProperty cp = (CurrencyProperty) (Object) property;
					cp.setLocalAmount(new BigDecimal(0));
				} else {
					property.setValue(null);
				}
			}
		}
	}

	private void validatePropertyValue(String propertyValue, Property property, HttpServletRequest request) throws Exception {
		PropertyType type = property.getPropertyType();
		if (type != null) {
			try {
				// @todo should be using BundlePropertyUtil.validatePropertyValue
				// with a pseudo
				// resource
				int dateStyle = BundlePropertyUtil.determinePropertyDateStyle(null, request);
				int timeStyle = BundlePropertyUtil.determinePropertyTimeStyle(null, request);
				BundlePropertyUtil.parsePropertyValue(type, propertyValue, dateStyle, timeStyle, 1, true, request);
			} catch (Exception ex) {
				log.error(ex);
				throw new TeamMateException(TeamMateUtil.assembleMessage("{0} does not contain a valid value:  {1}  ({2})", new Object[] {
						property.getName(), propertyValue, ex.getMessage() }));
			}
		}

		switch (property.getPropertyType().getDataType()) {
		case 1:
			try {
				Integer.parseInt(propertyValue);
			} catch (NumberFormatException nfe) {
				throw new TeamMateException(TeamMateUtil.assembleMessageOneArg("Value must be an integer:  {0}", propertyValue));
			}
			break;
		case 2:
			try {
				Float.parseFloat(propertyValue);
			} catch (NumberFormatException nfe) {
				throw new TeamMateException(TeamMateUtil.assembleMessageOneArg("Value must be a float:  {0}", propertyValue));
			}
			break;
		default:
			// Nothing More to Do
			break;
		}
	}

	private ResourceSummary setPropertyValue(String propertyValue, Property property, String rawPropertyValue,
			ResourceSummary resourceSummary, String tmElementName, boolean isRichTextField, HttpServletRequest request) throws Exception {
		ResourceSummary attachment = null;
		// for large property values, or rich text fields when all rich text
		// is configured to be attached, save the value as an attached resource
		if (rawPropertyValue.length() > 4000 || (isRichTextField && TeamMateConfiguration.isAttachAllRichTextEnabled(request))) {
			attachment = savePropertyAsAttachment(property.getPropertyType().getName(), rawPropertyValue, resourceSummary, request);
			property.setValue("Saved imported data to attachment:  " + attachment.getName());
		} else if (property.getPropertyType().getDataType() == 4) { // OpenPages
			// formatted
			// date
			Date formattedDate = null;
			try {
				formattedDate = ((DateFormat) applicationDateFormat.clone()).parse(propertyValue); // only the date part is valid here
			} catch (ParseException e) {
				throw new TeamMateException(TeamMateUtil.assembleMessageOneArg(
						"Encountered unexpected date format \"{0}\".  Should use the \"yyyy-MM-dd\" format.", propertyValue));
			}
			Timestamp timeStamp = new Timestamp(formattedDate.getTime());
			property.setValue(timeStamp);
		} else if (property.getPropertyType().getName().equals("Percent Complete")) {
			// Round the percent complete down to a multiple of 25
			int pComplete = Integer.parseInt(propertyValue);
			Integer percentComplete = new Integer(pComplete - (pComplete % 25));
			property.setValue(percentComplete.toString());
		} else if ("STATE".equals(tmElementName)) {
			// Map the TeamMate follow-up state code to its name
			property.setValue(followupStateMap.get(propertyValue));
		} else if (property.getPropertyType().getDataType() == 6) {
			// TeamMate booleans are either "true" or "1"
			Boolean newBoolean = new Boolean(propertyValue.equalsIgnoreCase("true") || propertyValue.equals("1"));
			property.setValue(newBoolean);
		} else {
			BundlePropertyUtil.updatePropertyValue(property, propertyValue, 2, 0, 1, false, request);
		}

		return attachment;
	}

	/**
	 * Has a hack to convert all "CURRENT USER" values to the proper OpenPages user name, even if it's from a required default value
	 * 
	 * @param valueToConvert
	 * @return converted value as a String
	 */
	private String convertTeamMateValue(String valueToConvert, HttpServletRequest request) {
		String convertedValue = valueToConvert;

		if ("CURRENT USER".equals(valueToConvert)) {
			// always replace this with the current user
			convertedValue = HttpContext.getUserContext(request).getUser().getName();
		}
		return convertedValue;
	}

	/**
	 * Check the bundles of this object for required properties without a value, and set defaults for them.
	 * 
	 * A configured TeamMate default value is used first; missing dates get the current date, configured required actor fields get the
	 * default import user, and otherwise the property type's default value is used. If there is none, an exception is thrown.
	 * 
	 * @param objectTypeName
	 * @param bundleMap
	 * @param request
	 * @throws Exception
	 */
	private void checkRequiredProperties(String objectTypeName, Map bundleMap, HttpServletRequest request) throws Exception {
		for (Iterator itr = bundleMap.values().iterator(); itr.hasNext();) {
			Object obj = itr.next();
			// only deal with bundles
			if (obj instanceof java.util.List)
				continue;

			Bundle bundle = (Bundle) obj;
			List properties = bundle.getProperties();
			for (int i = 0, size = properties.size(); i < size; i++) {
				Property property = (Property) properties.get(i);
				PropertyType propertyType = property.getPropertyType();
				if (propertyType.getIsRequired() && (property.getValue() == null || property.getValue().toString().equals(""))) {
					String propertyPath = objectTypeName + "." + bundle.getBundleType().getName() + "." + propertyType.getName();
					List requiredActorFields = TeamMateConfiguration.getRequiredActorFields(request);
					String teamMateDefaultValue = TeamMateConfiguration.getDefaultPropertyValue(propertyPath, request);

					// use the configured TeamMate default value if there is one (if valid)
					if (teamMateDefaultValue != null) {
						teamMateDefaultValue = convertTeamMateValue(teamMateDefaultValue, request);

						validatePropertyValue(teamMateDefaultValue, property, request);
						BundlePropertyUtil.updatePropertyValue(property, teamMateDefaultValue, 2, 0, 1, true, request);
						log.debug("Setting " + propertyPath + " to the configured TeamMate default property value:  "
								+ property.getValue());
					} else if (propertyType.getDataType() == 4) {
						// if missing, just use current date as default
						property.setValue(new Timestamp(new Date().getTime()));

						log.debug("Setting the Date property " + propertyPath + " to the current date by default");
					}

					// required actor fields get the default import user
					else if (requiredActorFields != null && requiredActorFields.contains(propertyPath)) {
						String userName = TeamMateConfiguration.getDefaultImportUserName(request);
						validatePropertyValue(userName, property, request);
						BundlePropertyUtil.updatePropertyValue(property, userName, 2, 0, 1, true, request);

						log.debug("Setting the Actor property " + propertyPath + " to the default import user:  " + userName);
					} else {
						Object defaultValue = propertyType.getDefaultValue();
						if (defaultValue == null || defaultValue.toString().equals("")) {
							throw new TeamMateException(TeamMateUtil.assembleMessageOneArg(
									"{0} is a required property and there is no import mapping or default value defined", propertyPath));
						}
						property.setValue(defaultValue);
						log.debug("Setting " + propertyPath + " to the default value of " + defaultValue);
					}
				}
			}
		}
	}

	/**
	 * Check the children of the parent object for an object of the same type whose name matches the configured naming convention. For
	 * Issues, the stored Exception ID must also match the ID of the exported exception.
	 * 
	 * If none exist, return null.
	 */
	private ResourceFull checkForPreExistingObject(ResourceId parentId, String objectTypeName, Element element,
			HttpServletRequest request) throws Exception {
		// make sure we don't create anything that's already there by looking for
		// existing items
		String namingRegex = getNamingRegex(objectTypeName, parentId, request);

		ContentTypeId objectTypeId = SOXConfiguration.getObjectType(objectTypeName, request).getContentTypeId();

		List children = SosaClient.getChildren(parentId, objectTypeId, null, request);

		int size = children.size();
		for (int i = 0; i < size; i++) {
			ResourceFull nextChild = (ResourceFull) children.get(i);
			String name = StringUtil.removeExtension(nextChild.getName());
			if (name.matches(namingRegex)) {
				if (!objectTypeName.equals("SOXIssue")) {
					return nextChild; // This is the expected behavior for the Action Item logic
				}

				/**
				 * For Issue's, let's extract the bundle and the property name from the module configuration mapping.
				 */
				String customBundle = TeamMateConfiguration.getIssueIdBundleMapping(request);
				String idBundleName;
				String idPropertyName;

				final int separatorIndex;
				if (customBundle == null || -1 == (separatorIndex = customBundle.indexOf("."))) {
					// Default bundle and property names to use when no configuration
					// was found
					idBundleName = "SOXTeammateUtil";
					idPropertyName = "Update UID";
				} else {
					idBundleName = customBundle.substring(0, separatorIndex);
					idPropertyName = customBundle.substring(separatorIndex + 1);
				}

				log.debug("Bundle being used to compare Issue ID: " + idBundleName + "." + idPropertyName);

				Property issueIdProp = BundlePropertyUtil.findProperty(idBundleName, idPropertyName, nextChild.getBundles());

				if (issueIdProp == null) {
					// If the SoX module has a bundle that doesn't contain the
					// configured property, we should allow the import to occur.
					// It's ok, just return the object that we were searching for.
					return nextChild;
				}

				String issueIdValue = (String) issueIdProp.getValue();

				String exceptionIdValue = element.getAttributeValue("ID");

				if (exceptionIdValue == null) {
					throw new TeamMateException("Missing ID attribute for exported exception");
				}

				if (exceptionIdValue.equals(issueIdValue)) {
					return nextChild;
				}

			}
		}

		return null;
	}

	/**
	 * Get the folder for the object type that corresponds to the provided parent resource's parent folder, creating it if necessary.
	 * 
	 * @param objectTypeName
	 *            The name of the object type
	 * @param parentResource
	 *            The parent resource, whose parent folder we will mimic for this resource to be created
	 * 
	 * @return resource summary for the expected parent folder
	 */
	private ResourceSummary getParentFolder(String objectTypeName, ResourceSummary parentResource, HttpServletRequest request)
			throws Exception {
		return getParentFolder(objectTypeName, parentResource, "", request);
	}

	/**
	 * Get the folder for the object type that corresponds to the provided parent resource's parent folder, creating it if necessary.
	 * 
	 * @param objectTypeName
	 *            The name of the object type
	 * @param parentResource
	 *            The parent resource, whose parent folder we will mimic for this resource to be created
	 * 
	 * @param subFolderName
	 *            name of a sub folder to be created and a ResourceSummary returned for that object!
	 * 
	 * @return resource summary for the expected parent folder
	 */
	private ResourceSummary getParentFolder(String objectTypeName, ResourceSummary parentResource, String subFolderName,
			HttpServletRequest request) throws Exception {
		Resource parentsParentFolder = SosaClient.getResource(parentResource.getParentFolderId(), request);
		String parentFolderFullPath = parentsParentFolder.getFullPath();
		String parentRootFolderPath = null;

		parentRootFolderPath = SosaClient.getFolderFullPath(parentResource, request);

		// discover the rootFolderPath for this object type, and use that along
		// with the current folder to get the proper parent folder to return
		String rootFolderPath = null;
		MetaDataService mds = HttpContext.getMetadataService(request);
		ContentType objectType = mds.getContentType(objectTypeName);
		rootFolderPath = objectType.getRootFolderPath();

		// replace the parent's root folder path with the root folder path
		// of the desired object type
		String newFolderPath = parentFolderFullPath.replaceAll(parentRootFolderPath, rootFolderPath);

		if (StringUtil.isGood(subFolderName))
			newFolderPath += "/" + subFolderName;

		ResourceSummary parentFolder = SosaClient.createFolder(newFolderPath, request);

		return parentFolder;
	}

	/**
	 * <p>
	 * Return a regular expression for the pattern <i>resourcePattern</i><br>
	 * where <i>resourcePattern</i> is determined by AutoNaming rules for the specified Resource Type.
	 * </p>
	 * 
	 * <p>
	 * Format characters in AutoNaming rules take the following format:<br>
	 * %<i>format_character</i>; such as %N;<br>
	 * </p>
	 * 
	 * @param objectTypeName
	 *            the name of the Resource Type for this Resource
	 * @param parentResourceId
	 *            id of the parent
	 * @param request
	 * 
	 * @return the regex
	 */
	private static String getNamingRegex(String objectTypeName, ResourceId parentResourceId, HttpServletRequest request) throws Exception {
		String format = TeamMateConfiguration.getNamingConvention(objectTypeName, request);

		if (!StringUtil.isGood(format)) {
			throw new TeamMateException(TeamMateUtil.assembleMessageOneArg("Missing autonaming format for object type {0}", objectTypeName));
		}

		String userName = HttpContext.getUserContext(request).getUser().getName();
		if (!StringUtil.isGood(userName)) {
			// UserName cannot be null
			throw new IllegalStateException("Invalid user in user context");
		}

		Resource parentResource = SosaClient.getResource(parentResourceId, request);
		String namingRegex = format.replaceAll("%P;", StringUtil.removeExtension(parentResource.getName()));
		namingRegex = namingRegex.replaceAll("%U;", userName);

		// escape all regex characters that aren't meant to be parts of the regex
		namingRegex = escapeSpecialChars(namingRegex);

		// replace the number patterns (%Nx;) with digit patterns
		int start = 0;
		int end = 0;
		int numDigits;
		String digits;

		while ((start = namingRegex.indexOf("%N")) != -1) {
			end = namingRegex.indexOf(";", start);
			digits = namingRegex.substring((start + 2), end);
			numDigits = Integer.parseInt(digits);
			namingRegex = namingRegex.substring(0, start) + "\\d{"
					+ numDigits + "}" + namingRegex.substring(end + 1);

		}

		return namingRegex;
	}

	/**
	 * For each special char, add a backslash before every occurrence
	 * 
	 * @param regex
	 *            up until now
	 * 
	 * @return updated regex
	 */
	private static String escapeSpecialChars(String regex) {
		int specialCharIndex = 0;
		StringBuffer newRegex = new StringBuffer(regex);

		for (int i = 0; i < specialChars.length; i++) {
			String specialChar = "" + specialChars[i];
			while ((specialCharIndex = newRegex.indexOf(specialChar, specialCharIndex)) != -1) {
				newRegex = newRegex.insert(specialCharIndex, '\\');

				// move context forward
				specialCharIndex = specialCharIndex + 2;
			}

			specialCharIndex = 0;
		}

		return newRegex.toString();
	}

	/*
	 * Extracts HTML body from HTML string
	 */
	private String formatHtml(String text) {
		String newString = new String(text);

		// find contents between BODY
		String s1 = "<BODY";
		String s2 = "</BODY>";

		int start = newString.indexOf(s1);
		if (start == -1)
			return newString.trim(); // no HTML body tag present
		start = newString.indexOf(">", start) + 1; // add to get the
		// position of next token
		int end = newString.indexOf(s2);

		if (end == -1)
			end = newString.length();
		newString = newString.substring(start, end);
		return newString.trim();
	}

	/*
	 * Removes HTML Tags from HTML string
	 */
	private static String stripHtmlTags(String string) {
		String newString = string.replaceAll("\n", ""); // remove new lines

		// convert paragraph tags into line breaks
		newString = newString.replaceAll("<P>&nbsp;</P>", "\r\n");
		newString = newString.replaceAll("<P>", "\r\n");
		newString = newString.replaceAll("&nbsp;", " ");

		// remove style tags and blocks of code
		int start = 0;
		int end = 0;
		while ((start = newString.indexOf("<STYLE")) != -1) {
			end = newString.indexOf("</STYLE>");
			if (end == -1) {
				newString = newString.substring(0, start);
				break;
			}
			newString = newString.substring(0, start) + newString.substring(end + 8);
		}

		// split on HTML tags
		StringBuffer stringBuffer = new StringBuffer();
		String[] split = newString.split("<[^>]*>");

		for (int i = 0, size = split.length; i < size; i++) {
			if (!split[i].equals("")) {
				stringBuffer.append(split[i]);
			}
		}

		return stringBuffer.toString().trim();
	}

	/**
	 * Create or update a new file attachment resource
	 * 
	 * @param propertyName
	 *            the name of the attachment
	 * @param propertyValue
	 *            the content of the attachment
	 * @param parentResourceSummary
	 *            resource to which the attached is attached to
	 */
	private ResourceSummary savePropertyAsAttachment(String propertyName, String propertyValue, ResourceSummary parentResourceSummary,
			HttpServletRequest request) throws Exception {
		RepositoryService repositoryService = HttpContext.getRepositoryService(request);
		ResourceSummary parentFolder = getParentFolder("SOXDocument", parentResourceSummary, StringUtil
				.removeExtension(parentResourceSummary.getName()), request);
		SOXObjectType objectType = SOXConfiguration.getObjectType("SOXDocument", request);
		byte[] propertyBytes = propertyValue.getBytes();
		InputStream resourceFileInputStream = new ByteArrayInputStream(propertyBytes);

		// Find existing resource, or create a new attachment Resource
		String fullPath = parentFolder.getFullPath() + "/" + propertyName + ".html";
		Resource resource = null;

		try {
			resource = SosaClient.getResource(fullPath, request);
		} catch (ResourceNotFoundException rnfe) {
		}

		if (resource != null) {
			// File already exists
			if (!resource.getCheckedOut()) {
				resource = repositoryService.checkoutFile(resource.getResourceId());
			}

			// Update the resource's latest version with the Attachment content
			Version newVersion = resource.getLatestVersion();
			newVersion.setComment("Updated TeamMate Import Attachment for " + StringUtil.removeExtension(parentResourceSummary.getName()));
			newVersion.setContentLength(propertyBytes.length);
			repositoryService.updateResource(resource.getResourceId(), newVersion, resourceFileInputStream);

			repositoryService.checkinFile(resource.getResourceId());

			return resource;
		} else {
			// Create a new Document
			resource = ResourceUtil.createFileResource(propertyName + ".html", "Created TeamMate Import Attachment for "
					+ StringUtil.removeExtension(parentResourceSummary.getName()), parentFolder.getResourceId(),
					objectType.getContentTypeId(), getHtmlFileTypeId(request), objectType.getIsMultiVersionable(), new ArrayList(),
					propertyBytes.length);

			return repositoryService.createResource(resource, resourceFileInputStream);
		}
	}

	private void removeAttachments(List newObjects, List attachmentIds) {
		for (int i = 0, size = newObjects.size(); i < size; i++) {
			Object obj = newObjects.get(i);

			if (obj instanceof ResourceSummary) {
				ResourceSummary summary = (ResourceSummary) obj;
				if (attachmentIds.contains(summary.getResourceId())) {
					newObjects.remove(i);
					size--;
					i--;
				}
			}
		}
	}

	/**
	 * Helper to return a file name from a fully qualified path
	 * 
	 * @param filePath
	 *            fully qualified path
	 * @return string array with path and filename as seperate elements
	 */
	private String[] splitFilePathIntoParts(String filePath) {

		int filePathSplitPos = filePath.lastIndexOf(File.separator);
		String fileName = filePath.substring(filePathSplitPos + 1);
		String path = filePath.substring(0, filePathSplitPos + 1);

		String[] splitPath = new String[2];
		splitPath[0] = path;
		splitPath[1] = fileName;

		return splitPath;
	}

	/**
	 * Search for existing OpenPages Resource based upon the GUID value of a TeamMate object.
	 * 
	 * @param teamMateObjectType
	 *            The type of TeamMate object to search for.
	 * @param teamMateGUID
	 *            The GUID value of the object to search for.
	 * @param request
	 * 
	 * @return The existing resource summary object if found, otherwise null.
	 */
	@SuppressWarnings("unused")
	private ResourceSummary findExistingOpenPagesObjectBasedOnTeamMateGUID(String teamMateObjectType, String teamMateGUID,
			HttpServletRequest request) {
		ResourceSummary foundResource = null;

		try {
			if (teamMateObjectType.equals("2")) {
				// Items of type ISSUE represent Actions Items in the UI
				foundResource = findObjectByGuid(teamMateGUID, "SOXIssue", request);
			} else if (teamMateObjectType.equals("4")) {
				// Items of type STEP represent Work Papers in the UI
				foundResource = findObjectByGuid(teamMateGUID, "SOXTestResult", request);
			}
		} catch (Exception e) {
			// An existing resource was not found. That is an acceptable outcome.
		}

		return foundResource;
	}

	/**
	 * This method associates the supplied File (Document) resource with the objects that the TeamMate links point to.
	 * 
	 * For work paper links, the configured attachment linking rule decides the objects:
	 * 
	 * SOXTestResult - Attachment will be associated with 1 parent SOXTestResult. SOXTest - Attachment will be associated with 1+ parent
	 * SOXTests. SOXControl - Attachment will be associated with 1+ parent SOXControls.
	 * 
	 * @param attachmentGUID
	 *            - attachment guid to find the link objects for
	 * @param attachmentResource
	 *            - attachment resource
	 * @param testResultsMap
	 *            - map of test/test result relationships
	 * @param links
	 *            - list of link defs associated with this import
	 * @param request
	 */
	private void AddLinksToAttachment(String attachmentGUID, Resource attachmentResource, Map testResultsMap, List links,
			HttpServletRequest request) throws Exception {
		Iterator iterator = links.iterator();

		while (iterator.hasNext()) {
			TeamMateLink link = (TeamMateLink) iterator.next();

			// if target equals the current attachment guid, add a link
			if (link.getTargetGuid().equals(attachmentGUID)) {

				List linkedObjects = null;
				if ("4".equals(link.getSourceObjectType())) {
					// Use the source GUID to find the imported test/test result relationship
					TestTestResultRelationship rel = (TestTestResultRelationship) testResultsMap.get(link.getSourceGuid());
					if (rel == null) {
						continue;
					}

					linkedObjects = resolveLinkingRule(rel, request);

				} else if ("2".equals(link.getSourceObjectType())) {
					// Use the GUID of the ISSUE element to locate an existing resource in OpenPages. The Source GUID identifies this
					// value.
					ResourceSummary issue = findObjectByGuid(link.getSourceGuid(), "SOXIssue", request);
					if (issue != null) {
						linkedObjects = new ArrayList();
						linkedObjects.add(issue.getResourceId());
					}
				}

				if (linkedObjects != null) {
					try {
						SosaClient.saveAssociation((ArrayList) linkedObjects, attachmentResource.getResourceId(), request);
					} catch (NodeExistsException nee) {
						// Nothing more to do
					}
				}

			}
		}
	}

	/**
	 * Create/Save the attachments that were contained in the TeamMate export in OpenPages.
	 * 
	 * @param attachment
	 *            The attachment object.
	 * @param fileCounter
	 *            Integer used to append to the file name should a duplicate be found.
	 * @param parentResourceSummary
	 *            The OpenPages Object which the attachment should be saved to.
	 * @param testResultsMap
	 *            Map of test/test result relationships
	 * @param links
	 *            Links which represent association paths in terms of GUID values.
	 * @param request
	 */
	private void saveAttachment(Attachment attachment, int fileCounter, ResourceSummary parentResourceSummary, Map testResultsMap,
			List links, HttpServletRequest request) throws Exception {
		RepositoryService repositoryService = HttpContext.getRepositoryService(request);
		Resource resource = null;
		String fileName = attachment.getFileName();
		if (parentResourceSummary != null) {
			String filePath;
			File file;
			FileInputStream resourceFileInputStream = null;
			ResourceSummary parentFolder = null;

			try {
				// Get the actual file path and create an input stream from it.
				filePath = importDirectory + File.separator + "attachments" + File.separator
						+ attachment.getFileElementString();

				file = new File(filePath);
				File attachmentDir = new File(importDirectory + File.separator + "attachments");
				if (!isInsideFolder(file, attachmentDir)) {
					throw new TeamMateException("Invalid attachment file path:  " + attachment.getFileElementString());
				}
				resourceFileInputStream = new FileInputStream(file);

				ResourceSummary existingAttachment = findExistingTeamMateAttachment(attachment.getGuid(), getResourceIDFromString(attachment
						.getUnid()), request);
				if (existingAttachment != null) {
					// Attachment is further qualified as an existing TeamMate
					// import

					if (!existingAttachment.getCheckedOut()) {
						resource = repositoryService.checkoutFile(existingAttachment.getResourceId());
					} else {
						resource = repositoryService.getResource(existingAttachment.getResourceId(), new ResourceOptions());
					}

					// Update the resource's latest version with the Attachment
					// content
					Version newVersion = resource.getLatestVersion();

					newVersion.setContentLength(file.length());

					// Retrieve the bundle and get its properties.
					// Update the attachment bundle (Code and Timestamp)
					MetaDataService ms = HttpContext.getMetadataService(request);
					BundleType bundleType = ms.getBundleType("SOXDocumentTeammate");
					Bundle bundle = newVersion.getBundle(bundleType.getBundleTypeId());
					if (bundle != null) {
						Property prop;
						List bundleProperties = bundle.getProperties();

						// Update code if present
						if (attachment.getCodeElementString() != null) {
							prop = bundle.getProperty("TeamMate Code");
							prop.setValue(attachment.getCodeElementString());
						}

						// Update timestamp if present
						if (attachment.getLastModifiedDateString() != null) {
							prop = bundle.getProperty("TeamMate Timestamp");
							prop.setValue(attachment.getLastModifiedDateString());
						}
						repositoryService.updateResource(resource.getResourceId(), newVersion, resourceFileInputStream);
						repositoryService.checkinFile(resource.getResourceId());

						// Associate the item with an object if a link
						// definition
						// is present for this attachment
						AddLinksToAttachment(attachment.getGuid(), resource, testResultsMap, links, request);
					}

				} else {
					// Attachment is a new Document or one where a conflict may
					// occur
					parentFolder = getParentFolder("SOXDocument", parentResourceSummary, StringUtil
							.removeExtension(parentResourceSummary.getName()), request);
					String fullPath = parentFolder.getFullPath() + "/" + fileName;
					try {
						resource = SosaClient.getResource(fullPath, request);
					} catch (ResourceNotFoundException rnfe) {
					}

					if (resource != null) {
						// Append a number to the file name to prevent
						// duplicates
						int filePathSplitPos = fileName.lastIndexOf(".");

						String newFileName = fileName.substring(0, filePathSplitPos);
						String suffix = fileName.substring(filePathSplitPos + 1, fileName.length());
						newFileName = newFileName + (new Integer(fileCounter)).toString() + "." + suffix;
						attachment.setFileName(newFileName);

						// Try this method again to see if the file name is
						// unique
						saveAttachment(attachment, fileCounter + 1, parentResourceSummary, testResultsMap, links, request);
					}
				}

				if (resource == null) {
					// Create a new Document since the attachment does not exist yet

					SOXObjectType objectType = SOXConfiguration.getObjectType("SOXDocument", request);

					MetaDataService ms = HttpContext.getMetadataService(request);
					BundleType docBundle = ms.getBundleType("SOXDocumentTeammate");

					// Retrieve the SOXDocumentTeammate properties
					PropertyType idPropertyType = ms.getPropertyType(docBundle.getBundleTypeId(), "TeamMate ID");
					PropertyType codePropertyType = ms.getPropertyType(docBundle.getBundleTypeId(), "TeamMate Code");
					PropertyType timeStampPropertyType = ms.getPropertyType(docBundle.getBundleTypeId(), "TeamMate Timestamp");

					// Create a new set and populate the attachments properties.
					ArrayList properties = new ArrayList();
					properties.add(new Property(attachment.getGuid(), idPropertyType));

					if (attachment.getCodeElementString() != null) {
						properties.add(new Property(attachment.getCodeElementString(), codePropertyType));
					}

					if (attachment.getLastModifiedDateString() != null) {
						properties.add(new Property(attachment.getLastModifiedDateString(), timeStampPropertyType));
					}

					ArrayList bundleList = new ArrayList();
					bundleList.add(new Bundle(properties, docBundle));

					// look up the file type by the suffix of the attached file
					List fileTypes = HttpContext.getMetadataService(request).getFileTypesByFileExtension(attachment.getSuffix());
					FileTypeSummary fileSummary = (FileTypeSummary) fileTypes.get(0);
					resource = ResourceUtil.createFileResource(fileName, "Created TeamMate Import Attachment", parentFolder.getResourceId(),
							objectType.getContentTypeId(), fileSummary.getFileTypeId(), objectType.getIsMultiVersionable(), bundleList, file
									.length());

					ResourceSummary newResourceSummary = repositoryService.createResource(resource, resourceFileInputStream);

					// Find the item that we just created
					Resource newResource = repositoryService.getResource(newResourceSummary.getResourceId(), new ResourceOptions());

					// Add the links between this object and its target
					AddLinksToAttachment(attachment.getGuid(), newResource, testResultsMap, links, request);
				}

			} finally {
				if (resourceFileInputStream != null) {
					resourceFileInputStream.close();
				}
				if (resource != null && resource.getResourceId() != null) {
					// ensure resource is not checked out
					resource = repositoryService.getResource(resource.getResourceId());
					if (resource != null && resource.getCheckedOut()) {
						repositoryService.cancelFileCheckout(resource.getResourceId());
					}
				}
			}
		}
	}

	/**
	 * Checks whether a file lies inside the given folder once both paths are resolved.
	 */
	private static boolean isInsideFolder(File file, File folder) throws IOException {
		String folderPath = folder.getCanonicalPath();
		if (!folderPath.endsWith(File.separator)) {
			folderPath += File.separator;
		}
		return file.getCanonicalPath().startsWith(folderPath);
	}

	/**
	 * Helper method to get file type id of text files
	 * 
	 * @param request
	 *            request
	 * @return fileTypeId of text file
	 */
	private FileTypeId getTxtFileTypeId(HttpServletRequest request) throws Exception {
		FileTypeId fileTypeId = (FileTypeId) request.getAttribute(TXT_FILE_TYPE_NAME);

		if (fileTypeId == null) {
			fileTypeId = HttpContext.getMetadataService(request).getFileType(TXT_FILE_TYPE_NAME).getFileTypeId();
			request.setAttribute(TXT_FILE_TYPE_NAME, fileTypeId);
		}

		return fileTypeId;
	}

	/**
	 * Helper method to get file type id of HTML files
	 * 
	 * @param request
	 *            request
	 * @return fileTypeId of html file
	 */
	private FileTypeId getHtmlFileTypeId(HttpServletRequest request) throws Exception {
		FileTypeId fileTypeId = (FileTypeId) request.getAttribute(HTML_FILE_TYPE_NAME);

		if (fileTypeId == null) {
			fileTypeId = HttpContext.getMetadataService(request).getFileType(HTML_FILE_TYPE_NAME).getFileTypeId();
			request.setAttribute(HTML_FILE_TYPE_NAME, fileTypeId);
		}

		return fileTypeId;
	}

	/**
	 * Parse the XML input from the presented stream into a document.
	 * 
	 * @param inputStream
	 *            - the stream representing the raw TeamMate XML file.
	 * @return the parsed document
	 */
	private Document buildStream(InputStream inputStream) throws Exception {
		Document document = null;
		try {
			SAXBuilder builder = new SAXBuilder();
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			builder.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
			document = builder.build(inputStream);
		} catch (JDOMException je) {
			// JDOMException could also arise from reading the streams
			log.error("Invalid XML input.  Please verify you have selected the correct file for import.");

			throw new TeamMateException("Invalid XML input.  Please verify you have selected the correct file for import.");
		}
		return document;
	}

	/**
	 * Checks that the XML file being parsed was a TeamMate TXM Schema V8 format.
	 * 
	 * @param tmRoot
	 *            - the root element
	 */
	private boolean checkFormat(Element tmRoot) throws Exception {
		Attribute format = tmRoot.getAttribute("Format");
		if (format != null && format.getIntValue() == 8) {
			return true;
		}
		return false;
	}

	/**
	 * Adds an exception for a TeamMate object that did not exist in FCM.
	 * 
	 * @param nextChild
	 * @param newObjects
	 */
	private void addInvalidObjectError(Element nextChild, List newObjects) {
		String objectName = nextChild.getChildText("TITLE");

		if (objectName == null) {
			objectName = "unknown";
		}

		newObjects.add(new TeamMateException(TeamMateException.TYPE_WARN, "Object '" + objectName
				+ "' does not exist in FCM, and so cannot be imported.  "
				+ "Please verify that this object was in the original export from FCM and not created explicitly in Teammate."));
	}

	/**
	 * Find a hierarchical element in an XML file. The path separates the nested element names with slashes, for example "GUIDS/GUID"
	 * finds the GUID element inside the GUIDS element.
	 * 
	 * @returns Element, or null if there is none
	 */
	private Element findElement(Element el, String path) {
		StringTokenizer st = new StringTokenizer(path, "/");
		Element nextEl = el;
		String elementName = null;
		while (st.hasMoreTokens() && nextEl != null) {
			elementName = st.nextToken();
			nextEl = nextEl.getChild(elementName);
		}
		return nextEl;
	}

	/**
	 * Apply the transformation upon the input document. If the transformation fails, the input document is returned.
	 * 
	 * @param document
	 *            - the Document representing the raw TeamMate XML file.
	 * @return the new document to pass to the DOMparser
	 */
	public Document applyTransform(Document document, StreamSource streamSource) throws Exception {
		try {
			JDOMResult result = new JDOMResult();

			TransformerFactory factory = TransformerFactory.newInstance();
			Transformer transformer = factory.newTransformer(streamSource);

			JDOMSource inputSource = new JDOMSource(document);

			transformer.transform(inputSource, result);

			return result.getDocument();
		} catch (Exception je) {
			// do nothing
		}
		return document;
	}

	/**
	 * Build up a map of indexes for testResults to relationships with tests, keyed on all three types of id's. This can then be used later by
	 * link definition process to easily look up the other type of object's id if needed.
	 * 
	 * @param relationshipMap
	 *            The map to add an entry for one particular relationship
	 * @param relationship
	 *            The relationship between a test and a test result, with the GUID of the TeamMate step
	 */
	private void indexRelationship(Map relationshipMap, TestTestResultRelationship relationship) {
		relationshipMap.put(relationship.getGuid(), relationship);
		relationshipMap.put(relationship.getTestId(), relationship);
		relationshipMap.put(relationship.getTestResultId(), relationship);
	}

	/**
	 * Determine what object the links definition wants the file to be attached to based on the configured attachment linking rule
	 * 
	 * @param relationship
	 * @param request
	 * @return the ids of the objects to link to
	 * @throws Exception
	 */
	private List resolveLinkingRule(TestTestResultRelationship relationship, HttpServletRequest request) throws Exception {
		String linkingRule = TeamMateConfiguration.getAttachmentLinkingRule(request);
		ArrayList idList = new ArrayList();

		if (linkingRule.equals("SOXTestResult")) {
			idList.add(relationship.getTestResultId());
		} else if (linkingRule.equals("SOXTest")) {
			idList.add(relationship.getTestId());
		} else if (linkingRule.equals("SOXControl")) {
			List parentControls = TeamMateUtil.getParentControls(relationship.getTestId(), request);
			for (int i = 0; i < parentControls.size(); i++) {
				ResourceNode rn = (ResourceNode) parentControls.get(i);
				idList.add(rn.getResourceId());
			}
			return idList;
		}

		return idList;
	}

	/**
	 * An inner class to store a link between two TeamMate objects, such as an attachment and an action item or work paper.
	 */
	private class TeamMateLink {

		String _sourceGuid;
		String _sourceObjectType;
		String _targetGuid;
		String _targetObjectType;

		TeamMateLink(String sourceGuid, String sourceObjectType, String targetGuid, String targetObjectType) {
			this._sourceGuid = sourceGuid;
			this._sourceObjectType = sourceObjectType;
			this._targetGuid = targetGuid;
			this._targetObjectType = targetObjectType;
		}

		/**
		 * @return the _sourceGuid
		 */
		public String getSourceGuid() {
			return _sourceGuid;
		}

		/**
		 * @param guid
		 *            the _sourceGuid to set
		 */
		public void setSourceGuid(String guid) {
			_sourceGuid = guid;
		}

		/**
		 * @return the _sourceObjectType
		 */
		public String getSourceObjectType() {
			return _sourceObjectType;
		}

		/**
		 * @param objectType
		 *            the _sourceObjectType to set
		 */
		public void setSourceObjectType(String objectType) {
			_sourceObjectType = objectType;
		}

		/**
		 * @return the _targetGuid
		 */
		public String getTargetGuid() {
			return _targetGuid;
		}

		/**
		 * @param guid
		 *            the _targetGuid to set
		 */
		public void setTargetGuid(String guid) {
			_targetGuid = guid;
		}

		/**
		 * @return the _targetObjectType
		 */
		public String getTargetObjectType() {
			return _targetObjectType;
		}

		/**
		 * @param objectType
		 *            the _targetObjectType to set
		 */
		public void setTargetObjectType(String objectType) {
			_targetObjectType = objectType;
		}
	}

	/**
	 * Attachment data object.
	 */
	private static class Attachment {
		String _stateString;
		String _lastModifiedDateString;
		String _fileElementString;
		String _titleElementString;
		String _codeElementString;
		String _title2ElementString;
		String _guid;
		String _unid;
		String _suffix;
		String _fileName;

		Attachment(String unid, String guid, String stateString, String lastModifiedDateString, String fileElementString,
				String titleElementString, String codeElementString, String title2ElementString) {
			this._unid = unid;
			this._guid = guid;
			this._stateString = stateString;
			this._lastModifiedDateString = lastModifiedDateString;
			this._fileElementString = fileElementString;
			this._titleElementString = titleElementString;
			this._codeElementString = codeElementString;
			this._title2ElementString = title2ElementString;
			this._suffix = null;
			this._fileName = buildAttachmentFileName();
		}

		public String getCodeElementString() {
			return _codeElementString;
		}

		public String getFileElementString() {
			return _fileElementString;
		}

		public String getLastModifiedDateString() {
			return _lastModifiedDateString;
		}

		public String getStateString() {
			return _stateString;
		}

		public String getTitle2ElementString() {
			return _title2ElementString;
		}

		public String getTitleElementString() {
			return _titleElementString;
		}

		public String getGuid() {
			return _guid;
		}

		public String getUnid() {
			return _unid;
		}

		public String getSuffix() {
			return _suffix;
		}

		public String getFileName() {
			return _fileName;
		}

		public void setFileName(String newFileName) {
			_fileName = newFileName;
		}

		public String buildAttachmentFileName() {
			String fileName = getFileElementString();
			if (fileName == null)
				return null;
			String[] fileSegments = fileName.split("\\.");
			if (fileSegments.length > 1) {
				_suffix = fileSegments[fileSegments.length - 1];
			}
			if (_suffix == null)
				return null;

			fileName = getTitle2ElementString();
			if (fileName == null)
				return null;

			fileName += ("." + _suffix);
			return fileName;
		}
	}

	/**
	 * This class maps a single OPTestResult to an OPTest
	 */
	private static class TestTestResultRelationship {

		private ResourceId _testId;
		private ResourceId _testResultId;
		private String _guid;

		public TestTestResultRelationship(ResourceId testId, ResourceId testResultId, String guid) {
			_testId = testId;
			_testResultId = testResultId;
			_guid = guid;
		}

		public ResourceId getTestId() {
			return _testId;
		}

		public ResourceId getTestResultId() {
			return _testResultId;
		}

		public String getGuid() {
			return _guid;
		}
	}
}
