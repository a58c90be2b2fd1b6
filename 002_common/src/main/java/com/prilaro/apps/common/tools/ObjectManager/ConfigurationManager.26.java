package com.prilaro.apps.common.tools.ObjectManager;
import com.ibm.rave.openpages.model.ContainerElement;
import com.ibm.rave.openpages.model.Diagram;
import com.ibm.rave.openpages.model.Element;
import com.ibm.rave.openpages.model.ElementFactory;
import com.ibm.rave.openpages.model.flow.FlowDiagram;
import com.ibm.rave.openpages.model.flow.OPProcess;
import com.ibm.rave.openpages.model.states.PredefinedStates;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.session.OPAppSession;
import com.prilaro.aurora.clientapi.AuroraSession;
import com.prilaro.aurora.clientapi.asset.AssetClient;
import com.prilaro.aurora.common.AuroraEnv;
import com.prilaro.aurora.service.framework.process.ProcessUtil;
import com.prilaro.aurora.util.MiscUtil;
import com.prilaro.aurora.util.StringUtil;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.DisplayType;
import com.prilaro.sdk.admin.displaytype.AbstractDisplayType;
import com.prilaro.sdk.admin.displaytype.DisplayTypeHelper;
import com.prilaro.sdk.admin.objectprofile.ObjectProfile;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectType;
import com.prilaro.sdk.admin.objectprofile.PropertyTypeField;
import com.prilaro.sdk.admin.process.ProcessId;
import com.prilaro.sdk.common.ErrorMessageId;
import com.prilaro.sdk.common.OPTransaction;
import com.prilaro.sdk.i18n.KeyId;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.repository.AccessDeniedException;
import com.prilaro.sdk.repository.InvalidAssociationException;
import com.prilaro.sdk.repository.NodeExistsException;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceLockedException;
import com.prilaro.sdk.repository.ResourceNotFoundException;
import com.prilaro.sdk.repository.ResourceSet;
import com.prilaro.sdk.repository.SetId;
import com.prilaro.sdk.repository.SetNode;
import com.prilaro.sdk.trigger.TriggerDefinition;
import com.prilaro.sdk.trigger.TriggerDefinitionCache;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import org.xml.sax.helpers.DefaultHandler;

public class ConfigurationManager extends DefaultHandler {
	
	static AuroraSession auroraSession = null;
	static OPAppSession opSession = null;
	
	static AssetClient assetClient = null;
	static RepositoryService repositoryService = null;
	static AdminService adminService = null;
	
	private ArrayList propertyTypes = null;
	private PropertyType field = null;
	private File resourceFile = null;
	private String configFolderPath = null;
	private String configLabel = null;
	private ZipFile contentZipFile = null;
	private String mode = "";
	
	ProcessId omProcessId = null;
	boolean validationResult = true;
	
	public boolean hasAssociateTriggers(){
		boolean hasTriggers;
		// Checks four lookups in a fixed order and stops at the first one that returns a non-empty
		// list. A null list and an empty list both count as no triggers.
		List<TriggerDefinition> triggerDefinitions = TriggerDefinitionCache.getTriggerDefinition("associate.objects", true);  
	    hasTriggers = (triggerDefinitions != null && triggerDefinitions.size()>0);
	    if (!hasTriggers){
	    	triggerDefinitions = TriggerDefinitionCache.getTriggerDefinition("associate.objects", false);  
		    hasTriggers = (triggerDefinitions != null && triggerDefinitions.size()>0);
	    }
	    if (!hasTriggers){
	    	triggerDefinitions = TriggerDefinitionCache.getTriggerDefinition("disassociate.objects", true);  
		    hasTriggers = (triggerDefinitions != null && triggerDefinitions.size()>0);
	    }
	    if (!hasTriggers){
	    	triggerDefinitions = TriggerDefinitionCache.getTriggerDefinition("disassociate.objects", false);  
		    hasTriggers = (triggerDefinitions != null && triggerDefinitions.size()>0);
	    }
	    return hasTriggers;

	}
	
