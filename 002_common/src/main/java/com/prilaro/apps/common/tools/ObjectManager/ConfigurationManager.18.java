package com.prilaro.apps.common.tools.ObjectManager;
import com.prilaro.apps.session.OPAppSession;
import com.prilaro.aurora.clientapi.admin.AdminClient;
import com.prilaro.aurora.clientapi.asset.AssetClient;
import com.prilaro.aurora.clientapi.asset.FileExistsException;
import com.prilaro.aurora.common.objectid.ActorId;
import com.prilaro.aurora.common.objectid.LabelId;
import com.prilaro.aurora.common.valueobject.ActorVO;
import com.prilaro.aurora.common.valueobject.EnumTypeVO;
import com.prilaro.aurora.common.valueobject.EnumValVO;
import com.prilaro.aurora.common.valueobject.PropertyDefinitionVO;
import com.prilaro.aurora.common.valueobject.ResourceAclVO;
import com.prilaro.aurora.common.valueobject.ResourceBundleVO;
import com.prilaro.aurora.common.valueobject.ResourceDetailVO;
import com.prilaro.aurora.common.valueobject.ResourcePropertyVO;
import com.prilaro.aurora.common.valueobject.ResourceSummaryVO;
import com.prilaro.sdk.common.OPTransaction;
import com.prilaro.sdk.helper.ObjectIdMapper;
import com.prilaro.sdk.metadata.ContentTypeSummary;
import com.prilaro.sdk.metadata.EnumType;
import com.prilaro.sdk.metadata.EnumVal;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.repository.Acl;
import com.prilaro.sdk.repository.Bundle;
import com.prilaro.sdk.repository.Property;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.RepositoryVOMapper;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceSummary;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import org.xml.sax.helpers.DefaultHandler;

public class ConfigurationManager extends DefaultHandler
{
	static OPAppSession opSession;
    static AdminClient adminClient;
    static AssetClient assetClient;
    static MetaDataService metaDataService;
    static RepositoryService repositoryService;

	private static XMLEncoder xmlEncoder;

	private boolean bPreserveResourceOwnership = false;
	private EnumType enumType = null;
	private ArrayList enumValues = null;
	private Resource resourceDetail = null;
	private File resourceFile = null;
	private Bundle bundle = null;
	private ArrayList bundles = null;
	private ArrayList properties = null;
	private Property property = null;
	private ArrayList deferredAssetList = null;
	private String resourceOwner = null;
	private boolean bVerbose;

	private String mode = "";

