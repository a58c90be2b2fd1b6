/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.clientapi.channel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import com.prilaro.aurora.clientapi.asset.AssetClient;
import com.prilaro.aurora.clientapi.metadata.MetadataClient;
import com.prilaro.aurora.common.objectid.ContentTypeId;
import com.prilaro.aurora.common.objectid.ResourceId;
import com.prilaro.aurora.common.valueobject.ChannelVO;
import com.prilaro.aurora.common.valueobject.PageSpecVO;
import com.prilaro.aurora.common.valueobject.PageTemplateVO;
import com.prilaro.aurora.common.valueobject.ResourceSummaryVO;
import com.prilaro.aurora.webapp.jspparams.JspPageSpec;
import com.prilaro.aurora.webapp.jspparams.JspParametersSpec;
import com.prilaro.sdk.common.OpenpagesException;
import com.prilaro.sdk.metadata.FileTypeId;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceSummary;
import com.prilaro.sdk.repository.ResourceTypeId;
import com.prilaro.sdk.repository.SubResourceTypeId;
import com.prilaro.sdk.repository.VisibilityTypeId;
import com.prilaro.sdk.util.PlatformStore;

/**
 * Channels: the repository folders directly in /_cw_channels (the reports' channel
 * /_cw_channels/Reporting among them), each with the folders and files below it. A channel is a
 * Website channel (type 1, the one type its callers know), described as its folder; its destinations
 * (SiteInfoVO) are kept in the store table "publisher.channelDestinations" (channel id to list). In a
 * channel's listings a file's content type is its file type, as MetadataClient gives content types:
 * page templates ("text/xml", "pagetemplate") and page specs ("text/xml", "pagespec"). A page
 * template's parameters are kept in the store table "publisher.pageTemplates" (template id to
 * JspParametersSpec). A page spec's template and parameter bindings are its page values, which the
 * publisher keeps in the store table "publisher.pageValues" (page spec id to name and value, the
 * template's id under "pageTemplateId").
 */
public class ChannelClient {
	static final String CHANNELS_FOLDER = "/_cw_channels";
	static final int WEBSITE = 1;
	static final String PAGE_VALUES = "publisher.pageValues";
	static final String TEMPLATE_KEY = "pageTemplateId";
	static final String TEMPLATES = "publisher.pageTemplates";
	static final String DESTINATIONS = "publisher.channelDestinations";

	/** The summaries of the channels' folders; none while /_cw_channels does not exist. */
	public ArrayList getChannels() {
		ArrayList channels = new ArrayList();
		AssetClient assetClient = new AssetClient();
		ResourceId channelsFolderId = assetClient.getResourceByFullPath(CHANNELS_FOLDER);
		if (channelsFolderId != null) {
			for (Object each : assetClient.getFolderContents(channelsFolderId)) {
				if (((ResourceSummaryVO) each).getIsFolder()) {
					channels.add(each);
				}
			}
		}
		return channels;
	}

	/** The channel (the folder directly in /_cw_channels) that holds the resource. */
	public ResourceSummaryVO getChannel(ResourceId resourceId) {
		AssetClient assetClient = new AssetClient();
		String path = assetClient.getSummary(resourceId).getFullPath();
		int end = path.indexOf('/', CHANNELS_FOLDER.length() + 1);
		return assetClient.getResourceSummaryByFullPath(end < 0 ? path : path.substring(0, end));
	}

	/** The channel of that folder, named and described as its folder, with the destinations stored with it. */
	public ChannelVO getChannelDetail(ResourceId channelId) {
		ResourceSummaryVO folder = new AssetClient().getSummary(channelId);
		ChannelVO channel = new ChannelVO();
		channel.setSummary(folder);
		channel.setName(folder.getName());
		channel.setDescription(folder.getDescription());
		channel.setType(WEBSITE);
		ArrayList destinations = (ArrayList) stored(DESTINATIONS, channelId);
		channel.setSiteInfo(destinations == null ? new ArrayList() : destinations);
		return channel;
	}

