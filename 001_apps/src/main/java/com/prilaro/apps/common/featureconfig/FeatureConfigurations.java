/*
 * JSON-mapped result of a feature configuration lookup. It holds the app ID and profile ID the
 * lookup used plus the list of FeatureConfig objects, and null fields are left out when written.
 */
package com.prilaro.apps.common.featureconfig;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * A representation of a collection of FeatureConfig objects
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class FeatureConfigurations
{

	/**
	 * Application ID
	 */
	@JsonProperty
	private final String appID;


	/**
	 * profile ID
	 */
	@JsonProperty
	private final String profileID;

	/**
	 * featureConfigs is a list of FeatureConfig objects
	 */
	@JsonProperty
	List<FeatureConfig> featureConfigs;

	/**
	 * Leaves all three fields null. appID and profileID are final, so they stay null.
	 */
	public FeatureConfigurations()
	{
		this.appID = null;
		this.profileID = null;
	}

	public FeatureConfigurations(String appID, String profileID, List<FeatureConfig> featureConfigs)
	{
		this.appID = appID;
		this.profileID = profileID;
		this.featureConfigs = featureConfigs;
	}

	public String getAppID()
	{
		return appID;
	}


	public String getProfileID()
	{
		return profileID;
	}


	public List<FeatureConfig> getFeatureConfigs()
	{
		return featureConfigs;
	} 
	
	@JsonIgnore
	public boolean hasConfigs()
	{
	    // True only for a non-null, non-empty list, so an empty list from a lookup that matched
	    // nothing gives false. @JsonIgnore keeps this value out of the JSON.
	    if (featureConfigs != null && featureConfigs.size() > 0)
	    {
	        return true;
	    }
	    else
	        return false;
	}

}