	/**
	 * When any associate or disassociate trigger exists, the set is first created with only its
	 * root node, and each association is then added node by node inside one transaction. Otherwise
	 * the whole set goes to createSet in a single call.
	 */
	public void createResourceSet(ResourceSet resourceSet) throws Exception {
		
		if (hasAssociateTriggers()){
		
			OPTransaction trn = null;
			try {
				trn = opSession.getTransaction();
				if (trn != null) {
					trn.begin();
				}		
				
				ResourceSet set = new ResourceSet();
				set.setName(resourceSet.getName());
				set.setDescription(resourceSet.getDescription());
				set.setHierarchyType(resourceSet.getHierarchyType());
				// The copy carries only the root's resource id. The child associations are written
				// afterwards by saveAssociations from the original tree.
				set.setRoot(new SetNode(resourceSet.getRoot().getResourceId()));

				assetClient.createSet(set);
				
				SetNode root = resourceSet.getRoot();
				// A NodeExistsException stops the walk but is swallowed, so the transaction still
				// commits whatever was written before it.
				try {
					saveAssociations(resourceSet.getSetId(), root);
				} catch (NodeExistsException e) {
					
				}
				if (trn != null) {
					trn.commit();
				}
			} catch (Exception e) {
				// Any other failure rolls back a transaction that was obtained and rethrows the
				// same exception.
				if (trn != null) {
					trn.rollback();
				}
				throw e;
			}
		
		}
		else{
			assetClient.createSet(resourceSet);
		}
	}
	
	

	public void updateResourceSet(ResourceSet resourceSet) throws Exception {
		
		if (hasAssociateTriggers()){
			OPTransaction trn = null;
			try {
				trn = opSession.getTransaction();
				if (trn != null) {
					trn.begin();
				}		
				
				// The full tree is kept in root before the set's root is replaced by a bare node.
				// This way updateSet writes only the set itself, and the associations are applied
				// after it.
				SetNode root = resourceSet.getRoot();
				resourceSet.setRoot(new SetNode(root.getResourceId()));
	
				assetClient.updateSet(resourceSet);
				
				try {
					saveAssociations(resourceSet.getSetId(), root);
				} catch (NodeExistsException e) {
					
				}
				if (trn != null) {
					trn.commit();
				}
			} catch (Exception e) {
				if (trn != null) {
					trn.rollback();
				}
				throw e;
			}
		}
		else{
			assetClient.updateSet(resourceSet);
		}
	}



	/**
	 * Walks the tree depth first. For each node it adds the new associations, then removes the
	 * deleted ones, then descends into the child nodes. The repository is called for every node,
	 * even when a list is empty.
	 */
	public static void saveAssociations(SetId setId, SetNode node) throws OpenpagesSessionException, OpenpagesServiceException, ResourceLockedException,
			AccessDeniedException, NodeExistsException, InvalidAssociationException {
		List<ResourceId> newAssociations = node.getNewAssociations();
		ArrayList<ResourceId> newChildIds = new ArrayList<ResourceId>();
		for (ResourceId childNodeId : newAssociations) {
			newChildIds.add(childNodeId);
		}
		repositoryService.addAssociationsToSet(setId, node.getResourceId(), newChildIds);

		List<ResourceId> delAssociations = node.getDelAssociations();
		ArrayList<ResourceId> delChildIds = new ArrayList<ResourceId>();
		for (ResourceId childNodeId : delAssociations) {
			delChildIds.add(childNodeId);
		}
		repositoryService.removeAssociationsFromSet(setId, node.getResourceId(), delChildIds);

		List<SetNode> associations = node.getAssociations();
		for (SetNode childNode : associations) {
			saveAssociations(setId, childNode);
		}
	}

	
	
	
	/**
	 * Maps 1 to "Medium" and 2 to "Large". Null and any other value give the empty string.
	 */
	private String convertLengthQualifierIntToString(Integer dataLength) {
		String propDefLengthQualifierStringValue = "";
		if (dataLength != null) {
			switch (dataLength) {
			case 1:
				propDefLengthQualifierStringValue = "Medium";
				break;
			case 2:
				propDefLengthQualifierStringValue = "Large";
				break;
			default:
				propDefLengthQualifierStringValue = "";
				break;
			}
		}
		return propDefLengthQualifierStringValue;
	}

