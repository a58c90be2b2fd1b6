package com.prilaro.apps.common.tools.ObjectManager;
import com.prilaro.aurora.clientapi.admin.AdminClient;
import com.prilaro.aurora.clientapi.asset.AssetClient;
import com.prilaro.aurora.clientapi.channel.ChannelClient;
import com.prilaro.aurora.common.objectid.ContentTypeId;
import com.prilaro.aurora.common.valueobject.ActorVO;
import com.prilaro.aurora.common.valueobject.PageSpecVO;
import com.prilaro.aurora.common.valueobject.PageTemplateVO;
import com.prilaro.aurora.common.valueobject.ResourceAclVO;
import com.prilaro.aurora.common.valueobject.ResourceSummaryVO;
import com.prilaro.aurora.common.valueobject.StorageServerVO;
import com.prilaro.aurora.webapp.jspparams.JspInputParamSpec;
import com.prilaro.aurora.webapp.jspparams.JspPageSpec;
import com.prilaro.aurora.webapp.jspparams.JspParametersSpec;
import com.prilaro.sdk.admin.registry.RegistryEntry;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceNode;
import com.prilaro.sdk.repository.ResourceSet;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.xml.sax.helpers.DefaultHandler;

/**
 * This tool facilitates configuration management of registry hierarchies and
 * channel folders (page templates and page specs), written out as configuration XML.
 */
public class ConfigurationManager extends DefaultHandler
{
	/**
	 * Shared by every instance and must be assigned before any dump runs.
	 */
	static AdminClient adminClient = null;
	static AssetClient assetClient = null;
	static ChannelClient channelClient = null;

	private int registryObjects = 0;
	private RegistryEntry rootRegistryEntry = null;
	private ArrayList channelFolderContents = null;
	private ContentTypeId pageTemplateContentTypeId = null;
	private ContentTypeId pageSpecContentTypeId = null;
	private PageTemplateVO pageTemplate = null;
	private JspParametersSpec jspParametersSpec = null;
	private JspInputParamSpec jspParameterType = null;
	private ArrayList jspParameterTypes = null;
	private PageSpecVO page = null;
	private JspPageSpec jspPageSpec = null;
	private ArrayList jspParameterBindings = null;

	private String mode = "";

	private BOMUtil bomUtil = new BOMUtil();

	/*
	 * Recursively writes registry entries to the config xml, skipping excluded entries.
	 */
	private void dumpRegistryEntry(RegistryEntry registryEntry, ArrayList excludedEntries, OutputStreamWriter xmlOutput)
	{
		try
		{
			// Exclusion matches the exact absolute path and skips the whole subtree. A null
			// exclusion list writes nothing at all.
			if (registryEntry != null && excludedEntries != null && !excludedEntries.contains(registryEntry.absolutePath()))
			{
				// Failing this filter only omits this entry's element; its children are still
				// checked on their own.
				if (bomUtil.isIncluded(null,"registryEntry", new String [] {"name", registryEntry.absolutePath()}))
				{
					// the root entry itself is not written, but its children are still visited
					if (!rootRegistryEntry.equals(registryEntry))
					{
						xmlOutput.write("        <registryEntry name=\"" + getXmlEncoding(registryEntry.absolutePath()) + "\"" + "\r\n"
										+ "                       description=\"" + getXmlEncoding(registryEntry.getDescription()) + "\"" + "\r\n"
										+ "                       hidden=\"" + new Boolean(registryEntry.getIsHidden()) + "\"" + "\r\n"
										+ "                       encrypted=\"" + new Boolean(registryEntry.getIsEncrypted()) + "\"" + "\r\n"
										+ "                       protected=\"" + new Boolean(registryEntry.getIsProtected()) + "\"");
						// The value attribute is left out when the entry has no value.
						if (registryEntry.getValue(null)!=null)
						{
							xmlOutput.write("\r\n"
											+ "                       value=\"" + getXmlEncoding(registryEntry.getValue("")) + "\"");
						}
						xmlOutput.write("/>\r\n");
						// Running total across the whole dump that counts only entries actually
						// written. It feeds the progress output below.
						registryObjects++;
					}
				}
				List childRegistryEntries = registryEntry.nodes();
				if (childRegistryEntries != null && childRegistryEntries.size() > 0)
				{
					for (int i = 0; i < childRegistryEntries.size(); i++)
					{
						RegistryEntry childRegistryEntry = (RegistryEntry)childRegistryEntries.get(i);
						dumpRegistryEntry(childRegistryEntry, excludedEntries, xmlOutput);
					}
				}
				showProcessing(registryObjects, 10);
			}
		}
		catch (Exception e)
		{
			// An exception ends this entry and its remaining children, but the caller's loop goes
			// on with the siblings.
			printException("", e,mode);
		}
	}

