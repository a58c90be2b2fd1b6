package com.prilaro.apps.common.tools.ObjectManager;
import com.prilaro.aurora.clientapi.asset.AssetClient;
import com.prilaro.aurora.clientapi.metadata.MetadataClient;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.aurora.common.objectid.LabelId;
import com.prilaro.aurora.common.valueobject.AssetTypeVO;
import com.prilaro.aurora.common.valueobject.ListOptions;
import com.prilaro.aurora.common.valueobject.ResourceSummaryVO;
import com.prilaro.aurora.webapp.jspparams.BooleanParamTypeSpec;
import com.prilaro.aurora.webapp.jspparams.DateParamTypeSpec;
import com.prilaro.aurora.webapp.jspparams.DecimalParamTypeSpec;
import com.prilaro.aurora.webapp.jspparams.EnumStringParamTypeSpec;
import com.prilaro.aurora.webapp.jspparams.IntegerParamTypeSpec;
import com.prilaro.aurora.webapp.jspparams.JspInputParamSpec;
import com.prilaro.aurora.webapp.jspparams.JspInputParamTypeSpec;
import com.prilaro.aurora.webapp.jspparams.MultiFileParamTypeSpec;
import com.prilaro.aurora.webapp.jspparams.SimpleStringParamTypeSpec;
import com.prilaro.aurora.webapp.jspparams.SingleFileParamTypeSpec;
import com.prilaro.aurora.webapp.jspparams.TimeParamTypeSpec;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceNode;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.logging.Log;
import org.xml.sax.helpers.DefaultHandler;

/**
 * This SAX handler keeps per-run state in its instance fields: mode, the form-based type map and
 * the dump counter. assetClient and metadataClient are static and must be set before any dump
 * method runs, because the dump methods call them directly.
 */
public class ConfigurationManager extends DefaultHandler {

	//  Logger used to display debug statements
	static Log logger = LoggerFactory.getLogger();

	//  AssetClient object used for managing folder tasks
	static AssetClient assetClient = null;

	//  MetadataClient object used for managing Form metadata (i.e. certain aspects of Content Types) tasks
	static MetadataClient metadataClient = null;

	//  Count of non-form-based resource objects dumped, used for providing processing feedback
	private int nonFormBasedResourceObjects = 0;

	//  Used for storing metadata about Enumerated String parameter types
	private ArrayList enumValues = null;

	//  AssetTypeVO Object representing a Content Type object
	private AssetTypeVO contentType = null;

	//  Used for holding the form-based Content Types (Asset Types), keyed by name
	private HashMap hmFormBasedContentTypes = null;

	//  Mode used for dumping and creating objects
	private String mode = "";

