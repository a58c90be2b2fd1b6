package com.prilaro.apps.common.featureconfig;

import java.util.Iterator;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * FeatureKeyedConfig represents additional or overridden configuration information associated
 * with a particular feature, optionally exposing keyed values through a map.
 */

@JsonSerialize (include=JsonSerialize.Inclusion.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class FeatureKeyedConfig<T>
{

	//------------------------------------------------------------------------------------------------------------------
	//  Member Fields
	//------------------------------------------------------------------------------------------------------------------

	/**
	 * ID of the feature.
	 */
	@JsonProperty
	private String featureID = null;

	/**
	 * Category ID of the application associated with this feature.
	 */
	@JsonProperty
	private String categoryID = null;

	/**
	 * Additional configuration of the feature.
	 * It is up to the client to be aware of the structure of this object and process it accordingly.
	 */
	@JsonProperty
	private String config = null;
	
	//------------------------------------------------------------------------------------------------------------------
	//  Methods
	//------------------------------------------------------------------------------------------------------------------

	/**
	 * Map backing the keyed values; none in this base class.
	 */
	@JsonIgnore
	protected Map<String, T> getKeyMap() { return null; }
	
	/**
	 * Default constructor
	 */
	public FeatureKeyedConfig()
	{
		
	} 
		
	// mappedType is unused, and featureID and config stay null.
	public FeatureKeyedConfig(Class<T> mappedType)
	{		
	}
	
	// No constructor sets categoryID.
	public FeatureKeyedConfig(Class<T> mappedType, String featureID, String config){
		this.featureID = featureID;
		this.config = config;
	}

	/**
	 * Get the ID of the feature
	 * @return ID
	 */
	public String getFeatureID()
	{
		return featureID;
	}

	/**
	 * Set the ID of the feature.
	 * @param featureID
	 */
	public void setFeatureID(String featureID)
	{
		this.featureID = featureID;
	}

	/**
	 * Get the categoryID of the application to which this feature is associated.
	 * This is an optional value.
	 * @return categoryID
	 */
	public String getCategoryID()
	{
		return categoryID;
	}

	/**
	 * Set the categoryID of the application to which this feature is associated.
	 * This is an optional value.
	 * @param categoryID
	 */
	public void setCategoryID(String categoryID)
	{
		this.categoryID = categoryID;
	}

	
	// put and get need a subclass that overrides getKeyMap. The base returns null, so both throw
	// NullPointerException.
	public void put(String key, T value)
	{
		getKeyMap().put(key, value);
	}
	
	// @JsonIgnore keeps these map accessors from being serialized as properties.
	@JsonIgnore
	public T get(String key)
	{
		return getKeyMap().get(key);
	}
	
	@JsonIgnore
	public Iterator<T> getFeatureList()
	{
		// Returns null rather than an empty iterator when there is no map, so callers must check
		// for null.
		Map<String, T> keyMap = getKeyMap();
		if ((keyMap == null) || (keyMap.values() == null))
			return null;
		return keyMap.values().iterator();
	}

	@JsonIgnore
	public Iterator<String> getFeatureKeys()
	{
		Map<String, T> keyMap = getKeyMap();
		if ((keyMap == null) || (keyMap.keySet() == null))
			return null;
		return keyMap.keySet().iterator();
	}
	
	/**
	 * Get the additional configuration information associated with this feature
	 * This configuration information differs on a feature to feature basis.  
	 * It is up to each client to be aware what type of object this value is, and to parse it accordingly.
	 * @return the configuration string
	 */
	public String getConfig()
	{
		return config;
	}
	
	/**
	 * Set the additional configuration information associated with this feature
	 * This configuration information differs on a feature to feature basis.  
	 * It is up to each client to be aware what type of object this value is, and to parse it accordingly.
	 * @param config
	 */
	public void setConfig(String config)
	{
		// The string is opaque here; FeatureConfig parses it as a dashboard in
		// setAllPanelsToModifiedByAdmin.
		this.config = config;
	}
}