	/*
	 * Combines the parent and child associations as ResouceNode objects into one ResouceNode tree.
	 */
	private ResourceNode combineParentChildAssociationTrees(ResourceSet associatedResourcesSet,
															ArrayList parentResourceNodes,
															ArrayList childResourceNodes)
	{
		ResourceNode combinedResourceNodeRoot = null;

		if (associatedResourcesSet != null && parentResourceNodes != null)
		{
			ResourceId rootResourceId = associatedResourcesSet.getRoot().getResourceId();
			HashMap hmResourceNodes = new HashMap();

			for (int i = 0; i < parentResourceNodes.size(); i++)
			{
				ResourceNode parentResourceNode = (ResourceNode)parentResourceNodes.get(i);
				if (parentResourceNode != null)
				{
					// flip the nodes for one loop in the hash map.
					invertParentAssociationTree(parentResourceNode, rootResourceId, hmResourceNodes);
				}
			}

			for (int i = 0; i < childResourceNodes.size(); i++)
			{
				ResourceNode childResourceNode = (ResourceNode)childResourceNodes.get(i);
				if (childResourceNode != null)
				{
					ArrayList descendantNodes = childResourceNode.getAssociations();
					if (descendantNodes != null && descendantNodes.size() > 0)
					{
						// Child-side descendants are attached only to nodes already reached
						// through the parent trees. A child whose id is not in the map is dropped.
						ResourceNode storedChildResourceNode = (ResourceNode)hmResourceNodes.get(childResourceNode.getResourceId());
						if (storedChildResourceNode != null)
						{
							for (int j = 0; j < descendantNodes.size(); j++)
							{
								ResourceNode descendantNode = (ResourceNode)descendantNodes.get(j);
								if (descendantNode != null)
								{
									storedChildResourceNode.addAssociation(descendantNode);
								}
							}
							hmResourceNodes.put(storedChildResourceNode.getResourceId(), storedChildResourceNode);
						}
					}
				}
			}
			// Null when either input is null or when no parent tree reached the root id.
			combinedResourceNodeRoot = (ResourceNode)hmResourceNodes.get(rootResourceId);
		}
		return combinedResourceNodeRoot;
	}