	private void ProcessDeferredAssets()
	{
		if (deferredAssetList != null)
		{
			System.out.println("\nDeferred Asset Processing (" + deferredAssetList.size() + " assets) starting ...");

			int passCount = 1;
			int oldListSize = deferredAssetList.size();
			int newListSize = oldListSize;

			// Repeat passes while each pass still resolves some of the deferred assets.
			while (passCount == 1 || (oldListSize > newListSize && deferredAssetList.size() > 0))
			{
				oldListSize = newListSize;

				for (int i=0; i<deferredAssetList.size(); ++i)
				{
					boolean allPropertiesResolved = true;
					HashMap hmDeferredAssetEntry = (HashMap)deferredAssetList.get(i);
					Resource deferredResource = (Resource)hmDeferredAssetEntry.get("resourceDetail");
					ResourceDetailVO resourceDetail = RepositoryVOMapper.getResourceDetailVO(deferredResource);
					ArrayList bundles = resourceDetail.getBundle();

					if (bVerbose)
					{
						System.out.println("Pass " + passCount + ": Processing deferred asset " + getResourcePath(resourceDetail.getSummary().getParentFolderId()) + "/" + resourceDetail.getSummary().getName() + " ...");
					}

					if (bundles != null && bundles.size() > 0)
					{
						for (int j=0; j<bundles.size(); ++j)
						{
							ResourceBundleVO bundle = (ResourceBundleVO)bundles.get(j);
							ArrayList properties = bundle.getProperties();

							if (properties != null && properties.size() > 0)
							{
								for (int k=0; k<properties.size(); ++k)
								{
									ResourcePropertyVO property = (ResourcePropertyVO)properties.get(k);

									// Data type 8 values are resource ids, so their recorded paths
									// must resolve to existing resources before the asset can be
									// saved.
									if (property.getDefinition().getDataTypeId().intValue() == 8)
									{
										String key = bundle.getDefinition().getName() + "->" + property.getName();
										String valueString = (String)hmDeferredAssetEntry.get(key);

										// A property with no recorded path under its
										// "bundle->property" key, such as "Main->Link", does not
										// hold the asset back.
										if (valueString != null)
										{
											com.prilaro.aurora.common.objectid.ResourceId resourceId = getResourceId(valueString);

											if (resourceId != null)
											{
												property.setValue(resourceId);
											}
											else
											{
												// An unresolved reference keeps the whole entry in
												// the list for a later pass, since another deferred
												// asset created in this pass may be the target.
												allPropertiesResolved = false;
											}
										}
									}
								}
							}
						}

						if (allPropertiesResolved)
						{
							System.out.println("      Pass " + passCount + ": Creating asset " + getResourcePath(resourceDetail.getSummary().getParentFolderId()) + "/" + resourceDetail.getSummary().getName());

		    				ContentTypeSummary resourceTypeSummary = null;

		    				try
		    				{
		        				resourceTypeSummary = metaDataService.getContentTypeSummary(new com.prilaro.sdk.metadata.ContentTypeId(resourceDetail.getSummary().getAssetTypeId().getId()));
		    				}
		    				catch (Exception e)
		    				{
								printException(e.getMessage(), e, mode);
		    				}

                            File resourceFile = (File)hmDeferredAssetEntry.get("resourceFile");

							Resource resource = null;

							try
							{
								if (resourceDetail.getSummary().getFullPath() != null)
	                            {
                                    resource = getResourceByFullPathName(resourceDetail.getSummary().getFullPath());
	                            }
							}
							catch (Exception e)
							{
								// We will just attempt to create the asset.
							}

							// No existing resource, either because there is no full path or
							// because the lookup failed, means create. Otherwise the existing
							// resource is updated.
							if (resource == null)
							{
					            try
					            {
					            	String resourceOwner = (String)hmDeferredAssetEntry.get("resourceOwner");

		    						if (resourceTypeSummary != null)
                					{
                    					if (resourceTypeSummary.getCategoryId() == 24)
                        				{
											try
											{
                                        		processImportDiagram(resourceFile);
	    									}
	    									catch (Exception e)
	    									{
		    									throw e;
		    								}
                        				}
                					}

				                    FileInputStream resourceFIS = new FileInputStream(resourceFile);
				                    ArrayList resourceAcls = (ArrayList)hmDeferredAssetEntry.get("resourceAcls");

									// The create runs under the recorded owner's login only when
									// ownership is preserved and an owner was recorded.
									if (bPreserveResourceOwnership && resourceOwner != null)
									{
										userLogin(resourceOwner);
									}

				    				ResourceDetailVO savedResourceDetail = assetClient.createFile(resourceDetail, resourceFile.length(), null, resourceFIS);
				    				ConfigurationManager.this.SetResourceAcls(savedResourceDetail.getResourceId(), resourceAcls, null);

							    	resourceFIS.close();

		                            // File save completed, so delete the import file.
		                            resourceFile.delete();

		                            // Removing the entry and stepping i back keeps the loop on the
		                            // entry that shifted into slot i.
		                            deferredAssetList.remove(i);
									--i;
							    }
                                catch (FileExistsException feee)
                                {
									// Do nothing; the file already exists.
							    }
	    						catch (Exception e)
	    	    				{
	  				                // A failed create leaves the entry in the list for another
	  				                // pass.
	  				                printException("", e, mode);
	    						}
							}
							else // Update resource.
							{
		    						OPTransaction trn = null;

	    							try
		    						{
		    							if (resourceTypeSummary != null)
                						{
                    						if (resourceTypeSummary.getCategoryId() == 24)
                        					{
												try
												{
                                            		processImportDiagram(resourceFile);
	    										}
	    										catch (Exception e)
	    										{
		    										throw e;
		    									}
                        					}
                						}

                    					Resource resourceToUpdate = RepositoryVOMapper.getResource(resourceDetail);

                            			trn = opSession.getTransaction();
                            			trn.begin();

		    							Resource checkedOutResource = repositoryService.checkoutFile(resourceToUpdate.getResourceId());

		    							// The update carries the versions of the checked-out copy
		    							// before it is written and checked in, all inside one
		    							// transaction.
		    							resourceToUpdate.setVersions(checkedOutResource.getVersions());
					                    repositoryService.updateResource(resourceToUpdate, new FileInputStream(resourceFile));
		    							repositoryService.checkinFile(checkedOutResource.getResourceId());

					                    trn.commit();
		    							// Clearing trn after commit keeps the catch block from
		    							// rolling back a committed transaction.
		    							trn = null;

                    					deferredAssetList.remove(i);
		    							--i;
	    							}
		    						catch (Exception e)
	    	    					{
                        				printException(e.getMessage(), e, mode);

										if (trn  != null)
	    								{
	        								try
	        								{
	            								trn.rollback();
	        								}
							                catch (Exception ex)
	        								{
												printException("Problem occurred when rolling back transaction. ", ex, mode);
											}
	    								}
	    							}
							}
						}
					}
					else
					{
						System.out.println("There are no bundles for this asset!");

                        // An asset with no bundles is dropped without being created, so it cannot
                        // keep the loop going.
                        deferredAssetList.remove(i);
						--i;
					}
				}

				newListSize = deferredAssetList.size();
				++passCount;
			}

			// Whatever is left after the last pass could not be resolved or saved, and is only
			// reported.
			if (deferredAssetList.size() > 0)
			{
				System.out.println("The following assets have one or more file reference property values that cannot be resolved:");

				for (int i=0; i<deferredAssetList.size(); ++i)
				{
					HashMap hmDeferredAssetEntry = (HashMap)deferredAssetList.get(i);
					Resource deferredResource = (Resource)hmDeferredAssetEntry.get("resourceDetail");
					ResourceDetailVO resourceDetail = RepositoryVOMapper.getResourceDetailVO(deferredResource);

					System.out.println(getResourcePath(resourceDetail.getSummary().getParentFolderId()) + "/" + resourceDetail.getSummary().getName());
				}
			}

			System.out.println("Deferred Asset Processing complete.");
		}
	}

