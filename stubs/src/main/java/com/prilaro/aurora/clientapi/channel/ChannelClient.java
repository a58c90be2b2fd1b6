/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.clientapi.channel;

import java.util.ArrayList;
import java.util.Map;

import com.prilaro.aurora.clientapi.asset.AssetClient;
import com.prilaro.aurora.common.objectid.ContentTypeId;
import com.prilaro.aurora.common.objectid.ResourceId;
import com.prilaro.aurora.common.valueobject.ChannelVO;
import com.prilaro.aurora.common.valueobject.PageSpecVO;
import com.prilaro.aurora.common.valueobject.PageTemplateVO;
import com.prilaro.aurora.common.valueobject.ResourceSummaryVO;
import com.prilaro.aurora.webapp.jspparams.JspPageSpec;
import com.prilaro.aurora.webapp.jspparams.JspParametersSpec;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.ResourceSummary;
import com.prilaro.sdk.util.PlatformStore;

/**
 * Channels: the repository folders directly in /_cw_channels (the reports' channel
 * /_cw_channels/Reporting among them), each with the folders and files below it. A channel is a
 * Website channel (type 1, the one type its callers know) without destinations, as nothing stores
 * others. In a channel's listings a file's content type is its file type, as MetadataClient gives
 * content types: page templates ("text/xml", "pagetemplate") and page specs ("text/xml", "pagespec").
 * A page spec's template and parameter bindings are its page values, which the publisher keeps in
 * the store table "publisher.pageValues" (page spec id to name and value, the template's id under
 * "pageTemplateId").
 */
public class ChannelClient {
	static final String CHANNELS_FOLDER = "/_cw_channels";
	static final int WEBSITE = 1;
	static final String PAGE_VALUES = "publisher.pageValues";
	static final String TEMPLATE_KEY = "pageTemplateId";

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

	public ResourceSummaryVO getChannel(ResourceId resourceId) {
		throw new UnsupportedOperationException();
	}

	/** The channel of that folder, named and described as its folder. */
	public ChannelVO getChannelDetail(ResourceId channelId) {
		ResourceSummaryVO folder = new AssetClient().getSummary(channelId);
		ChannelVO channel = new ChannelVO();
		channel.setSummary(folder);
		channel.setName(folder.getName());
		channel.setDescription(folder.getDescription());
		channel.setType(WEBSITE);
		channel.setSiteInfo(new ArrayList());
		return channel;
	}

	/** The folders and files directly in the channel's folder, a file with its file type as content type. */
	public ArrayList getFolderContents(ResourceId folderId) {
		ArrayList contents = new ArrayList();
		AssetClient assetClient = new AssetClient();
		for (Object each : new RepositoryService(null).getChildren(new com.prilaro.sdk.repository.ResourceId(folderId.getId()))) {
			ResourceSummary child = (ResourceSummary) each;
			ResourceSummaryVO summary = assetClient.getSummary(new ResourceId(child.getResourceId().getId()));
			if (child.getFileTypeId() != null) {
				summary.setContentTypeId(new ContentTypeId(child.getFileTypeId().getId()));
			}
			contents.add(summary);
		}
		return contents;
	}

	/** The page template file, described as its file; the stand-in keeps no JSP or parameters of a template. */
	public PageTemplateVO getPageTemplate(ResourceId resourceId) {
		ResourceSummaryVO file = new AssetClient().getSummary(resourceId);
		JspParametersSpec jspParametersSpec = new JspParametersSpec();
		jspParametersSpec.setDescription(file.getDescription());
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

	public ChannelVO createChannel(ChannelVO channel) {
		throw new UnsupportedOperationException();
	}

	public void updateChannelDetail(ChannelVO channel) {
		throw new UnsupportedOperationException();
	}

	public void createPageTemplate(PageTemplateVO pageTemplate, ResourceId folderId) {
		throw new UnsupportedOperationException();
	}

	public void updatePageTemplate(PageTemplateVO pageTemplate, ResourceId channelId) {
		throw new UnsupportedOperationException();
	}

	public void createPageSpec(PageSpecVO pageSpec, ResourceId folderId) {
		throw new UnsupportedOperationException();
	}

	public void updatePageSpec(PageSpecVO pageSpec, ResourceId channelId) {
		throw new UnsupportedOperationException();
	}
}
