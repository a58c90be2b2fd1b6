/*
 * Limits the registry tree to folders by accepting an object only when RegistryUtil.isFolder says
 * it is one. The object is cast to RegistryEntrySummary, so this loader expects the tree to
 * contain only registry entries.
 */
package com.prilaro.apps.common.registry;

import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.admin.registry.RegistryEntrySummary;
import com.prilaro.sdk.common.AbstractObject;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.struts.tiles.ComponentContext;

/**
 * This action loads the tree data for a folder tree.
 */
public class RegistryFolderTreeLoaderAction extends RegistryTreeLoaderAction {
 
	@Override
	protected boolean isObjectIncluded(AbstractObject object, ComponentContext componentContext, HttpServletRequest request) {
		RegistryEntrySummary summary = (RegistryEntrySummary)object;
    	return RegistryUtil.isFolder(summary, request);
	}

    private static final Log logger = LoggerFactory.getLogger();
}