    /**
     * Adds the member to every group in newActorGroupIds. Groups it was in before but are not in
     * the new list are removed. For example, new {A,B} and old {B,C} add A and B and remove C. A
     * null member id does nothing.
     */
    private void SetActorGroupMemberships(ActorId memberActorId, ArrayList newActorGroupIds, ArrayList oldActorGroups)
	{
		if (memberActorId == null)
		{
			return;
		}

		ArrayList oldActorGroupIds = null;

		if (oldActorGroups != null)
		{
			for (int i=0; i<oldActorGroups.size(); ++i)
			{
				ActorVO oldActorGroup = (ActorVO)oldActorGroups.get(i);

				if (oldActorGroupIds == null)
				{
					oldActorGroupIds = new ArrayList();
				}

				oldActorGroupIds.add(oldActorGroup.getActorId());
			}
		}

		// Groups present in both lists are taken out of the removal list so the member keeps them.
		if (newActorGroupIds != null && newActorGroupIds.size() > 0
			&& oldActorGroupIds != null && oldActorGroupIds.size() > 0)
		{
			for (int i=0; i<newActorGroupIds.size(); ++i)
			{
				ActorId newActorGroupId = (ActorId)newActorGroupIds.get(i);

				for (int j=0; j<oldActorGroupIds.size(); ++j)
				{
					ActorId oldActorGroupId = (ActorId)oldActorGroupIds.get(j);

					if (oldActorGroupId.equals(newActorGroupId))
					{
						oldActorGroupIds.remove(j);
					}
				}
			}
		}

		if (newActorGroupIds != null)
		{
			for (int i=0; i<newActorGroupIds.size(); ++i)
			{
				ActorId newActorGroupId = (ActorId)newActorGroupIds.get(i);

				try
				{
					// Adding to a group the member already belongs to is attempted anyway. Its
					// failure is ignored like any other.
					adminClient.addGroupMember(newActorGroupId, memberActorId);
				}
				catch (Exception e)
				{
					// Failures to add the actor to the group are ignored.
				}
			}
		}

		if (oldActorGroupIds != null)
		{
			for (int i=0; i<oldActorGroupIds.size(); ++i)
			{
				ActorId oldActorGroupId = (ActorId)oldActorGroupIds.get(i);

				try
				{
					adminClient.removeGroupMember(oldActorGroupId, memberActorId);
				}
				catch (Exception e)
				{
					// Failures to remove the actor from the group are ignored.
				}
			}
		}
	}