	/**
	 * The inverse of the method above. Unknown names give 0, and a null argument throws
	 * NullPointerException.
	 */
	private int convertLengthQualifierStringToInt(String dataLength) {
		if (dataLength.equalsIgnoreCase("Medium")) {
			return 1;
		} else if (dataLength.equalsIgnoreCase("Large")) {
			return 2;
		} else {
			return 0;
		}
	}
	
	
	/**
	 * For each property type with data type 11 and length qualifier 2 ("Large" above), every
	 * profile field bound to it moves from "Text Area" to "On Demand" and from "Rich Text" to "On
	 * Demand Rich Text". propertyTypes must be filled before the call.
	 */
	private void updateLargeTextDisplayType () throws Exception {
		for (int i = 0; i < propertyTypes.size(); i++) {
			PropertyType pType = (PropertyType) propertyTypes.get(i);
			if (pType.getDataType() == 11 && pType.getLengthQualifier() == 2) {
				// need to change display type for this large text field
				List<ObjectProfile> profiles = adminService.getObjectProfiles();
				for (ObjectProfile profile : profiles) {
					List<ProfileObjectType> pObjTypes = profile.getObjectTypes();
					for (ProfileObjectType pObjType : pObjTypes) {
						PropertyTypeField field = null;
						List<PropertyTypeField> fields = pObjType.getFields();
						// Only the first field with a matching property type id in each object
						// type is changed.
						for (PropertyTypeField propertyTypeField : fields) {
							if (propertyTypeField.getPropertyTypeId().equals(pType.getPropertyTypeId()))
								{
									field = propertyTypeField;
									break;
								}							
						}
						if (field != null) {

								DisplayType origDisplayType = adminService.getDisplayType(field.getDisplayType().getDisplayTypeId());
								if (! ("Text Area".equals(origDisplayType.getName()) || 
										"Rich Text".equals(origDisplayType.getName()) )) {
									// only Text Area and Rich Text fields are switched
									continue;
								}
								
								String newDisplayType = "";
								if ("Text Area".equals(origDisplayType.getName())) {
									// the original display type was Text Area, replace with On Demand						
									newDisplayType = "On Demand";
								} else if ("Rich Text".equals(origDisplayType.getName())) {
									// the original display type is rich text, replace with On Demand Rich Text
									newDisplayType = "On Demand Rich Text";
								}
								DisplayType displayType = null;
								List<DisplayType> displayTypes = adminService.getDisplayTypes(pType.getDataType());
								// The target display type must exist among those of this data
								// type. If several share the name, the last one wins.
								for (DisplayType dt : displayTypes) {
									if (dt.getName().equals(newDisplayType)) {
										displayType = dt;
									}
								}		
								// A fresh display-type instance is built from the implementation
								// class name. Only its id is set before it replaces the field's
								// display type.
								final Class<? extends AbstractDisplayType> c = MiscUtil.loadClass(DisplayTypeHelper.class, displayType.getImplementationClassName());
								AbstractDisplayType abstractDisplayType = c.newInstance();
								abstractDisplayType.setDisplayTypeId(displayType.getDisplayTypeId());
								field.setDisplayType(abstractDisplayType);
								adminService.updateObjectProfileField(profile.getObjectProfileId(), pObjType.getObjectTypeId(), field);
							}						
					}
				}
			}
		}
	}
	/**
	 * The temp file is created empty and deleted on exit. If the content zip cannot be opened or
	 * the entry is missing, it stays empty and no error is raised.
	 */
	private void createTempResourceFile(String nameString, String contentLocation) throws Exception{
		String name = nameString;
		resourceFile = File.createTempFile("opc", null, null);
		resourceFile.deleteOnExit();
		
		if(contentZipFile==null){
			// For example, folder "/cfg" with label "L" gives "/cfg/L-op-file-content.zip", and
			// with no label "/cfg/op-file-content.zip". An open failure is ignored, so the next
			// call tries again. Once opened, the zip is reused.
			String contentZipPath = new StringBuilder(String.valueOf(configFolderPath)).append("/").append((configLabel != null ? configLabel + "-" : "")).append("op-file-content.zip").toString();
			try{
				contentZipFile = new ZipFile(contentZipPath);
			}catch(Exception ex){
			}
		}
		
		
		if(contentZipFile!=null){
			try {
				// A non-blank contentLocation takes precedence over nameString as the entry name.
				if(contentLocation != null && contentLocation.trim().length()>0){
					name = contentLocation;
				}
				ZipEntry zipEntry = new ZipEntry(name);
				InputStream zipEntryIS = contentZipFile.getInputStream(zipEntry);
				
				// Just to be safe check if the name starts with a / : 
				if (zipEntryIS == null && name != null && name.charAt(0) == '/'){
					name = name.substring(1);
					zipEntry = new ZipEntry(name);
					zipEntryIS = contentZipFile.getInputStream(zipEntry);
				}
				
				if (zipEntryIS != null) {
					BufferedInputStream zipEntryBIS = new BufferedInputStream(zipEntryIS);
					byte data[] = new byte[2048];
					FileOutputStream resourceFileFOS = new FileOutputStream(resourceFile);
					BufferedOutputStream resourceFileBOS = new BufferedOutputStream(resourceFileFOS, 2048);
					int count;
					// write the content to the tmp File
					while ((count = zipEntryBIS.read(data, 0, 2048)) != -1) {
						resourceFileBOS.write(data, 0, count);
					}
	
					resourceFileBOS.flush();
					resourceFileBOS.close();
					resourceFileFOS.close();
					zipEntryBIS.close();
				} else {
					// entry not found in the zip file; nothing is copied
				}
			} catch (Exception e) {
				throw e;
			}
		}
	}
	
	
	/**
	 * A read failure is only logged, and verification still runs with a null string.
	 */
	private void verifyImportDiagram(File vizFile) {
		if(vizFile != null && vizFile.exists() && vizFile.isFile() && vizFile.canRead()){
			FileInputStream vizFIS = null;
			byte byteData[] = null;
			String vizString = null;
			
			try {
				vizFIS = new FileInputStream(vizFile);
				int fileLength = (int) vizFile.length();
				byteData=new byte[fileLength];
				vizFIS.read(byteData);
				vizFIS.close();
				vizString = new String(byteData, "UTF-8");
			} catch (Exception ioe) {
				printException(ioe.getMessage(), ioe, mode);
			}
			
			verifyImportDiagram(vizString);
		}
	}
	

	
	private void verifyImportDiagram(String vizJSONString) {
		
		FlowDiagram model = null;
		try {
			// A parse failure, or a root that is not a FlowDiagram, is reported as one generic
			// verification error.
			model = (FlowDiagram) ElementFactory.elementFromJSONString(vizJSONString);
			verifyFullPathsForElements(model);
		}
		catch (Exception e) {
			verificationError("Problem occurred while verifying Diagram data.");
		}
	}
	
	
	/**
	 * Only elements of the listed type categories are checked. A non-empty fullPath there must
	 * name an existing resource. A FlowDiagram's children, its process and the process's children
	 * are all visited.
	 */
	private void verifyFullPathsForElements(Element element) {
		int elementTypeCategory = element.getTypeCategory();
		if(elementTypeCategory == 9 ||
			elementTypeCategory == 10 || 
			elementTypeCategory == 0 ||
			elementTypeCategory == 5 || 
			elementTypeCategory == 4 ||
			elementTypeCategory == 3 ||
			elementTypeCategory == 6 ||
			elementTypeCategory == 7 ||
			elementTypeCategory == 1){
				
			String fullPath = (String)element.getProperty("fullPath");
			if(StringUtil.isGood(fullPath)){
				try {
					Resource elementResource = null;
					try{
						elementResource = repositoryService.getResource(fullPath);
					}catch(ResourceNotFoundException rnfe){
						// A missing resource is reported, but traversal continues into the
						// children.
						verificationError ("Resource \"" + fullPath + "\" doesn't exist.");
					}
					
					if(element instanceof FlowDiagram){
						List<Element> children = ((ContainerElement)element).getChildren();
						if(children != null){
							for(Element child : children){
								verifyFullPathsForElements(child);
							}
						}
						OPProcess process = ((FlowDiagram) element).getProcess();
						if(process != null){
							verifyFullPathsForElements(process);
							
							// Also go through all children that are on the process
							List<Element> processChildren = process.getChildren();
							for(Element processChild : processChildren){
								verifyFullPathsForElements(processChild);
							}
						}
					}else if(element instanceof ContainerElement){
						List<Element> containerElementChildren = ((ContainerElement)element).getChildren();
						if(containerElementChildren != null && containerElementChildren.size()>0){
							for(Element containerChild : containerElementChildren){
								verifyFullPathsForElements(containerChild);
							}
						}
					}
				} catch (Exception e){
					verificationException("Error occuren while verifying resource paths in diagram data.", e);
				}
			}
		}
	}
	
	
	/**
	 * Rewrites the diagram file in place, with ids resolved against this repository.
	 */
	private void processImportDiagram(File vizFile) throws Exception {
		if(vizFile != null && vizFile.exists() && vizFile.isFile() && vizFile.canRead()){
			FileInputStream vizFIS = null;
			byte byteData[] = null;
			String vizString = null;
			
			try {
				vizFIS = new FileInputStream(vizFile);
				int fileLength = (int) vizFile.length();
				byteData=new byte[fileLength];
				vizFIS.read(byteData);
				vizFIS.close();
				vizString = new String(byteData, "UTF-8");
			} catch (Exception ioe) {
				printException(ioe.getMessage(), ioe, mode);
			}
			
			
			try {
				String outputString = processImportDiagram(vizString);
				
				FileOutputStream vizFOS = new FileOutputStream(vizFile);
				if(vizFile.canWrite()){
					vizFOS.write(outputString.getBytes("UTF-8"));
				}
				
			} catch (Exception ioe) {
				throw ioe;
			}
		}
	}
	