	/*
	 * Inverts the parent association tree so that the parents are in the associations position in the ResourceNode objects in parentResourcesNodes.
	 */
	private void invertParentAssociationTree(ResourceNode parentResourceNode, ResourceId rootResourceId, HashMap hmResourceNodes)
	{
		if (parentResourceNode != null)
		{
			ResourceNode storedParentResourceNode = (ResourceNode)hmResourceNodes.get(parentResourceNode.getResourceId());
			if (storedParentResourceNode == null)
			{
				// clone so that reversing the associations leaves the original node untouched
				storedParentResourceNode = (ResourceNode)parentResourceNode.clone();
				// Cleared so the stored clone collects only the reversed edges added below.
				storedParentResourceNode.clearAssociations();
				hmResourceNodes.put(storedParentResourceNode.getResourceId(), storedParentResourceNode);
			}
			// The root is the stopping point, so its own associations in the parent tree are never
			// walked.
			if (rootResourceId.equals(storedParentResourceNode.getResourceId()))
			{
				return;
			}
			// flip one level
			ArrayList childResourceNodes = parentResourceNode.getAssociations();
			if (childResourceNodes != null && childResourceNodes.size() > 0)
			{
				for (int i = 0; i < childResourceNodes.size(); i++)
				{
					ResourceNode childResourceNode = (ResourceNode)childResourceNodes.get(i);
					invertParentAssociationTree(childResourceNode, rootResourceId, hmResourceNodes);
					// The recursive call has always stored the child by this point, because the
					// store happens before the root check.
					ResourceNode resourceNode = (ResourceNode)hmResourceNodes.get(childResourceNode.getResourceId());
					resourceNode.addAssociation(storedParentResourceNode);
					hmResourceNodes.put(resourceNode.getResourceId(), resourceNode);
				}
			}
		}
	}