	/**
	 * Stamps resourceId onto every new ACL, changing the caller's list entries. Old ACLs whose
	 * actor also has a new ACL are removed from oldResourceAcls, so only actors missing from the
	 * new set lose their permissions. Both lists go to one setPermissions call.
	 */
	private void SetResourceAcls(com.prilaro.aurora.common.objectid.ResourceId resourceId, ArrayList newResourceAcls, ArrayList oldResourceAcls)
	{
		if (resourceId != null && newResourceAcls != null && newResourceAcls.size() > 0)
		{
			for (int i=0; i<newResourceAcls.size(); ++i)
			{
				ResourceAclVO newResourceAcl = (ResourceAclVO)newResourceAcls.get(i);
				newResourceAcl.setResourceId(resourceId);
				newResourceAcls.set(i, newResourceAcl);
			}
		}

		if (newResourceAcls != null && newResourceAcls.size() > 0
			&& oldResourceAcls != null && oldResourceAcls.size() > 0)
		{
			for (int i=0; i<newResourceAcls.size(); ++i)
			{
				ResourceAclVO newResourceAcl = (ResourceAclVO)newResourceAcls.get(i);

				for (int j=0; j<oldResourceAcls.size(); ++j)
				{
					ResourceAclVO oldResourceAcl = (ResourceAclVO)oldResourceAcls.get(j);

					if (oldResourceAcl.getActorId().equals(newResourceAcl.getActorId()))
					{
						oldResourceAcls.remove(j);
					}
				}
			}
		}

		// The call is made when either list has entries, so the ACLs can be only granted or only
		// removed.
		if ((newResourceAcls != null && newResourceAcls.size() > 0)
			|| (oldResourceAcls != null && oldResourceAcls.size() > 0))
		{
			try
			{
				assetClient.setPermissions(newResourceAcls, oldResourceAcls);
			}
			catch (Exception e)
			{
				printException("", e, mode);
			}
		}
	}

	/**
	 * Same matching as the ACL method above, but for SDK Acl objects. Grants and removals are
	 * separate calls, and a failure in one does not stop the other.
	 */
	private void SetResourceACLs(ResourceId resourceId, ArrayList newResourceAcls, ArrayList oldResourceAcls)
	{
		if (resourceId != null && newResourceAcls != null && newResourceAcls.size() > 0)
		{
			for (int i=0; i<newResourceAcls.size(); ++i)
			{
				Acl newResourceAcl = (Acl)newResourceAcls.get(i);
				newResourceAcl.setResourceId(resourceId);
				newResourceAcls.set(i, newResourceAcl);
			}
		}

		if (newResourceAcls != null && newResourceAcls.size() > 0
			&& oldResourceAcls != null && oldResourceAcls.size() > 0)
		{
			for (int i=0; i<newResourceAcls.size(); ++i)
			{
				Acl newResourceAcl = (Acl)newResourceAcls.get(i);

				for (int j=0; j<oldResourceAcls.size(); ++j)
				{
					Acl oldResourceAcl = (Acl)oldResourceAcls.get(j);

					if (oldResourceAcl.getActorId().equals(newResourceAcl.getActorId()))
					{
						oldResourceAcls.remove(j);
					}
				}
			}
		}

		if (newResourceAcls != null && newResourceAcls.size() > 0)
		{
			try
			{
				repositoryService.setResourceAcls(newResourceAcls);
			}
			catch (Exception e)
			{
				printException("Unable to update ACLs", e, mode);
			}
		}

		if (oldResourceAcls != null && oldResourceAcls.size() > 0)
		{
			try
			{
				repositoryService.removeResourceAcls(oldResourceAcls);
			}
			catch (Exception e)
			{
				printException("Unable to remove ACLs", e, mode);
			}
		}
	}

	/**
	 * A null inheritAcls leaves the folder unchanged. The folder is updated only when the flag
	 * actually differs.
	 */
	private void SetInheritAcls(com.prilaro.aurora.common.objectid.ResourceId resourceId, Boolean inheritAcls)
	{
		if (resourceId != null && inheritAcls != null)
		{
			try
			{
				ResourceSummaryVO folderSummary = assetClient.getSummary(resourceId);

				if (!folderSummary.getAclInherited().equals(inheritAcls))
				{
					folderSummary.setAclInherited(inheritAcls);
					assetClient.updateFolder(folderSummary);
				}
			}
			catch (Exception e)
			{
				printException("", e, mode);
			}
		}
	}

	/**
	 * The folder is updated only when its inherit flag differs from inheritAcls.
	 */
	private void SetInheritACLs(ResourceId resourceId, boolean inheritAcls)
	{
		if (resourceId != null)
		{
			try
			{
				ResourceSummary folderSummary = getResourceSummaryById(resourceId);

				if (folderSummary.getIsAclInherited() != inheritAcls)
				{
					folderSummary.setIsAclInherited(inheritAcls);
					repositoryService.updateFolder(folderSummary);
				}
			}
			catch (Exception e)
			{
				printException("", e, mode);
			}
		}
	}