	/** The folders and files directly in the channel's folder (a file's summary has its file type as content type). */
	public ArrayList getFolderContents(ResourceId folderId) {
		ArrayList contents = new ArrayList();
		AssetClient assetClient = new AssetClient();
		for (Object each : new RepositoryService(null).getChildren(new com.prilaro.sdk.repository.ResourceId(folderId.getId()))) {
			ResourceSummary child = (ResourceSummary) each;
			contents.add(assetClient.getSummary(new ResourceId(child.getResourceId().getId())));
		}
		return contents;
	}

	/** The page template file with the parameters stored with it (only its file's description when none are). */
	public PageTemplateVO getPageTemplate(ResourceId resourceId) {
		ResourceSummaryVO file = new AssetClient().getSummary(resourceId);
		JspParametersSpec jspParametersSpec = (JspParametersSpec) stored(TEMPLATES, resourceId);
		if (jspParametersSpec == null) {
			jspParametersSpec = new JspParametersSpec();
			jspParametersSpec.setDescription(file.getDescription());
		}
		PageTemplateVO pageTemplate = new PageTemplateVO();
		pageTemplate.setName(file.getName());
		pageTemplate.setSummary(file);
		pageTemplate.setJspParametersSpec(jspParametersSpec);
		return pageTemplate;
	}

