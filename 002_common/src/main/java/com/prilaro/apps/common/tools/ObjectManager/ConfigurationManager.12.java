package com.prilaro.apps.common.tools.ObjectManager;

import com.ibm.json.java.JSONObject;
import com.ibm.rave.openpages.model.Diagram;
import com.ibm.rave.openpages.model.ElementFactory;
import com.prilaro.aurora.clientapi.admin.AdminClient;
import com.prilaro.aurora.clientapi.asset.AssetClient;
import com.prilaro.aurora.clientapi.common.AssetLocation;
import com.prilaro.aurora.clientapi.metadata.MetadataClient;
import com.prilaro.aurora.common.objectid.EnumTypeId;
import com.prilaro.aurora.common.objectid.LabelId;
import com.prilaro.aurora.common.valueobject.ActorVO;
import com.prilaro.aurora.common.valueobject.AssetTypeVO;
import com.prilaro.aurora.common.valueobject.ContentTypeVO;
import com.prilaro.aurora.common.valueobject.EnumTypeVO;
import com.prilaro.aurora.common.valueobject.EnumValVO;
import com.prilaro.aurora.common.valueobject.ResourceAclVO;
import com.prilaro.aurora.common.valueobject.ResourceBundleVO;
import com.prilaro.aurora.common.valueobject.ResourceDetailVO;
import com.prilaro.aurora.common.valueobject.ResourcePropertyVO;
import com.prilaro.aurora.common.valueobject.ResourceSummaryVO;
import com.prilaro.aurora.common.valueobject.StorageServerVO;
import com.prilaro.aurora.util.StringUtil;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.currency.CurrencyId;
import com.prilaro.sdk.application.util.ObjectPropertyUtil;
import com.prilaro.sdk.metadata.BundleTypeId;
import com.prilaro.sdk.metadata.ContentTypeSummary;
import com.prilaro.sdk.metadata.EnumType;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.MetadataVOMapper;
import com.prilaro.sdk.metadata.PropertyTypeId;
import com.prilaro.sdk.repository.Bundle;
import com.prilaro.sdk.repository.CurrencyProperty;
import com.prilaro.sdk.repository.FileLocation;
import com.prilaro.sdk.repository.Property;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceOptions;
import com.prilaro.sdk.repository.Version;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.xml.sax.helpers.DefaultHandler;

public class ConfigurationManager extends DefaultHandler {