	private String getXmlEncoding(String unencodedValue)
	{
		String xmlEncoding = "";

		if (unencodedValue != null)
		{
			xmlEncoding = xmlEncoder.encode(unencodedValue);
		}

		return xmlEncoding;
	}

	/**
	 * Returns null when there is no definition or no default. For a multi-valued property only the
	 * first default is returned, and it must be an Integer.
	 */
	private String getDefaultPropertyValue(PropertyDefinitionVO propertyDefinition)
	{
		String defaultPropertyValue = null;

		if (propertyDefinition != null)
		{
			if (propertyDefinition.getDefaultValue() != null)
			{
				if (propertyDefinition.getIsMultiValued())
				{
					ArrayList defaultValueList = (ArrayList)propertyDefinition.getDefaultValue();

					if (defaultValueList != null && defaultValueList.size() > 0)
					{
						defaultPropertyValue = ((Integer)defaultValueList.get(0)).toString();
					}
				}
				else
				{
					defaultPropertyValue = propertyDefinition.getDefaultValue().toString();
				}
			}
		}

		return defaultPropertyValue;
	}

	/**
	 * Returns "" when the id is null or the lookup throws, so callers can concatenate the result
	 * into messages.
	 */
	private String getResourcePath(com.prilaro.aurora.common.objectid.ResourceId resourceId)
	{
		String resourcePath = "";

		try
		{
			ResourceSummaryVO resource = null;

			if (resourceId != null)
			{
				resource = assetClient.getSummary(resourceId);

                if (resource != null)
                {
                    resourcePath = resource.getFullPath();
                }
			}
		}
		catch (Exception e)
		{
			printException("", e, mode);
		}

		return resourcePath;
	}

	private String getResourcePath(com.prilaro.aurora.common.objectid.ResourceId resourceId, LabelId labelId)
	{
		// Without a label this falls back to the unlabelled lookup.
		if (labelId == null)
		{
			return getResourcePath(resourceId);
		}
		else
		{
			String resourcePath = "";

			try
			{
				if (resourceId != null)
				{
					ResourceSummary resource = repositoryService.getResourceSummary(resourceId, labelId);
					resourcePath = resource.getFullPath();
				}
			}
			catch (Exception e)
			{
				printException("", e, mode);
			}

			return resourcePath;
		}
	}

	/**
	 * Returns null when the path is null or cannot be resolved. Deferred processing treats null as
	 * "not yet resolvable".
	 */
	private com.prilaro.aurora.common.objectid.ResourceId getResourceId(String resourcePath)
	{
		com.prilaro.aurora.common.objectid.ResourceId resourceId = null;

		try
		{
			if (resourcePath != null)
			{
				resourceId = assetClient.getResourceByFullPath(resourcePath);
			}
		}
		catch (Exception e)
		{
			resourceId = null;
		}

		return resourceId;
	}

	private String getResourcePath(ResourceId resourceId)
	{
		String resourcePath = "";

		try
		{
			ResourceSummary resource = null;

			if (resourceId != null)
			{
				resource = repositoryService.getResourceSummary(resourceId);

				if (resource != null)
				{
					resourcePath = resource.getFullPath();
				}
			}
		}
		catch (Exception e)
		{
			printException("", e, mode);
		}

		return resourcePath;
	}

	/**
	 * Returns null when the path cannot be resolved, rather than mapping a null id.
	 */
	private ResourceId getSdkResourceId(String resourcePath)
	{
		com.prilaro.aurora.common.objectid.ResourceId resourceId = null;

		try
		{
			resourceId = getResourceId(resourcePath);
		}
		catch (Exception e)
		{
			resourceId = null;
		}

        if (resourceId != null)
        {
            return ObjectIdMapper.getSDKResourceId(resourceId);
        }
        else
        {
            return null;
        }
	}

	private com.prilaro.aurora.common.objectid.ResourceId getInternalResourceId(ResourceId sdkResourceId)
	{
        if (sdkResourceId != null)
        {
            return ObjectIdMapper.getVOResourceId(sdkResourceId);
        }
        else
        {
            return null;
        }
	}

	private LabelId getInternalLabelId(com.prilaro.sdk.repository.LabelId sdkLabelId)
	{
        if (sdkLabelId != null)
        {
            return ObjectIdMapper.getVOLabelId(sdkLabelId);
        }
        else
        {
            return null;
        }
	}