	/** The page spec file with the template and the parameter bindings of its page values (none when it has none). */
	public PageSpecVO getPageSpec(ResourceId resourceId) {
		ResourceSummaryVO file = new AssetClient().getSummary(resourceId);
		JspPageSpec jspPageSpec = new JspPageSpec();
		jspPageSpec.setDescription(file.getDescription());
		ArrayList<JspPageSpec.ParameterBinding> bindings = new ArrayList<JspPageSpec.ParameterBinding>();
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			Map<String, String> pageValues = store.<Long, Map<String, String>>table(PAGE_VALUES).get(resourceId.getId());
			if (pageValues != null) {
				for (Map.Entry<String, String> pageValue : pageValues.entrySet()) {
					if (TEMPLATE_KEY.equals(pageValue.getKey())) {
						jspPageSpec.setPageTemplateId(new ResourceId(Long.parseLong(pageValue.getValue())));
					} else {
						bindings.add(new JspPageSpec.ParameterBinding(pageValue.getKey(), pageValue.getValue()));
					}
				}
			}
		}
		jspPageSpec.setParameterBindings(bindings.toArray(new JspPageSpec.ParameterBinding[bindings.size()]));
		PageSpecVO pageSpec = new PageSpecVO();
		pageSpec.setName(file.getName());
		pageSpec.setSummary(file);
		pageSpec.setJspPageSpec(jspPageSpec);
		return pageSpec;
	}

	/** Creates the channel's folder in /_cw_channels and stores its detail; the channel gets the folder's summary. */
	public ChannelVO createChannel(ChannelVO channel) {
		ArrayList<String> paths = new ArrayList<String>();
		paths.add(CHANNELS_FOLDER + "/" + channel.getName());
		try {
			new RepositoryService(null).createFolders(paths);
		} catch (OpenpagesException e) {
			throw new IllegalStateException(e);
		}
		channel.setSummary(new AssetClient().getResourceSummaryByFullPath(paths.get(0)));
		updateChannelDetail(channel);
		return channel;
	}

	/** Describes the channel's folder as the channel and stores the channel's destinations. */
	public void updateChannelDetail(ChannelVO channel) {
		save(DESTINATIONS, saveFile(null, channel.getSummary().getResourceId(), null, channel.getDescription()), channel.getSiteInfo());
	}

	/** Creates the page template's file in the folder and stores its parameters. */
	public void createPageTemplate(PageTemplateVO pageTemplate, ResourceId folderId) {
		JspParametersSpec jspParametersSpec = pageTemplate.getJspParametersSpec();
		save(TEMPLATES, saveFile(folderId, null, pageTemplate.getName(), jspParametersSpec.getDescription()), jspParametersSpec);
	}

	/** Describes the page template's file anew and stores its parameters. */
	public void updatePageTemplate(PageTemplateVO pageTemplate, ResourceId channelId) {
		JspParametersSpec jspParametersSpec = pageTemplate.getJspParametersSpec();
		save(TEMPLATES, saveFile(null, pageTemplate.getSummary().getResourceId(), null, jspParametersSpec.getDescription()), jspParametersSpec);
	}

	/** Creates the page spec's file in the folder with its page values. */
	public void createPageSpec(PageSpecVO pageSpec, ResourceId folderId) {
		save(PAGE_VALUES, saveFile(folderId, null, pageSpec.getName(), pageSpec.getJspPageSpec().getDescription()), pageValues(pageSpec.getJspPageSpec()));
	}

	/** Describes the page spec's file anew with its page values. */
	public void updatePageSpec(PageSpecVO pageSpec, ResourceId channelId) {
		save(PAGE_VALUES, saveFile(null, pageSpec.getSummary().getResourceId(), null, pageSpec.getJspPageSpec().getDescription()),
				pageValues(pageSpec.getJspPageSpec()));
	}

	/** A page spec's parameter bindings in their order, then its template's id; null with neither, as a page spec the publisher keeps no values of. */
	private static HashMap<String, String> pageValues(JspPageSpec jspPageSpec) {
		HashMap<String, String> pageValues = new LinkedHashMap<String, String>();
		for (JspPageSpec.ParameterBinding binding : jspPageSpec.getParameterBindings()) {
			pageValues.put(binding.getParamName(), binding.getParamValue());
		}
		if (jspPageSpec.getPageTemplateId() != null) {
			pageValues.put(TEMPLATE_KEY, String.valueOf(jspPageSpec.getPageTemplateId().getId()));
		}
		return pageValues.isEmpty() ? null : pageValues;
	}

	/**
	 * With no file id, creates the file of that name in the folder, of the file type its extension
	 * names and, as every file, of an object type: a page spec the reports', a page template the
	 * system XML documents'; otherwise describes the file or folder anew. The id of the file or folder.
	 */
	private static ResourceId saveFile(ResourceId folderId, ResourceId fileId, String name, String description) {
		RepositoryService repositoryService = new RepositoryService(null);
		try {
			if (fileId == null) {
				String extension = name.substring(name.lastIndexOf('.') + 1);
				ContentTypeId fileTypeId = new MetadataClient().getContentType("text/xml", extension).getContentTypeId();
				Resource file = new Resource(name, description, new ResourceTypeId(1L), new SubResourceTypeId(1L),
						new com.prilaro.sdk.repository.ResourceId(folderId.getId()), false, null, new FileTypeId(fileTypeId.getId()),
						new MetaDataService().getContentType("pagespec".equals(extension) ? "Report" : "SysXMLDocument").getContentTypeId(), null,
						new VisibilityTypeId(1L), true);
				return new ResourceId(repositoryService.createResource(file, null).getResourceId().getId());
			}
			ResourceSummary summary = repositoryService.getResourceSummary(fileId);
			if (summary.getIsFolder()) {
				summary.setDescription(description);
				repositoryService.updateFolder(summary);
			} else {
				Resource file = repositoryService.getResource(fileId);
				file.setDescription(description);
				repositoryService.updateResource(file, null);
			}
			return fileId;
		} catch (OpenpagesException e) {
			throw new IllegalStateException(e);
		}
	}

	/** What the table keeps of the resource, as a copy; null when it keeps nothing. */
	private static Object stored(String table, ResourceId resourceId) {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			return RepositoryService.copy(store.table(table).get(resourceId.getId()));
		}
	}

	/** Keeps the value of the resource in the table; a null value removes what it kept. */
	private static void save(String table, ResourceId resourceId, Object value) {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			if (value == null) {
				store.table(table).remove(resourceId.getId());
			} else {
				store.<Long, Object>table(table).put(resourceId.getId(), value);
			}
			store.save();
		}
	}
}