	/**
	 * A null or blank string is returned unchanged. Otherwise the diagram is parsed, its ids are
	 * replaced, and it is serialized again.
	 */
	private String processImportDiagram(String jsonString) throws Exception {
		FlowDiagram model = null;
		if(StringUtil.isGood(jsonString)){
			try {
				model = (FlowDiagram) ElementFactory.elementFromJSONString(jsonString);
				replaceIdsForElements(model);
			}
			catch (Exception e) {
				throw e;
			}
			return model.toJSON().serialize();
		}
		return jsonString;
	}
	
	
	
	@SuppressWarnings("unused")
	private void insertPathInElements(Element element) {
		int elementTypeCategory = element.getTypeCategory();
		if(elementTypeCategory == 9 ||
			elementTypeCategory == 10 || 
			elementTypeCategory == 0 ||
			elementTypeCategory == 5 || 
			elementTypeCategory == 4 ||
			elementTypeCategory == 3 ||
			elementTypeCategory == 6 ||
			elementTypeCategory == 7 ||
			elementTypeCategory == 1){
				
			long elementId = Long.parseLong(element.getId());
			Resource elementResource = null;
			try {
				elementResource = repositoryService.getResource(new ResourceId(elementId));
				if(elementResource != null){
					String fullPath = elementResource.getFullPath();
					element.setProperty("fullPath", fullPath);
				}
			}catch(ResourceNotFoundException rnfe){
				element.setState(PredefinedStates.DELETED);
			} catch (Exception e){
				printException(e.getMessage(), e, mode);
			}
			if(element instanceof FlowDiagram){
				List<Element> children = ((Diagram)element).getChildren();
				for(Element child : children){
					insertPathInElements(child);
				}
				OPProcess process = ((FlowDiagram) element).getProcess();
				// Also go through all children that are on the process
				List<Element> processChildren = process.getChildren();
				for(Element processChild : processChildren){
					insertPathInElements(processChild);
				}
			}else if (element instanceof ContainerElement){
				List<Element> containerElementChildren = ((ContainerElement)element).getChildren();
				if(containerElementChildren != null && containerElementChildren.size()>0){
					for(Element containerChild : containerElementChildren){
						insertPathInElements(containerChild);
					}
				}
			}
		}
	}
	
	
	