	/**
	 * Returns the property's values as XML-encoded strings. The list is empty when the value or
	 * definition is null.
	 */
	private ArrayList getResourcePropertyValues(ResourcePropertyVO property)
	{
		ArrayList propertyValues = new ArrayList();

		if (property.getValue() != null && property.getDefinition() != null)
        {
            switch (property.getDefinition().getDataTypeId())
            {
				case 7:
                {
					EnumTypeVO enumType = property.getDefinition().getEnumType();

					if (enumType != null)
					{
						ArrayList propValues = null;

						if (property.getDefinition().getIsMultiValued())
						{
							propValues = (ArrayList)property.getValue();
						}
						else
						{
							propValues = new ArrayList();
							propValues.add(property.getValue());
						}

						ArrayList enumValues = enumType.getValues();

						// Names come out in the enum type's order, not in the order of the stored
						// values. Stored values that match no enum entry are dropped.
						if (enumValues != null && enumValues.size() > 0 && propValues != null && propValues.size() > 0)
						{
							for (int i=0; i<enumValues.size(); ++i)
							{
								EnumValVO enumValue = (EnumValVO)enumValues.get(i);

								for (int j=0; j<propValues.size(); ++j)
								{
									Integer propValue = (Integer)propValues.get(j);

									if (enumValue.getValue().equals(propValue))
									{
										propertyValues.add(getXmlEncoding(enumValue.getName()));
										// Stopping at the first match adds each enum name at most
										// once, even if the value is stored twice.
										break;
									}
								}
							}
						}
					}

					break;
				}
				case 8:
				{
					// A resource id value is exported as its full path, or "" if the path cannot
					// be looked up.
					propertyValues.add(getXmlEncoding(getResourcePath((com.prilaro.aurora.common.objectid.ResourceId)property.getValue())));
					break;
				}
				default:
				{
					String unprocessedPropertyValue = getXmlEncoding(property.getValue().toString());
					String propertyValue = "";

					// Any double quote left after encoding is written as &quot;, so a"b becomes
					// a&quot;b.
					for (int i=0; i<unprocessedPropertyValue.length(); ++i)
					{
						char cVal = unprocessedPropertyValue.charAt(i);

						if (cVal == '"')
						{
							propertyValue += "&quot;";
						}
						else
						{
							propertyValue += cVal;
						}
					}

					propertyValues.add(propertyValue);
					break;
				}
			}
		}

		return propertyValues;
	}

	/**
	 * SDK Property counterpart of the method above, with the same enum ordering, path and quoting
	 * rules.
	 */
	private ArrayList getResourcePropertyValues(Property property)
	{
		ArrayList propertyValues = new ArrayList();

		if (property.getValue() != null && property.getPropertyType() != null)
        {
            switch (property.getPropertyType().getDataType())
            {
				case 7:
                {
					EnumType enumType = property.getPropertyType().getEnumType();

					if (enumType != null)
					{
						ArrayList propValues = null;

						if (property.getPropertyType().getIsMultiValued())
						{
							propValues = (ArrayList)property.getValue();
						}
						else
						{
							propValues = new ArrayList();
							propValues.add(property.getValue());
						}

						ArrayList enumValues = enumType.getValues();

						if (enumValues != null && enumValues.size() > 0 && propValues != null && propValues.size() > 0)
						{
							for (int i=0; i<enumValues.size(); ++i)
							{
								EnumVal enumValue = (EnumVal)enumValues.get(i);

								for (int j=0; j<propValues.size(); ++j)
								{
									Integer propValue = (Integer)propValues.get(j);

									if (enumValue.getValue().equals(propValue))
									{
										propertyValues.add(getXmlEncoding(enumValue.getName()));
										break;
									}
								}
							}
						}
					}

					break;
				}
				case 8:
				{
					propertyValues.add(getXmlEncoding(getResourcePath((com.prilaro.aurora.common.objectid.ResourceId)property.getValue())));
					break;
				}
				default:
				{
					String unprocessedPropertyValue = getXmlEncoding(property.getValue().toString());
					String propertyValue = "";

					for (int i=0; i<unprocessedPropertyValue.length(); ++i)
					{
						char cVal = unprocessedPropertyValue.charAt(i);

						if (cVal == '"')
						{
							propertyValue += "&quot;";
						}
						else
						{
							propertyValue += cVal;
						}
					}

					propertyValues.add(propertyValue);
					break;
				}
			}
		}

		return propertyValues;
	}

}
