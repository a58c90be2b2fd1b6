/*
 * Passes the content type, the status and assignee field parameter keys, the icon path and the
 * root folder to GRCObjectType unchanged. Its package-private constructor limits creation to this
 * package.
 */
package com.prilaro.apps.sosa;

import com.prilaro.apps.common.objecttype.GRCObjectType;
import com.prilaro.sdk.metadata.ContentTypeSummary;
import com.prilaro.sdk.repository.ResourceSummary;

public class SOXObjectType extends GRCObjectType{
	SOXObjectType(ContentTypeSummary contentType, 
			String statusFieldParameterKey, 
			String assigneeFieldParameterKey, 
			String iconPath, 
			ResourceSummary rootFolder) 
  {
	  super(contentType, statusFieldParameterKey, assigneeFieldParameterKey, iconPath, rootFolder);
  }
}
