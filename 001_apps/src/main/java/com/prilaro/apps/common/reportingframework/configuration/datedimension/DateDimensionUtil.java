/*
 * Static helpers used by both loader actions. They fetch one date-dimension hierarchy by id, list
 * the distinct categories of DateDimensionEnum, find an enum value by column name, localize its
 * display name and build an HTML line list from a category-to-column map. Two lazily filled static
 * caches back these lookups: a category list built once under the class lock, and a synchronized
 * map filled on demand by column name. getDimensionString combines the category order, the column
 * lookup and localization.
 */
package com.prilaro.apps.common.reportingframework.configuration.datedimension;

import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.aurora.util.ArgumentList;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.datamodel.DataModelOptions;
import com.prilaro.sdk.admin.datamodel.Hierarchy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * Date Dimension Utility Class.
 */
public class DateDimensionUtil
{
	/**
	 * Null until the first call to getDateDimensionTypeCategories; after that, the same list is
	 * returned to every caller.
	 */
	private static List<String> _dateDimensionTypeCategories = null;
	
	/**
	 * Only successful lookups are stored, so an unknown column name is searched for again on every
	 * call. The map is synchronized because concurrent requests share it.
	 */
	private static Map<String, DateDimensionEnum> _dateDimensionColumnNameMap =
		Collections.synchronizedMap(new HashMap<String, DateDimensionEnum>());
	
	/**
	 * Fetches a date dimension from Admin services.
	 */
	public static Hierarchy getDateDimensionType(String hierarchyId, HttpServletRequest request) throws OpenpagesServiceException,
			OpenpagesSessionException
	{
		DataModelOptions dataOptions = new DataModelOptions();
		// The id string is converted to a hierarchy id and combined with the same type filter and
		// level retrieval as the list page. The first match is returned, or null when the service
		// returns null or an empty list.
		dataOptions.setHierarchyId(StringUtil.stringToHierarchyId(hierarchyId));
		dataOptions.setHierarchyType(new ArgumentList(Integer.valueOf(8)));
		dataOptions.setRetrieveLevels(true);
		AdminService adminService = HttpContext.getAdminService(request);
		List<Hierarchy> result = adminService.listHierarchies(dataOptions);
		
		if (result != null && result.size() > 0)
		{
			return result.get(0);
		}
		
		return null;
	}	
	
	/**
	 * Get unique categories for date dimensions.
	 */
	public static synchronized List<String> getDateDimensionTypeCategories()
	{
		// The synchronized method means only one thread builds the list. Categories keep their
		// order of first appearance: enum values with categories A, A, B give [A, B].
		if (_dateDimensionTypeCategories == null)
		{
			_dateDimensionTypeCategories = new ArrayList<String>();
			
			for (DateDimensionEnum dimension : DateDimensionEnum.values())
			{
				if (_dateDimensionTypeCategories.contains(dimension.getCategory()) == false)
				{
					_dateDimensionTypeCategories.add(dimension.getCategory());
				}
			}
		}
		
		return _dateDimensionTypeCategories;
	}
	
	/**
	 * Convenience method to return the localized name of a dimension.
	 */
	public static String getLocalizedDimensionName(DateDimensionEnum dimension,
			HttpServletRequest request)
	{
		String internationalName = null;
		String translationKey = dimension.getTranslationKey();
		
		if (StringUtil.isGood(translationKey))
		{
			try
			{
				// Any exception from the lookup is swallowed, which leaves the name null so the
				// fallback below applies.
				internationalName = I18NClient.getApplicationText(translationKey, request);
			}
			catch (Exception e)
			{
				// Fall back to the dimension name below.
			}
		}
		
		// Covers a missing or blank key, a failed lookup and a blank translation; all of them fall
		// back to the enum's plain name.
		if (StringUtil.isGood(internationalName) == false)
		{
			internationalName = dimension.getName();
		}
		
		return internationalName;
	}
	
	/**
	 * Convenience method to return the Date Dimension given the column name.
	 */
	public static DateDimensionEnum getDimensionFromColumnName(String columnName)
	{
		DateDimensionEnum dateDimension =
			_dateDimensionColumnNameMap.get(columnName);
		
		if (dateDimension == null)
		{
			for (DateDimensionEnum dimension : DateDimensionEnum.values())
			{
				// A null column name matches no value, so the method returns null and caches
				// nothing.
				if (dimension.getColumnName().equals(columnName))
				{
					dateDimension = dimension;

					// Two threads may both scan and store the same key, which is harmless because
					// they store the same value.
					_dateDimensionColumnNameMap.put(columnName, dateDimension);
					
					break;
				}
			}
		}
		
		return dateDimension;
	}
	
	/**
	 * Build a new string from the column names selected per category,
	 * using the internationalized dimension name or the plain name if
	 * no translation key was set for it.
	 */
	public static String getDimensionString(Map<String, String> map,
			HttpServletRequest request) throws Exception
	{
		StringBuilder builder = new StringBuilder();
		
		// Output follows category order, not map order. Categories absent from the map, or whose
		// column matches no enum value, are skipped. Every included name, the last one too, is
		// followed by "<br/>": {A: colX} gives "NameX<br/>". An empty map gives "".
		for (String category : getDateDimensionTypeCategories())
		{
			String columnName = map.get(category);
			
			if (StringUtil.isGood(columnName))
			{
				DateDimensionEnum dimension = getDimensionFromColumnName(columnName);
				
				if (dimension != null)
				{
					builder.append(DateDimensionUtil.getLocalizedDimensionName(
							dimension, request));
					builder.append("<br/>");
				}
			}
		}
		
		return builder.toString();
	}
}