	/**
	 * These clients are shared by all instances and must be assigned before dumpResource is
	 * called.
	 */
	static AdminClient adminClient;
	static AssetClient assetClient;
	static MetadataClient metadataClient;
	static MetaDataService metaDataService;
	static RepositoryService repositoryService;
	static AdminService adminService;
	private EnumType enumType = null;
	private ArrayList enumValues = null;
	private AssetTypeVO contentType = null;
	private Resource resourceDetail = null;
	private Bundle bundle = null;
	private ArrayList bundles = null;
	private ArrayList properties = null;
	private Property property = null;
	private boolean isCurrencyProperty = false;
	private CurrencyProperty currencyProperty = null;
	private String configFolderPath = null;
	private String configLabel = null;
	private boolean bVerbose;
	private ZipOutputStream contentZipOutputStream = null;
	/**
	 * When true, dumpResource skips the include-list check and dumps every resource it is given.
	 */
	public static boolean configuratorExecution;
	private String mode = "";
	private BOMUtil bomUtil = new BOMUtil();


/*=====================================================================================
 ============================ RESOURCE DUMP ROUTINES ===================================
 =====================================================================================*/
	private void dumpResource( ResourceSummaryVO resource, LabelId labelId, OutputStreamWriter xmlOutput ) {
		// Any exception below is caught at the end of this method and only printed. The resource
		// element may then be left partly written in xmlOutput, and the caller goes on to the next
		// resource.
		try {
			// Determine the path for the parent folder
			ResourceSummaryVO parentFolderResource = null;
			// If a label is given, get the parent folder summary for that label; otherwise get the current one.
			if( labelId != null )
				parentFolderResource = assetClient.getResourceSummaryByLabel( resource.getParentFolderId(), labelId );
			else
				parentFolderResource = assetClient.getSummary( resource.getParentFolderId() );

			getResourcePath( resource.getParentFolderId(), labelId);
			String parentFolderPath = parentFolderResource.getFullPath();

			// Check if we should potentially dump this resource (is it in our include list?)
			if( configuratorExecution == true ||
					bomUtil.isIncluded(null, "resource", new String[] { "name", resource.getFullPath() } ) ||
					bomUtil.isIncluded(null, "resource", new String[] { "shortName", resource.getName(), "parentFolder", parentFolderPath } ) ||
					bomUtil.isIncluded(null, "resource", new String[] { "parentFolder", parentFolderPath } ) ||
					bomUtil.isIncluded(null, "resource", new String[] { "parentFolder", parentFolderPath + "/*" } ) ) {
				// Determine the "extra" properties (2 = folder resource type)
				String contentTypeName = null;
				AssetTypeVO contentType = null;
				// Folders get no content type, content length or file type, so those three
				// attributes are written empty for them.
				if( resource.getResourceTypeId().getId() != 2L && resource.getAssetTypeId() != null) {
					contentType = metadataClient.getAssetType( resource.getAssetTypeId() );
					contentTypeName = contentType.getName();
				}

				StorageServerVO storageServer = null;
				if( resource.getStorageServerId() != null )
					storageServer = assetClient.getStorageServer( resource.getStorageServerId() );

				Long contentLength = null;
				if( resource.getResourceTypeId().getId() != 2L && resource.getContentLength() != null )
					contentLength = resource.getContentLength();

				ContentTypeVO fileType = null;
				if( resource.getResourceTypeId().getId() != 2L && resource.getContentTypeId() != null )
					fileType = metadataClient.getContentType( resource.getContentTypeId() );

				// Actor lookup failures are logged and the attribute is left empty, so one unknown
				// actor does not stop the resource from being dumped.
				ActorVO creator = null;
				if( resource.getCreator() != null ){
					try{
						creator = adminClient.getActor( resource.getCreator() );
					} catch ( Exception e ) { 
						logException("", e, mode); 
					}
				}
				
                ActorVO checkedOutBy = null;
                // The checked-out actor is looked up only while the resource is checked out. The
                // checkedOutDate attribute follows the same rule.
                if( resource.getCheckedOut() && resource.getCheckedOutBy() != null ) {
                    try{
                        checkedOutBy = adminClient.getActor( resource.getCheckedOutBy() );
                    } catch( Exception e ) {
                    	logException("", e, mode); 
                    }
                }

				ActorVO modifiedBy = null;
				if( resource.getModifiedById() != null ){
					try{
						modifiedBy = adminClient.getActor( resource.getModifiedById() );
					} catch ( Exception e ) {
						logException("", e, mode); 
					}
				}
				
				// Check to see if we need to dump the file content (1 = file resource type)
                String contentLocation = "";
				if( resource.getResourceTypeId().getId() == 1L ) {
					// Retrieve the file content location
                    AssetLocation assetLocation = null;
					// With a label, the content comes from the labelled state; otherwise it comes
					// from the resource's current version id.
					if( labelId != null )
						assetLocation = assetClient.getAssetLocation( resource.getResourceId(), labelId );
                    else
					    assetLocation = assetClient.getAssetLocation( resource.getResourceId(), resource.getVersionId() );
					contentLocation = resource.getFullPath();

					// Create the zip entry for our content
                    com.prilaro.sdk.metadata.ContentTypeId contentTypeId =  new com.prilaro.sdk.metadata.ContentTypeId(  resource.getAssetTypeId().getId() );
                    
                    // Get the content type category
        			ContentTypeSummary ctSummary = metaDataService.getContentTypeSummary( contentTypeId );                    
					// The entry name is the resource's full path, the same string written as
					// contentLocation, so each XML element can be matched to its zip entry. Zip
					// entry names must be unique within one archive, so a second resource with the
					// same full path makes putNextEntry throw, and the outer catch ends that
					// resource.
					ZipEntry zipEntry = new ZipEntry( contentLocation );
					if(ctSummary.getCategoryId() == 24 ){  // need to insert path
                                FileLocation location = repositoryService.getFileLocation(resource.getResourceId(), resource.getVersionId());
                                ByteArrayOutputStream os = null;
                                String diagramJSON  = null;
                            
                                // The diagram content is read fully into memory and decoded as
                                // UTF-8 before it is parsed.
                                os = new ByteArrayOutputStream();
                                location.read(os);
                                diagramJSON = os.toString("UTF-8");
                                String jsonToWrite = diagramJSON;
                                // Empty content is written to the zip unchanged, without being
                                // parsed.
                                if (diagramJSON.length() > 0 ) {
                                    Diagram model = null;
                                        try {
                                                model = (Diagram)ElementFactory.elementFromJSONString(diagramJSON);
                                        } catch (IOException ioe) {
                                                        printException( ioe.getMessage(), ioe, mode);
                                        }
                                      // The parsed diagram is given paths in its elements and then
                                      // serialized again. What goes into the zip is the modified
                                      // JSON, not the stored bytes.
                                      insertPathInElements(model);
                                      JSONObject modifiedDiagramJSON = model.toJSON();
                                      jsonToWrite = modifiedDiagramJSON.serialize();
                                }
                                   // Set up the content output stream if needed
                                    if( contentZipOutputStream == null ) {
                                        // The archive is created on the first file that has
                                        // content and is then shared by every later resource
                                        // dumped by this instance. For example, configFolderPath
                                        // "/out" with configLabel "L1" gives
                                        // "/out/L1-op-file-content.zip", and with no label it
                                        // gives "/out/op-file-content.zip".
                                        String contentZipPath = configFolderPath + "/" + ((configLabel != null) ? (configLabel + "-") : "") + "op-file-content.zip";
                                        FileOutputStream zipFileOutputStream = new FileOutputStream( contentZipPath );
                                        contentZipOutputStream = new ZipOutputStream( new BufferedOutputStream(zipFileOutputStream) );
                                    }
                                    else {
                                    if( bVerbose )
                                        System.out.println("Retrieving content for " + resource.getFullPath() + " ..." );
                                    }
                                    contentZipOutputStream.putNextEntry( zipEntry );
                                     contentZipOutputStream.write( jsonToWrite.getBytes("UTF-8") );
                                    // Stream the data out to our file
                                    assetLocation.read( contentZipOutputStream );        
                        }
					else if( resource.getContentLength().intValue() != 0 ) {
					    // Set up the content output stream if needed
						if( contentZipOutputStream == null ) {
							// This branch is reached only when the length is non-zero. A
							// zero-length file gets no zip entry, but its contentLocation
							// attribute is still written.
							String contentZipPath = configFolderPath + "/" + ((configLabel != null) ? (configLabel + "-") : "") + "op-file-content.zip";
							FileOutputStream zipFileOutputStream = new FileOutputStream( contentZipPath );
							contentZipOutputStream = new ZipOutputStream( new BufferedOutputStream(zipFileOutputStream) );
						}
						if( bVerbose )
							System.out.println("Retrieving content for " + resource.getFullPath() + " ..." );

						contentZipOutputStream.putNextEntry( zipEntry );

						// Stream the data out to our file
						assetLocation.read( contentZipOutputStream );
					}
					else if( metaDataService.getContentTypeSummary( new com.prilaro.sdk.metadata.ContentTypeId( resource.getAssetTypeId().getId() ) ).getCategoryId() == 24 ){
						assetLocation.read( contentZipOutputStream );
					}
				}

				// Write the resource object
				xmlOutput.write( "        <resource name=\"" + getXmlEncoding(resource.getFullPath()) + "\"" + "\r\n" +
				                 "                  shortName=\"" + getXmlEncoding(resource.getName()) + "\"" + "\r\n" +
				                 "                  parentFolder=\"" + getXmlEncoding(parentFolderPath) + "\"" + "\r\n" +
				                 "                  description=\"" + getXmlEncoding(resource.getDescription()) + "\"" + "\r\n" +
				                 "                  resourceType=\"" + getXmlEncoding(getResourceTypeString(resource.getResourceTypeId())) + "\"" + "\r\n" +
				                 "                  subResourceType=\"" + getXmlEncoding(getSubResourceTypeString(resource.getSubResourceTypeId())) + "\"" + "\r\n" +
				                 "                  storageServer=\"" + ((storageServer != null) ? getXmlEncoding(storageServer.getName()) : "") + "\"" + "\r\n" +
				                 "                  contentLength=\"" + ((contentLength != null) ? getXmlEncoding( contentLength.toString()) : "") + "\"" + "\r\n" +
				                 "                  contentLocation=\"" + ((contentLocation != null) ? getXmlEncoding(contentLocation) : "") + "\"" + "\r\n" +
				                 "                  multiVersionable=\"" + resource.getIsMultiVersionable() + "\"" + "\r\n" +
				                 "                  contentLanguage=\"" + getXmlEncoding(resource.getContentLanguage()) + "\"" + "\r\n" +
				                 "                  fileType=\"" + ((fileType != null) ? getXmlEncoding(fileType.getName()) : "") + "\"" + "\r\n" +
				                 "                  contentType=\"" + ((contentType != null) ? getXmlEncoding(contentTypeName) : "") + "\"" + "\r\n" +
				                 "                  sourceResource=\"" + getXmlEncoding(getResourcePath( resource.getSourceResourceId() ) ) + "\"" + "\r\n" +
				                 "                  creator=\"" + ((creator != null) ? getXmlEncoding(creator.getName()) : "") + "\"" + "\r\n" +
				                 "                  creationDate=\"" + getXmlEncoding(resource.getCreationDate().toString()) + "\"" + "\r\n" +
				                 "                  checkedOut=\"" + resource.getCheckedOut() + "\"" + "\r\n" +
                                 "                  checkedOutBy=\"" + ((checkedOutBy != null) ? getXmlEncoding(checkedOutBy.getName()) : "") + "\"" + "\r\n" +
                                 "                  checkedOutDate=\"" + (resource.getCheckedOut() ? getXmlEncoding(resource.getCheckedOutDate().toString()) : "") + "\"" + "\r\n" +
				                 "                  modifiedBy=\"" + ((modifiedBy != null) ? getXmlEncoding(modifiedBy.getName()) : "") + "\"" + "\r\n" +
				                 "                  modificationDate=\"" + getXmlEncoding(resource.getModifiedDate().toString()) + "\"" + "\r\n" +
				                 "                  visibilityType=\"" + getXmlEncoding(getVisibilityTypeString(resource.getVisibilityType())) + "\"" + "\r\n" +
				                 "                  inheritAcls=\"" + resource.getAclInherited() + "\"" + ">" + "\r\n" );

				// Get the resource ACLs
                ArrayList acls = assetClient.getResourceAcls(resource.getResourceId());
				// Each ACL is written as its own child element of the resource, before the
				// bundles.
				if( acls != null && acls.size() > 0 )
					for( int j=0; j < acls.size(); j++ ) {
						ResourceAclVO acl = (ResourceAclVO)acls.get( j );
						// Unlike the creator, checkedOutBy and modifiedBy lookups above, a failed
						// actor lookup here is not caught locally. It ends the whole resource
						// through the outer catch.
						xmlOutput.write( "            <acl name=\"" + getXmlEncoding(adminClient.getActor( acl.getActorId() ).getName()) + "\"" + "\r\n" +
						                 "                 canRead=\"" + getResourceAclPermissionString(acl.getCanRead()) + "\"" + "\r\n" +
						                 "                 canWrite=\"" + getResourceAclPermissionString(acl.getCanWrite()) + "\"" + "\r\n" +
						                 "                 canDelete=\"" + getResourceAclPermissionString(acl.getCanDelete()) + "\"" + "\r\n" +
						                 "                 canManage=\"" + getResourceAclPermissionString(acl.getCanManage()) + "\"" + "\r\n" +
						                 "                 canAssociate=\"" + getResourceAclPermissionString(acl.getCanAssociate()) + "\"" + "/>\r\n" );
					}

				// Get the resource bundles
                ResourceDetailVO resourceDetail = null;
                Resource resDetail = null;
                // With a label, both the value-object detail and the SDK resource are read for
                // that same label. This keeps the bundles listed here and the property types
                // resolved from resDetail in the same labelled state.
                if( labelId != null ) {
                    resourceDetail = assetClient.getResourceByLabel( resource.getResourceId(), labelId );
                    //get the respective resource based on the Label Id.
                    ResourceOptions resourceOptions = new ResourceOptions();
                    resourceOptions.setLabelId(labelId);
                    resDetail = repositoryService.getResource(resource.getResourceId(), resourceOptions);
                }
                else {
				    resourceDetail = assetClient.getDetail( resource.getResourceId() );
                    resDetail = repositoryService.getResource(resource.getResourceId());
                }

				ArrayList bundles = resourceDetail.getBundle();
                
                //getting the version of resource
                Version version = resDetail.getLatestVersion();
                
				if( bundles != null && bundles.size() > 0 ) {
					for( int j=0; j < bundles.size(); j++ ) {
						ResourceBundleVO bundle = (ResourceBundleVO)bundles.get( j );
						
                        //get the bundle object
						BundleTypeId bundleTypeId = new BundleTypeId(bundle.getDefinition().getBundleDefId().getId());
						// The value-object bundle is paired with the SDK bundle through the bundle
						// definition id, so each property's data type can be read below.
						Bundle resBundle = version.getBundle(bundleTypeId);
                        
						xmlOutput.write( "            <bundle name=\"" + getXmlEncoding(bundle.getName()) + "\"" + ">" + "\r\n" );

						ArrayList properties = bundle.getProperties();
						if( properties != null && properties.size() > 0 ) {
							for( int k=0; k < properties.size(); k++ ) {
								ResourcePropertyVO property = (ResourcePropertyVO)properties.get( k );

								// The property is looked up by name in the SDK bundle. Its data
								// type decides which of the branches below writes its values.
								Property resBundleproperty = resBundle.getProperty(property.getName());
								boolean isCurrencyProperty = false;
								CurrencyProperty currencyProperty = null;

								// Properties of data type 5 are handled as currency properties,
								// and the cast below relies on that.
								if (resBundleproperty.getPropertyType().getDataType() == 5) {
                                     isCurrencyProperty = true;
                                     currencyProperty = (CurrencyProperty)resBundleproperty;
								}

								xmlOutput.write( "                <property name=\"" + getXmlEncoding(property.getName()) + "\"" + ">" + "\r\n" );

								if(isCurrencyProperty) {
									/*get the nested currency properties from the currency property and dump the contents*/
									Integer localCode = (Integer)currencyProperty.getLocalCodeProperty().getValue();
                                    String localCodeISOCode = null;
                                    if ( localCode != null) {
                                        localCodeISOCode = adminService.getCurrency( new CurrencyId(localCode.longValue()) ).getIsoCode();
                                    }        
                                    Integer baseCode =  (Integer)currencyProperty.getBaseCodeProperty().getValue();
                                    String baseCodeISOCode = null;
                                    if ( baseCode != null ) {
                                        baseCodeISOCode = adminService.getCurrency( new CurrencyId(baseCode.longValue()) ).getIsoCode();
                                    }
									Object localAmount = currencyProperty.getLocalAmountProperty().getValue();
									Object exchangeRate = currencyProperty.getExchangeRateProperty().getValue();
									dumpNestedCurrencyField("localCode", localCodeISOCode, xmlOutput);
									dumpNestedCurrencyField("localAmount", localAmount, xmlOutput);
									dumpNestedCurrencyField("exchangeRate", exchangeRate, xmlOutput);
									dumpNestedCurrencyField("baseCode", baseCodeISOCode, xmlOutput);
								}
								else if(resBundleproperty.getPropertyType().getDataType() == 11) {
									/*get the large text data for large text property*/
									List<PropertyTypeId> returnProperties = new ArrayList<PropertyTypeId>();
									// Large text is fetched with a second call limited to this one
									// property, with large-text retrieval switched on. If the
									// property is not returned, the name attribute is written
									// empty.
									returnProperties.add(resBundleproperty.getPropertyType().getPropertyTypeId());
									//build the resource option object that retrieves the large text data of this property
									ResourceOptions resourceOptions = new ResourceOptions();
									resourceOptions.setRetrieveLargeTextData(true);
									resourceOptions.setReturnProperties(returnProperties);
									Resource r = repositoryService.getResource(resource.getResourceId(),resourceOptions);
									Property p = r.getProperty(bundleTypeId, resBundleproperty.getPropertyType().getPropertyTypeId());
									String propertyValue = null;
									if(p != null){
										propertyValue = (String)(p.getValue());
									}
									xmlOutput.write( "                    <propertyValue name=\"" + (propertyValue!=null?getXmlEncoding( propertyValue ):"") + "\"" + "/>\r\n" );
								}
								else if( ObjectPropertyUtil.isEnumMetadataType(bundle.getDefinition().getPropertyDef(property.getName())) == false ) {
									// Each entry in the returned list is written as its own
									// propertyValue element.
									ArrayList propertyValues = getResourcePropertyValues( property );
									int propertyValuesCount = propertyValues.size();
									for( int x = 0; x < propertyValuesCount; x++ ) {
										String propertyValue = (String)propertyValues.get( x );
										xmlOutput.write( "                    <propertyValue name=\"" + propertyValue + "\"" + "/>\r\n" );
									}
								}
								/*enum metadata properties*/
								else {
									dumpEnumMetadataTypes(property, xmlOutput);
								}

								xmlOutput.write( "                </property>\r\n" );
							}
						}

						xmlOutput.write( "            </bundle>\r\n" );
					}
				}

				xmlOutput.write( "        </resource>\r\n" );
             }
		}
		catch( Exception e ) {
			printException("", e, mode);
		}
	}

