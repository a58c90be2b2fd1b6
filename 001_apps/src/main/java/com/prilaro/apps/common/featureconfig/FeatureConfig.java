package com.prilaro.apps.common.featureconfig;

import com.prilaro.apps.common.featureconfig.dashboard.DashboardBean;
import com.prilaro.apps.common.featureconfig.dashboard.DashboardParsingException;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * FeatureConfig represents additional or overridden configuration information associated
 * with a particular feature, held as a configuration string.
 */

@JsonSerialize (include=JsonSerialize.Inclusion.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class FeatureConfig extends FeatureKeyedConfig<Object>
{

	//------------------------------------------------------------------------------------------------------------------
	//  Methods
	//------------------------------------------------------------------------------------------------------------------

	/**
	 * Default constructor
	 */
	public FeatureConfig()
	{
		// Object.class only fills the type parameter; the superclass constructor keeps just
		// featureID and config.
		super(Object.class, null, null);
	}


    public FeatureConfig(String config){
        super(Object.class, null, config);
    }

    public FeatureConfig(String featureId, String config){
        super(Object.class, featureId, config);
    }

    // The copy shares the config string and takes the new feature ID; categoryID is not copied and
    // stays null.
    public FeatureConfig copyWithFeature(String featureId){
        FeatureConfig cloned = new FeatureConfig();
        cloned.setConfig(getConfig());
        cloned.setFeatureID(featureId);
        return cloned;
    }
    /**
	 * Marks every panel of the dashboard held in the config as modified by admin
	 * and stores the re-serialized dashboard back into the config.
	 * @return The feature configuration
	 */
	public FeatureConfig setAllPanelsToModifiedByAdmin() throws DashboardParsingException
	{
		// If parsing throws DashboardParsingException, config is left untouched, because setConfig
		// runs only after both steps succeed.
		DashboardBean dashboard = DashboardBean.buildFromConfigString(getConfig(), false);
		dashboard.setAllPanelsToModifiedByAdmin();
		setConfig(dashboard.serializeConfig());
		return this;
	}

}
