/*
 * Holds the content types that FastMap knows about. It keeps lookups from content type to root
 * folder and back, aliases that map to a type, and a per-type self-contained flag. Types are
 * registered through addContentType, and aliases are normalized by trimming and lower-casing.
 */
package com.prilaro.apps.common.tools.fastmap.configuration;

import com.prilaro.apps.common.tools.fastmap.util.OPUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContentTypeSettings {

	private List<String> oContentTypes;
	/**
	 * Maps content type to root folder path; oRootPathToContentType holds the reverse mapping.
	 */
	private Map oContentTypeToRootPath;
	private Map oRootPathToContentType;
	private Map oContentTypeAliasToContentType;
	private Map<String, Boolean> oIsSelfContained;

	public String DEFAULT_ROOT_PATH = "/_op_sox/Project/Default";//$NON-NLS-1$

	public ContentTypeSettings()
	{
		oContentTypes = new ArrayList<String>();
		oContentTypeToRootPath = new HashMap<String, String>();
		oRootPathToContentType = new HashMap<String, String>();
		oContentTypeAliasToContentType = new HashMap();

		oIsSelfContained = new HashMap<String, Boolean>();
	}

	public final List getContentTypes()
	{
		return oContentTypes;
	}

	public void setContentTypes(List<String> newList)
	{
		oContentTypes = newList;
	}

	public void addContentType(String contentTypeName, String rootFolderPath)
	{
		// A name that is already registered is ignored, so its first root path stays in both maps.
		if (!oContentTypes.contains(contentTypeName))
		{
			oContentTypes.add(contentTypeName);

			//add the root path to the maps for fast lookup later
			oContentTypeToRootPath.put(contentTypeName, rootFolderPath);
			oRootPathToContentType.put(rootFolderPath, contentTypeName);
		}
	}

	public boolean isValidContentType(String contentTypeName)
	{
		if (oContentTypes != null)
		{
			if (oContentTypes.contains(contentTypeName))
				return true;
			else
				return false;
		}
		else
			return false;
	}

	public String getRootFolder(String contentTypeName){
		return (String)oContentTypeToRootPath.get(contentTypeName);
	}

	/**
	 * Only the forward map changes, so getContentTypeFromRootPath still returns the type under its
	 * old path.
	 */
	public void setRootFolder(String contentTypeName, String folder){
		oContentTypeToRootPath.put(contentTypeName, folder);
	}

	public String getContentTypeFromRootPath(String rootPath){
		return (String)oRootPathToContentType.get(rootPath);
	}

    public void setSelfContained(String contentTypeName, boolean selfContained){
        oIsSelfContained.put(contentTypeName, selfContained);
    }

    /**
     * Returns null for a type whose flag was never set.
     */
    public Boolean getIsSelfContained(String contentTypeName){
        return oIsSelfContained.get(contentTypeName);
    }

	public String getContentType(String alias)
	{
		// An exact registered name wins; otherwise " Risk " is looked up as "risk" in the alias
		// map, giving null if there is no match.
		if (isValidContentType(alias)) return alias;
		return (String)oContentTypeAliasToContentType.get(alias.trim().toLowerCase());
	}

	public void addContentTypeAlias(String alias, String contentType)
	{
		// Blank aliases are skipped; a repeated alias replaces the earlier mapping.
		if (!OPUtil.isBlank(alias.trim())) oContentTypeAliasToContentType.put(alias.trim().toLowerCase(), contentType);
	}
}