	/**
	 * Writes one nestedProperty wrapper with a single value, and a null value gives an empty
	 * attribute. Errors are printed and not thrown, so the caller still writes the remaining
	 * fields.
	 */
	private void dumpNestedCurrencyField( String name, Object value, OutputStreamWriter xmlOutput ) {
		try {
			xmlOutput.write( "                    <nestedProperty name=\"" + name + "\"" + ">" + "\r\n" );
			xmlOutput.write( "                        <nestedPropertyValue name=\"" + ((value != null) ? getXmlEncoding( value.toString() ) : "") + "\"" + "/>\r\n" );
			xmlOutput.write( "                    </nestedProperty>\r\n" );
		}
		catch( Exception e ) {
			printException("", e, mode);
		}
	}

	
	/**
	 * given the string object EnumId from the enum property this method converts it into the EnumTypeId
	 */
	private EnumTypeId convertEnumMetadataStringIdToEnumMetadataPropertyId(String enumMetadataId) {
                 //a non-empty id is parsed as a number, otherwise 0 is used
                 long propVoValueLong = StringUtil.isGood(enumMetadataId) ? Long.parseLong(enumMetadataId) : 0;
                 
                 // A value that is not numeric makes Long.parseLong throw NumberFormatException.
                 // It reaches the catch in dumpEnumMetadataTypes, and nothing is written for that
                 // property.
                 EnumTypeId id = new EnumTypeId(propVoValueLong);
                 return id;
    }
	