	/**
	 * Only the listed type categories that carry a fullPath are resolved. The element id becomes
	 * the resource id found at that path, any "url" property gets the same id as fileId, and
	 * fullPath is removed. Children are visited only below an element that carried a good
	 * fullPath.
	 */
	private Element replaceIdsForElements(Element element) throws Exception {
		int elementTypeCategory = element.getTypeCategory();
		if(elementTypeCategory == 9 ||
			elementTypeCategory == 10 || 
			elementTypeCategory == 0 ||
			elementTypeCategory == 5 || 
			elementTypeCategory == 4 ||
			elementTypeCategory == 3 ||
			elementTypeCategory == 6 ||
			elementTypeCategory == 7 ||
			elementTypeCategory == 1){
			
			String fullPath = (String)element.getProperty("fullPath");
			if(StringUtil.isGood(fullPath)){
				try {
					Resource elementResource = null;
					try{
						elementResource = repositoryService.getResource(fullPath);
					}catch(ResourceNotFoundException rnfe){
						// A missing resource for category 9 only drops fullPath and keeps the old
						// id. For every other category it aborts the import.
						if(elementTypeCategory == 9){
							element.removeProperty("fullPath");
						}else{
							throw (rnfe);
						}
					}
					if (elementResource != null){
						element.setID(Long.toString(elementResource.getResourceId().getId()));
						
						String crossTrackUrlString = (String)element.getProperty("url");
						if(StringUtil.isGood(crossTrackUrlString)){
							String newCrossTrackUrlString = getNewCrossTrackUrl(crossTrackUrlString, elementResource.getResourceId().getId());
							element.setProperty("url", newCrossTrackUrlString);
						}
						element.removeProperty("fullPath");
					}
					
					if(element instanceof FlowDiagram){
						List<Element> children = ((ContainerElement)element).getChildren();
						if(children != null){
							for(Element child : children){
								replaceIdsForElements(child);
							}
						}
						OPProcess process = ((FlowDiagram) element).getProcess();
						if(process != null){
							replaceIdsForElements(process);
							
							// Also go through all children that are on the process
							List<Element> processChildren = process.getChildren();
							for(Element processChild : processChildren){
								replaceIdsForElements(processChild);
							}
						}
					}else if(element instanceof ContainerElement){
						List<Element> containerElementChildren = ((ContainerElement)element).getChildren();
						if(containerElementChildren != null && containerElementChildren.size()>0){
							for(Element containerChild : containerElementChildren){
								replaceIdsForElements(containerChild);
							}
						}
					}

				} catch (Exception e){
					throw e;
				}
			}
		}
		
		return element;
	}
	
	
	private String getNewCrossTrackUrl(String urlString, long newResourceId) throws MalformedURLException{
		String newCrossTrackUrlString = null;
		try {
			URL crossTrackUrl = new URL(urlString);
			StringBuilder sb = new StringBuilder();
			
			String applicationURL = AuroraEnv.getProperty("application.url.path");
			int pathIndex = applicationURL.lastIndexOf("/");
			sb.append(applicationURL.substring(0, pathIndex));
			sb.append(crossTrackUrl.getPath() + "?");
			newCrossTrackUrlString = sb.toString();
			
			String queryString = crossTrackUrl.getQuery();
			String[] queryParams = queryString.split("&");
			
			for(int i = 0; i < queryParams.length; i++){
				if(queryParams[i].contains("fileId=")){
					// Text before the last "fileId=" in that parameter is kept, so "xfileId=5"
					// becomes "xfileId=42".
					int fileIdIndex = queryParams[i].lastIndexOf("fileId=");
					queryParams[i] = queryParams[i].substring(0, fileIdIndex) + "fileId=" + Long.toString(newResourceId);
				}
				newCrossTrackUrlString += queryParams[i];
			}
			return newCrossTrackUrlString;
		} catch (MalformedURLException murle){
			throw murle;
		}
		
	}
	
	
	/**
	 * Type -1 sets status -4 and clears validationResult for the rest of the run. Every other type
	 * keeps status 8.
	 */
	public void sendToValidationReport(ValidationResult result){
		List<String> params = new ArrayList<String>();
		params.add(result.getFix());
		int status = 8;
		if (result.getType() == -1) {
			status = -4;	
			validationResult = false;
		} 
		// The process log is updated only when omProcessId is set. isValid mirrors types -1, 0 and
		// 1, and is 8 for anything else.
		if (omProcessId != null){
			Integer isValid = 8;
			if(result.getType() == -1){
				isValid = -1;
			}
			if(result.getType() == 0){
				isValid = 0;
			}
			if(result.getType() == 1){
				isValid = 1;
			}
			String processLogString = printLocation() + ": " + result.getMessage();
        	try {
				ProcessUtil.updateProcess(auroraSession.getAccessToken(), omProcessId, status, processLogString, 50, new Date(), null, new KeyId(result.getOpErrorCode()), params, new ErrorMessageId(result.getType()), isValid);
			} catch (Exception e) {
				// failures to update the process log are ignored
			}
        }
	}
}
