/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.clientapi.channel;

import java.util.ArrayList;

import com.prilaro.aurora.common.objectid.ResourceId;
import com.prilaro.aurora.common.valueobject.ChannelVO;
import com.prilaro.aurora.common.valueobject.PageSpecVO;
import com.prilaro.aurora.common.valueobject.PageTemplateVO;
import com.prilaro.aurora.common.valueobject.ResourceSummaryVO;

public class ChannelClient {

	public ArrayList getChannels() {
		throw new UnsupportedOperationException();
	}

	public ResourceSummaryVO getChannel(ResourceId resourceId) {
		throw new UnsupportedOperationException();
	}

	public ChannelVO getChannelDetail(ResourceId channelId) {
		throw new UnsupportedOperationException();
	}

	public ArrayList getFolderContents(ResourceId folderId) {
		throw new UnsupportedOperationException();
	}

	public PageTemplateVO getPageTemplate(ResourceId resourceId) {
		throw new UnsupportedOperationException();
	}

	public PageSpecVO getPageSpec(ResourceId resourceId) {
		throw new UnsupportedOperationException();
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