	/*dumping the enum metadata types*/
	private void dumpEnumMetadataTypes(ResourcePropertyVO property, OutputStreamWriter xmlOutput) {
		try {			
                // The enum property's value holds the enum type id as a string. A null value is
                // passed as null.
                EnumTypeId  enumTypeId =  convertEnumMetadataStringIdToEnumMetadataPropertyId(property.getValue() != null ? property.getValue().toString():null);
				//get the EnumType object for the id
                EnumType enumType  = repositoryService.getEnumMetadataValue(enumTypeId);
                
                // When no enum type is found, nothing is written inside the enclosing property
                // element.
                if(enumType != null) {
                	xmlOutput.write( "                \t<enumType name=\"" + getXmlEncoding(enumType.getName()) + "\"" + "\r\n" +
                            "                          \tdescription=\"" + getXmlEncoding(enumType.getDescription()) + "\"" + ">" + "\r\n" );
                
                // Use enum type VO to get the values
                EnumTypeVO enumTypeVO = MetadataVOMapper.getEnumTypeVO(enumType);
                ArrayList enumValues = null;
                if (enumTypeVO != null) {
                	enumValues = enumTypeVO.getValues();
                }
                
                // score, isCommentRequired, isAttachmentRequired and description are written only
                // when non-null. displayOrder and isHidden must be non-null, because toString on
                // either would throw and leave the enumType element unclosed.
                if(enumValues != null && enumValues.size() > 0) {
                       int enumValuesSize = enumValues.size();
                       for(int k=0; k < enumValuesSize; k++) {
                                 EnumValVO enumValue = (EnumValVO)enumValues.get( k );
                                 xmlOutput.write( "                    \t<enumValue name=\"" + getXmlEncoding(enumValue.getName()) + "\"" + "\r\n" +
                                		          "                               \tvalue=\"" + enumValue.getValue() + "\"" + "\r\n" +
                                		          "                               \tdisplayOrder=\"" + enumValue.getDisplayOrder().toString() + "\"" + "\r\n" +
                                		          ((enumValue.getScore() != null) ? "                                score=\"" + enumValue.getScore() + "\"" + "\r\n" : "") +
                                		          ((enumValue.getIsCommentRequired() != null) ? "                                isCommentRequired=\"" + enumValue.getIsCommentRequired() + "\"" + "\r\n" : "") +
                                		          ((enumValue.getIsAttachmentRequired() != null) ? "                                isAttachmentRequired=\"" + enumValue.getIsAttachmentRequired() + "\"" + "\r\n" : "")+
                                		          ((enumValue.getDescription() != null) ? "                                description=\"" + getXmlEncoding(enumValue.getDescription()) + "\"" + "\r\n" : "") +
                                		          "                               \thidden=\"" + enumValue.getIsHidden().toString() + "\"" + "/>\r\n" );
                       }
                }
                
                xmlOutput.write( "                \t</enumType>\r\n" );
                }
		} catch(Exception e) {
			// Errors are printed and not rethrown, so the caller goes on to close the property
			// element.
			printException("", e, mode);
		}
	}
}