	/**
	 * This method writes XML output-handling Jsp parameter types
	 *
	 * @param jspParameterType
	 * @param xmlOutput
	 */
	private void dumpJspParameterType(JspInputParamSpec jspParameterType,
									  OutputStreamWriter xmlOutput) {

		// Catch and display any exceptions that might occur.
		try {
			String baseTypeName  = null;     //  Hold the type of the jsp parameter type object
			JspInputParamTypeSpec jspInputParamTypeSpec = null; //  Used to for holding attribute values common to all JSP parameter types
			if (jspParameterType != null) {
				baseTypeName = jspParameterType.getBaseTypeName();
				jspInputParamTypeSpec = jspParameterType.getTypeSpec();
			}
			// If the spec is null, or it lacks a base type name or type spec, nothing is written.
			if ((baseTypeName != null) && (jspInputParamTypeSpec != null)) {
				//  Write all common attributes to the XML output file.
				xmlOutput.write("                    <jspParameterType name=\"" + this.getXmlEncoding(jspParameterType.getJspParamName()) + "\"" + "\r\n"
					          + "                                      dataType=\"" + this.getXmlEncoding(baseTypeName) + "\"" + "\r\n"
					          + "                                      inputFieldLabel=\"" + this.getXmlEncoding(jspParameterType.getInputFieldLabel()) + "\"" + "\r\n"
					          + "                                      inputFieldTooltip=\"" + this.getXmlEncoding(jspParameterType.getInputFieldTooltip()) + "\"" + "\r\n"
					          + "                                      defaultValue=\"" + this.getXmlEncoding(jspParameterType.getDefaultStringValue()) + "\"" + "\r\n"
					          + "                                      hidden=\"" + jspParameterType.isHidden() + "\"" + "\r\n"
					          + "                                      required=\"" + jspParameterType.isRequired() + "\"" + "\r\n"
					          + "                                      interactive=\"" + jspParameterType.isInteractive() + "\"" + ">" + "\r\n");
				String trueString = null;
				String falseString = null;
				String minYearString = null;
				String maxYearString = null;
				String formatString = null;
				String unitsLabelString = null;
				String minValueString = null;
				String maxValueString = null;
				String fieldLengthString = null;
				String contentTypeListString = null;
				String fileTypeListString = null;
				String initialFolderString = null;
				String earliestTimeString = null;
				String latestTimeString = null;

				// Each branch casts the type spec to the class that matches baseTypeName. A spec
				// of another class raises ClassCastException, which is reported through
				// printException.
				if (baseTypeName.equals("Boolean") == true) {  //  Check to see if a Boolean type. If so, write out Boolean-specific attributes.
					trueString = ((BooleanParamTypeSpec)jspInputParamTypeSpec).getTrueString();
					falseString = ((BooleanParamTypeSpec)jspInputParamTypeSpec).getFalseString();
					xmlOutput.write("                        <jspBooleanParameterTypeDetail name=\"" + this.getXmlEncoding(jspParameterType.getJspParamName()) + "\"" + "\r\n"
								  + "                                                       trueString=\"" + this.getXmlEncoding(trueString) + "\"" + "\r\n"
								  + "                                                       falseString=\"" + this.getXmlEncoding(falseString) + "\"" + "/>" + "\r\n");
				}
				else {  //  Check for Date type
					if (baseTypeName.equals("Date") == true) {  //  Check to see if a Date type. If so, write out Date-specific attributes
						Integer minYear = ((DateParamTypeSpec)jspInputParamTypeSpec).getMinYear();
						// A missing bound is written as an empty attribute, not omitted. The same
						// applies to maxYear and the Decimal and Integer min/max values.
						minYearString = ((minYear != null) ? minYear.toString() : "");
						Integer maxYear = ((DateParamTypeSpec)jspInputParamTypeSpec).getMaxYear();
						maxYearString = ((maxYear != null) ? maxYear.toString() : "");
						formatString = ((DateParamTypeSpec)jspInputParamTypeSpec).getJavaFormatString();
						xmlOutput.write("                        <jspDateParameterTypeDetail name=\"" + this.getXmlEncoding(jspParameterType.getJspParamName()) + "\"" + "\r\n"
								      + "                                                    minYear=\"" + this.getXmlEncoding(minYearString) + "\"" + "\r\n"
								      + "                                                    maxYear=\"" + this.getXmlEncoding(maxYearString) + "\"" + "\r\n"
								      + "                                                    formatString=\"" + this.getXmlEncoding(formatString) + "\"" + "/>" + "\r\n");
					}
					else {  //  Check for Decimal type
						if (baseTypeName.equals("Decimal") == true) {  //  Check to see if a Decimal type. If so, write out Decimal-specific attributes
							unitsLabelString = ((DecimalParamTypeSpec)jspInputParamTypeSpec).getUnitsLabel();
							Double minValue = ((DecimalParamTypeSpec)jspInputParamTypeSpec).getMinValue();
							minValueString = ((minValue != null) ? minValue.toString() : "");
							Double maxValue = ((DecimalParamTypeSpec)jspInputParamTypeSpec).getMaxValue();
							maxValueString = ((maxValue != null) ? maxValue.toString() : "");
							xmlOutput.write("                        <jspDecimalParameterTypeDetail name=\"" + this.getXmlEncoding(jspParameterType.getJspParamName()) + "\"" + "\r\n"
									      + "                                                       unitsLabel=\"" + this.getXmlEncoding(unitsLabelString) + "\"" + "\r\n"
									      + "                                                       minValue=\"" + this.getXmlEncoding(minValueString) + "\"" + "\r\n"
									      + "                                                       maxValue=\"" + this.getXmlEncoding(maxValueString) + "\"" + "/>" + "\r\n");
						}
						else {  //  Check for Enumerated String type
							if (baseTypeName.equals("Enumerated String") == true) {  //  Check to see if an Enumerated String type. If so, write out Enumerated String-specific attributes
								// This local array is separate from the enumValues field.
								String[] enumValues = ((EnumStringParamTypeSpec)jspInputParamTypeSpec).getEnumValues();
								xmlOutput.write("                        <jspEnumeratedStringParameterTypeDetail name=\"" + this.getXmlEncoding(jspParameterType.getJspParamName()) + "\"" + ">" + "\r\n");
								// A null array gives an empty detail element with no value
								// children.
								for (int i = 0; ((enumValues != null) && (enumValues.length > i)); i++) {
									xmlOutput.write("                            <jspEnumeratedStringParameterTypeDetailValue name=\"" + this.getXmlEncoding(enumValues[i]) + "\"" + "/>" + "\r\n");
								}
								xmlOutput.write("                        </jspEnumeratedStringParameterTypeDetail>" + "\r\n");
							}
							else {  //  Check for Folder type
								// Folder parameters get only the common jspParameterType
								// attributes and no detail element.
								if (baseTypeName.equals("Folder") == true) {  // Check to see if a Folder type. If so, no attributes are needed.
								}
								else {  //  Check for Integer type
									if (baseTypeName.equals("Integer") == true) {  //  If an Integer type, then write out Integer-specific attributes
										unitsLabelString = ((IntegerParamTypeSpec)jspInputParamTypeSpec).getUnitsLabel();
										Integer minValue = ((IntegerParamTypeSpec)jspInputParamTypeSpec).getMinValue();
										minValueString = ((minValue != null) ? minValue.toString() : "");
										Integer maxValue = ((IntegerParamTypeSpec)jspInputParamTypeSpec).getMaxValue();
										maxValueString = ((maxValue != null) ? maxValue.toString() : "");
										xmlOutput.write("                        <jspIntegerParameterTypeDetail name=\"" + this.getXmlEncoding(jspParameterType.getJspParamName()) + "\"" + "\r\n"
											          + "                                                       unitsLabel=\"" + this.getXmlEncoding(unitsLabelString) + "\"" + "\r\n"
											          + "                                                       minValue=\"" + this.getXmlEncoding(minValueString) + "\"" + "\r\n"
											          + "                                                       maxValue=\"" + this.getXmlEncoding(maxValueString) + "\"" + "/>" + "\r\n");
									}
									else {  //  Check for Multiple Files type
										if (baseTypeName.equals("Multiple Files") == true) {  //  If a Multiple Files type, write out Multiple Files-specific attributes
											String[] contentTypes = ((MultiFileParamTypeSpec)jspInputParamTypeSpec).getAllowedAssetTypes();
											// The allowed content types and file extensions are
											// each flattened into one attribute string by
											// convertListToString.
											contentTypeListString = this.convertListToString(contentTypes);
											String[] fileTypes = ((MultiFileParamTypeSpec)jspInputParamTypeSpec).getAllowedFileExtensions();
											fileTypeListString = this.convertListToString(fileTypes);
											initialFolderString = ((MultiFileParamTypeSpec)jspInputParamTypeSpec).getInitialFolder();
											xmlOutput.write("                        <jspMultipleFilesParameterTypeDetail name=\"" + this.getXmlEncoding(jspParameterType.getJspParamName()) + "\"" + "\r\n"
										 			      + "                                                             contentTypeList=\"" + this.getXmlEncoding(contentTypeListString) + "\"" + "\r\n"
											  			  + "                                                             fileTypeList=\"" + this.getXmlEncoding(fileTypeListString) + "\"" + "\r\n"
												          + "                                                             initialFolder=\"" + this.getXmlEncoding(initialFolderString) + "\"" + "\r\n"
													      + "                                                             navigationAllowed=\"" + ((MultiFileParamTypeSpec)jspInputParamTypeSpec).isNavigationAllowed() + "\"" + "/>" + "\r\n");
										}
										else {  //  Check for Simple String type
											if (baseTypeName.equals("Simple String") == true) {  // Check to see if a Simple String type. If so, write out the Simple String-specific attributes
												int fieldLength = ((SimpleStringParamTypeSpec)jspInputParamTypeSpec).getFieldLength();
												// The field length is a primitive, so it is always
												// written. For example, 50 becomes "50".
												fieldLengthString = (new Integer(fieldLength)).toString();
												xmlOutput.write("                        <jspSimpleStringParameterTypeDetail name=\"" + this.getXmlEncoding(jspParameterType.getJspParamName()) + "\"" + "\r\n"
												              + "                                                            fieldLength=\"" + this.getXmlEncoding(fieldLengthString) + "\"" + "/>" + "\r\n");
											}
											else {  //  Check for Single File type.
												if (baseTypeName.equals("Single File") == true) {  // If a Single File type, write out Single File-specific attributes
													String[] contentTypes = ((SingleFileParamTypeSpec)jspInputParamTypeSpec).getAllowedAssetTypes();
													contentTypeListString = this.convertListToString(contentTypes);
													String[] fileTypes = ((SingleFileParamTypeSpec)jspInputParamTypeSpec).getAllowedFileExtensions();
													fileTypeListString = this.convertListToString(fileTypes);
													initialFolderString = ((SingleFileParamTypeSpec)jspInputParamTypeSpec).getInitialFolder();
													xmlOutput.write("                        <jspSingleFileParameterTypeDetail name=\"" + this.getXmlEncoding(jspParameterType.getJspParamName()) + "\"" + "\r\n"
																  + "                                                          contentTypeList=\"" + this.getXmlEncoding(contentTypeListString) + "\"" + "\r\n"
																  + "                                                          fileTypeList=\"" + this.getXmlEncoding(fileTypeListString) + "\"" + "\r\n"
																  + "                                                          initialFolder=\"" + this.getXmlEncoding(initialFolderString) + "\"" + "\r\n"
																  + "                                                          navigationAllowed=\"" + ((SingleFileParamTypeSpec)jspInputParamTypeSpec).isNavigationAllowed() + "\"" + "/>" + "\r\n");
												}
												else {
													if (baseTypeName.equals("Time") == true) {  // If a Time type, write out Time-specific attributes
														earliestTimeString = ((TimeParamTypeSpec)jspInputParamTypeSpec).getMinValueString();
														latestTimeString = ((TimeParamTypeSpec)jspInputParamTypeSpec).getMaxValueString();
														xmlOutput.write("                        <jspTimeParameterTypeDetail name=\"" + this.getXmlEncoding(jspParameterType.getJspParamName()) + "\""  + "\r\n"
															  + "                                                    earliestTime=\"" + this.getXmlEncoding(earliestTimeString) + "\"" + "\r\n"
															  + "                                                    latestTime=\"" + this.getXmlEncoding(latestTimeString) + "\"" + "/>" + "\r\n");
													}
													else { // Display message that an unknown type was found and stop without closing the element
														System.out.println("Unknown JSP Parameter Data Type: " + baseTypeName);
														return;
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}

				// The closing tag is reached only after one of the known type names has matched.
				xmlOutput.write("                    </jspParameterType>" + "\r\n");
			}
		}
		catch (Exception e) {
			// Exceptions are reported and not rethrown, so the caller gets no signal that the
			// output for this parameter may be incomplete.
			this.printException("", e, this.mode);
		}
	}

	/**
	 * This method retrieves the logical path of a Resource object. Returns a String object
	 * representing the path of the resource.
	 *
	 * @param rootFolder
	 * @param resourcePath
	 * @return
	 */
	public static String getLogicalChannelResourcePath(	com.prilaro.aurora.common.valueobject.ResourceSummaryVO rootFolder,
														String resourcePath) {

		//  Object representing the logical path of the resource
		String logicalChannelResourcePath = null;

		//  Path of the root folder
		String rootFolderPath = rootFolder.getFullPath();

		//  Catch any exceptions that might occur when determining the logical path
		try {

			//  Is the root folder path equal to the resource path?
			if (rootFolder.getFullPath().equals(resourcePath) == true) {

				//  If so, then the resource path is the root folder path (i.e. '/' like Unix root folder),
				//  and just need to return back that path
				logicalChannelResourcePath = "/";
			}
			else {

				//  Does the resource path start with the root folder path?
				if (resourcePath.startsWith(rootFolderPath) == true) {

					//  If so, determine the logical path by taking the substring of the resource path based
					//  on the string length of the root folder path
					logicalChannelResourcePath = resourcePath.substring(rootFolderPath.length());
				}
			}
		}
		catch (Exception e) {

			//  Write out the exception stack trace to the log file
			logger.error("The following exception occurred:\n",e);
		}

		//  Return the logical path of the resource to the method caller
		return logicalChannelResourcePath;
	}

	/**
	 * This method writes XML output-handling resource set node objects and, recursively, their child nodes
	 *
	 * @param resourceNode
	 * @param root
	 * @param xmlOutput
	 */
	private void dumpResourceSetNode(ResourceNode resourceNode,
									 boolean root,
									 OutputStreamWriter xmlOutput) {
		try {
			if (resourceNode != null) {
				Resource resource = resourceNode.getResource();
				// Check to see if there are any associated resources by getting all the Resource objects.
				ArrayList childResourceNodes = resourceNode.getAssociations();
				// A node with no associations writes nothing and ends the recursion.
				if ((childResourceNodes != null) &&
					(childResourceNodes.size() > 0)) {
					xmlOutput.write("            <resourceNode name=\"" + this.getXmlEncoding(resource.getFullPath()) + "\"" + ">" + "\r\n");
					for (int i = 0; (i < childResourceNodes.size()); i++) {
						ResourceNode childResourceNode = (ResourceNode) childResourceNodes.get(i);
						if (childResourceNode != null) {
							Resource childResource = childResourceNode.getResource();
							// The primary flag is computed relative to the parent resource's id,
							// not the child's own.
							xmlOutput.write("                <resourceNodeChild name=\"" + this.getXmlEncoding(childResource.getFullPath()) + "\"" + "\r\n"
								          + "                                   primary=\"" + childResourceNode.getIsPrimaryAssociation(resource.getResourceId()) + "\"" + "/>" + "\r\n");
						}
					}
					xmlOutput.write("            </resourceNode>" + "\r\n");
				}
				else {
					return;
				}
				// Children's resourceNode elements are written only after this node's element is
				// closed, so the output is a flat, depth-first list of elements, not nested ones.
				// Each node is still listed before its descendants.
				for (int i = 0; (i < childResourceNodes.size()); i++) {
					ResourceNode childResourceNode = (ResourceNode) childResourceNodes.get(i);
					this.dumpResourceSetNode(childResourceNode, false, xmlOutput);
				}
			}
		}
		catch (Exception e) {
			// Failures in one subtree are reported and swallowed. The caller's remaining siblings
			// are still processed.
			this.printException("", e, this.mode);
		}
	}

	/**
	 * This method dumps the resource of a resource node and, recursively, the resources of its associated nodes.
	 *
	 * @param resourceNode
	 * @param labelId
	 * @param hmAssociatedResources
	 * @param xmlOutput
	 */
	private void dumpAssociatedResources(ResourceNode resourceNode,
										 LabelId labelId,
										 HashMap hmAssociatedResources,
										 OutputStreamWriter xmlOutput) {
		try {
			if (resourceNode != null) {
				Resource resource = resourceNode.getResource();
				// The node's own resource is dumped, with its parent folders, before any
				// associated nodes.
				this.dumpAssociatedResource(this.getInternalResourceId(resource.getResourceId()), labelId, hmAssociatedResources, xmlOutput);
				// Check to see if there are any associated resources by getting all the Resource objects.
				ArrayList childResourceNodes = resourceNode.getAssociations();
				if ((childResourceNodes != null) &&
					(childResourceNodes.size() > 0)) {
					for (int i = 0; (i < childResourceNodes.size()); i++) {
						ResourceNode childResourceNode = (ResourceNode) childResourceNodes.get(i);
						// Because of the dedup map, a resource shared by several nodes is written
						// only once across the whole traversal.
						this.dumpAssociatedResources(childResourceNode, labelId, hmAssociatedResources, xmlOutput);
					}
				}
				else {
					return;
				}
			}
		}
		catch (Exception e) {
			this.printException("", e, this.mode);
		}
	}

	/**
	 * This method dumps a resource, after its parent folders, unless it has already been dumped.
	 *
	 * @param parentResourceId
	 * @param labelId
	 * @param hmAssociatedResources
	 * @param xmlOutput
	 */
	private void dumpAssociatedResource(com.prilaro.aurora.common.objectid.ResourceId parentResourceId,
										LabelId labelId,
										HashMap hmAssociatedResources,
										OutputStreamWriter xmlOutput) {
		try {
			if (parentResourceId != null) {
				ResourceSummaryVO resource = null;
				// The lookup is keyed by ResourceId. A resource counts as already dumped only if
				// an equal id was stored earlier in the same map.
				resource = (ResourceSummaryVO)hmAssociatedResources.get(parentResourceId);
				if (resource == null) {  //  Check to see if the resource has already been dumped. Is it already present?
					if (labelId != null) {  //  If not present, then get the resource by label if there is a label
						// With a label, the summary comes from the labelled version; without one,
						// getSummary is used.
						resource = assetClient.getResourceSummaryByLabel(parentResourceId, labelId);
					}
					else {
						resource = assetClient.getSummary(parentResourceId);
					}
					//  The root folder "/" is not dumped.
					if (resource.getFullPath().equals("/") == false) {
						com.prilaro.aurora.common.objectid.ResourceId primaryParentResourceId = resource.getParentFolderId(); //  Get resource's parent resource identifier
						//  Dump the parent folder first
						dumpAssociatedResource(primaryParentResourceId, labelId, hmAssociatedResources, xmlOutput);
						this.dumpResource(resource, labelId, xmlOutput);
						// The map entry is added only after the resource has been written. Later
						// calls with an equal ResourceId then skip it, so a resource reached
						// through several associations is dumped once.
						hmAssociatedResources.put(parentResourceId, resource);
						// This counter covers only resources dumped through the association path,
						// and it carries across calls on the same instance.
						this.nonFormBasedResourceObjects++;
						this.showProcessing(this.nonFormBasedResourceObjects, 10);
					}
				}
			}
		}
		catch (Exception e) {
			// On failure, the id is not recorded, so a later call with the same id tries again.
			this.printException("", e, this.mode);
		}
	}

	/**
	 * This method is used for dumping out either the form-based or the non-form-based resource objects.
	 *
	 * @param resourceList
	 * @param listOptions
	 * @param formBased
	 * @param lastResourceCount
	 * @param xmlOutput
	 * @return
	 */
	private int dumpResources(ArrayList resourceList,
							  ListOptions listOptions,
							  boolean formBased,
							  int lastResourceCount,
							  OutputStreamWriter xmlOutput) {
		try {
			ArrayList resources; // Used for holding the list of resources to process
			// A null list means start from the top-level folder contents. Recursive calls always
			// pass the list they fetched.
			if (resourceList == null) { // If the list of resources is null, then retrieve the top level folder contents
				resources = assetClient.getTopLevelFolderContents(listOptions);
			}
			else {
				resources = resourceList;
			}
			if ((resources != null) &&
				(resources.size() > 0)) { // Iterate through list of resources.
				for (int i=0; (i < resources.size()); i++) {
					ResourceSummaryVO resource = (ResourceSummaryVO)resources.get(i); // Get the resource object
					boolean bProcessResource = false; // Initialize the processing boolean flag
					String contentTypeName = null;
					AssetTypeVO contentType = null;
					//  Check to see if resource is folder (resource type 2). If not, then get the content type
					if ((resource.getResourceTypeId().getId() != 2L) &&
						(resource.getAssetTypeId() != null)) {
						// This is a local variable, separate from the contentType field.
						contentType = metadataClient.getAssetType(resource.getAssetTypeId());
						contentTypeName = contentType.getName();
					}
					// Check to see if the resource is associated with a Content Type that represents a Form (resource type 1, sub type 1). If so, set the processing boolean flag
					if ((contentTypeName != null) &&
						(hmFormBasedContentTypes.get(contentTypeName) != null) &&
						(resource.getResourceTypeId().getId() == 1L) &&
						(resource.getSubResourceTypeId().getId() == 1L)) {
						// formBased selects one side of the split. True dumps only form-based
						// resources. False dumps everything else, including folders and resources
						// without a content type.
						if (formBased == true) {
							bProcessResource = true;
						}
					}
					else {
						if (formBased == false) {
							bProcessResource = true;
						}
					}
					if (bProcessResource == true) {
						lastResourceCount++; // Increment resource count by 1
						// The label for fetching comes from listOptions, so every resource in one
						// run is dumped against the same label.
						this.dumpResource(resource, listOptions.getLabelId(), xmlOutput); // Write the resource object to the XML output
						this.showProcessing(lastResourceCount, 10); // Show processing feedback
					}
					// Get the contents of the resource in case it is a folder.
					ArrayList subResourceList = assetClient.getFolderContents(resource.getResourceId(), listOptions);
					// The running count is threaded through the recursion. For example, starting
					// at 0, three resources at the top level and two in a subfolder give 5.
					lastResourceCount = this.dumpResources(subResourceList, listOptions, formBased, lastResourceCount, xmlOutput); // Recursively process the sub-resources
				}
			}
			return lastResourceCount; // Return the number of resources processed
		}
		catch (Exception e) {
			this.printException("", e, this.mode);
		}
		// On an exception, the count reached so far in this call is returned, and the remaining
		// siblings at this level are skipped.
		return lastResourceCount; // Return the number of resources processed
	}

}