	/*
	 * Recursively dumps a channel folder with its ACLs, page templates, page specs and subfolders.
	 */
	private void dumpChannelFolder(ResourceSummaryVO rootFolder, ResourceSummaryVO folder, OutputStreamWriter xmlOutput)
	{
		try
		{
			String logicalFolderPath = null;
			String logicalParentFolderPath = null;
			String folderName = null;
			// The root folder is written as "/" with an empty parent; all other paths are made
			// relative to the root.
			if (rootFolder.getResourceId().equals(folder.getResourceId()))
			{
				logicalFolderPath = "/";
				logicalParentFolderPath = "";
				folderName = "/";
			}
			else
			{
				logicalFolderPath = getLogicalChannelResourcePath(rootFolder, folder.getFullPath());
				ResourceSummaryVO parentFolder = assetClient.getSummary(folder.getParentFolderId());
				logicalParentFolderPath = getLogicalChannelResourcePath(rootFolder, parentFolder.getFullPath());
				folderName = folder.getName();
			}
			// The filter is keyed by the logical path relative to the root folder, not the full
			// repository path.
			boolean isChannelFolderIncluded = bomUtil.isIncluded("channel", "channelFolder", new String [] {"name",logicalFolderPath});
			if (isChannelFolderIncluded)
			{
				StorageServerVO storageServer = null;
				if (folder.getStorageServerId() != null)
				{
					storageServer = assetClient.getStorageServer(folder.getStorageServerId());
				}
				ActorVO creator = null;
				if (folder.getCreator() != null)
				{
					// A failed actor lookup is logged and leaves the creator attribute empty
					// instead of abandoning the folder.
					try
					{
						creator = adminClient.getActor(folder.getCreator());
					}
					catch (Exception e)
					{
						logException("", e, mode);
					}
				}
				ActorVO modifiedBy = null;
				if (folder.getModifiedById() != null)
				{
					try
					{
						modifiedBy = adminClient.getActor(folder.getModifiedById());
					}
					catch (Exception e)
					{
						logException("", e, mode);
					}
				}
				xmlOutput.write("            <channelFolder name=\"" + getXmlEncoding(logicalFolderPath) + "\"" + "\r\n"
								+ "                           shortName=\"" + getXmlEncoding(folderName) + "\"" + "\r\n"
								+ "                           parentFolder=\"" + getXmlEncoding(logicalParentFolderPath) + "\"" + "\r\n"
								+ "                           description=\"" + getXmlEncoding(folder.getDescription()) + "\"" + "\r\n"
								+ "                           storageServer=\"" + (storageServer != null ? getXmlEncoding(storageServer.getName()) : "") + "\"" + "\r\n"
								+ "                           creator=\"" + (creator != null ? getXmlEncoding(creator.getName()) : "") + "\"" + "\r\n"
								+ "                           creationDate=\"" + getXmlEncoding(folder.getCreationDate().toString()) + "\"" + "\r\n"
								+ "                           modifiedBy=\"" + (modifiedBy != null ? getXmlEncoding(modifiedBy.getName()) : "") + "\"" + "\r\n"
								+ "                           modificationDate=\"" + getXmlEncoding(folder.getModifiedDate().toString()) + "\"" + "\r\n"
								+ "                           inheritAcls=\"" + folder.getAclInherited() + "\"" + ">" + "\r\n");

				ArrayList acls = assetClient.getResourceAcls(folder.getResourceId());
				if (acls != null && acls.size() > 0)
				{
					for (int i = 0; i < acls.size(); i++)
					{
						ResourceAclVO acl = (ResourceAclVO)acls.get(i);
						// Unlike creator and modifiedBy, a failed actor lookup here is not caught
						// locally. It ends this folder and its subfolders at the outer catch.
						xmlOutput.write("                <acl name=\"" + getXmlEncoding((adminClient.getActor(acl.getActorId())).getName()) + "\"" + "\r\n"
										+ "                     canRead=\"" + getResourceAclPermissionString(acl.getCanRead()) + "\"" + "\r\n"
										+ "                     canWrite=\"" + getResourceAclPermissionString(acl.getCanWrite()) + "\"" + "\r\n"
										+ "                     canDelete=\"" + getResourceAclPermissionString(acl.getCanDelete()) + "\"" + "\r\n"
										+ "                     canManage=\"" + getResourceAclPermissionString(acl.getCanManage()) + "\"" + "\r\n"
										+ "                     canAssociate=\"" + getResourceAclPermissionString(acl.getCanAssociate()) + "\"" + "/>\r\n");

					}
				}
			}

			ArrayList folders = null;
			ArrayList pageTemplates = null;
			ArrayList pages = null;

			// This is a local list. The field of the same name is left untouched, as are the
			// fields shadowed by the locals below.
			ArrayList channelFolderContents = channelClient.getFolderContents(folder.getResourceId());
			if (channelFolderContents != null && channelFolderContents.size() > 0)
			{
				for (int i = 0; i < channelFolderContents.size(); i++)
				{
					ResourceSummaryVO channelFolderObject = (ResourceSummaryVO)channelFolderContents.get(i);
					// Content that is neither a folder, a page template nor a page spec is
					// ignored. Templates and pages of an excluded folder are skipped, but its
					// subfolders are still collected.
					if (!(channelFolderObject.getIsFolder()))
					{
						if (isChannelFolderIncluded && channelFolderObject.getContentTypeId().equals(this.pageTemplateContentTypeId))
						{
							if (pageTemplates == null)
							{
								pageTemplates = new ArrayList();
							}
							pageTemplates.add(channelFolderObject);
						}
						else if (isChannelFolderIncluded && channelFolderObject.getContentTypeId().equals(this.pageSpecContentTypeId))
						{
							if (pages == null)
							{
								pages = new ArrayList();
							}
							pages.add(channelFolderObject);
						}
					}
					else
					{
						if (folders == null)
						{
							folders = new ArrayList();
						}
						folders.add(channelFolderObject);
					}
				}
			}
			// Templates and pages are collected first and written afterwards, so within a folder
			// every pageTemplate precedes every page, whatever order the listing returns.
			if (pageTemplates != null && pageTemplates.size() > 0)
			{
				for (int j = 0; j < pageTemplates.size(); j++)
				{
					ResourceSummaryVO pageTemplate = (ResourceSummaryVO)pageTemplates.get(j);
					PageTemplateVO pageTemplateDetail = channelClient.getPageTemplate(pageTemplate.getResourceId());

					String pageTemplateName = getShortName(pageTemplateDetail.getName(), "pagetemplate");
					if (bomUtil.isIncluded(null, "pageTemplate", new String[] { "name", pageTemplateName }))
					{
						JspParametersSpec jspParametersSpec = pageTemplateDetail.getJspParametersSpec();
						xmlOutput.write("                <pageTemplate name=\"" + getXmlEncoding(pageTemplateName) + "\"" + "\r\n"
										+ "                              description=\"" + getXmlEncoding(jspParametersSpec.getDescription()) + "\"" + "\r\n"
										+ "                              outputFileExtension=\"" + getXmlEncoding(jspParametersSpec.getFileExtension()) +"\"" + "\r\n"
										+ "                              jspResource=\"" + getXmlEncoding(jspParametersSpec.getJspResourcePath())+"\"" + ">" + "\r\n");

						JspInputParamSpec[] jspParameterTypes = jspParametersSpec.getInputParamSpecs();
						if (jspParameterTypes != null && jspParameterTypes.length > 0)
						{
							for (int k = 0; k < jspParameterTypes.length; k++)
							{
								JspInputParamSpec jspParameterType = jspParameterTypes[k];
								dumpJspParameterType(jspParameterType, xmlOutput);
							}
						}
						xmlOutput.write("                </pageTemplate>\r\n");
					}
				}
			}
			if (pages != null && pages.size() > 0)
			{
				for (int j = 0; j < pages.size(); j++)
				{
					ResourceSummaryVO page = (ResourceSummaryVO)pages.get(j);
					PageSpecVO pageDetail = channelClient.getPageSpec(page.getResourceId());
					String pageName = getShortName(pageDetail.getName(), "pagespec");
					if (bomUtil.isIncluded(null, "page", new String [] {"name", pageName}))
					{
						JspPageSpec jspPageSpec = pageDetail.getJspPageSpec();
						com.prilaro.aurora.common.objectid.ResourceId pageTemplateId = jspPageSpec.getPageTemplateId();
						String pageTemplatePath = getResourcePath(pageTemplateId);
						// The template reference is made relative to the root folder and shortened
						// the same way as template names.
						String logicalPageTemplatePath = getShortName(getLogicalChannelResourcePath(rootFolder, pageTemplatePath),"pagetemplate");

						xmlOutput.write("                <page name=\"" + getXmlEncoding(pageName) + "\"" + "\r\n"
										+ "                      description=\"" + getXmlEncoding(jspPageSpec.getDescription()) + "\"" + "\r\n"
										+ "                      pageTemplate=\"" + getXmlEncoding(logicalPageTemplatePath) + "\"" + ">" + "\r\n");

						JspPageSpec.ParameterBinding[] jspParameterBindings = jspPageSpec.getParameterBindings();
						if (jspParameterBindings != null && jspParameterBindings.length > 0)
						{
							for (int k = 0; k < jspParameterBindings.length; k++)
							{
								JspPageSpec.ParameterBinding jspParameterBinding = jspParameterBindings[k];
								if (jspParameterBinding != null)
								{
									xmlOutput.write("                    <jspParameterBinding name=\"" + getXmlEncoding(jspParameterBinding.getParamName()) + "\"" + "\r\n"
													+ "                                         value=\"" + getXmlEncoding(jspParameterBinding.getParamValue()) + "\"" + "/>\r\n");
								}
							}
						}
						xmlOutput.write("                </page>\r\n");
					}
				}
			}
			if (isChannelFolderIncluded)
			{
				xmlOutput.write("            </channelFolder>\r\n");
			}
			// Subfolders are visited only after the closing tag, so channel folders come out as
			// flat siblings linked by their parentFolder attribute, not as nested elements. They
			// are visited even when this folder is excluded.
			if (folders != null && folders.size() > 0)
			{
				for (int j = 0; j < folders.size(); j++)
				{
					ResourceSummaryVO childFolder = (ResourceSummaryVO)folders.get(j);
					dumpChannelFolder(rootFolder, childFolder, xmlOutput);
				}
			}
		}
		catch (Exception e)
		{
			printException("", e,mode);
		}
	}

}
