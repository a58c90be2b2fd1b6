/*
 * Picks the converter for a feature ID. The text before the first '/' is looked up in a fixed
 * class map, and a matching class is instantiated fresh on every call. Any other case gets a new
 * DefaultConfigConverter, including an unknown or null ID and a failed instantiation.
 */
package com.prilaro.apps.common.featureconfig.converter;

import com.prilaro.aurora.common.logging.LoggerFactory;

import java.util.HashMap;
import java.util.Map;

public class FeatureConfigConverterFactory {
    
    private static Map<String, Class> converterMap = new HashMap<String, Class>();
    
    static {
        converterMap.put("gridConfigurationOptions", GridOptionsConfigConverter.class);
    }
    
    public static IFeatureConfigConverter getConverter(String featureId) {
        String feature = getFeaturePrefix(featureId);
        Class converterClass = converterMap.get(feature);
        
        if (converterClass != null) {
            try {
                return (IFeatureConfigConverter)converterClass.newInstance();
            } catch (Exception e) {
                LoggerFactory.getLogger().error(new StringBuilder("Exception instantiating class ").append(converterClass.getName()).toString(), e);
            }
        }
        
        return new DefaultConfigConverter();
    }
    
    /**
     * Example: "gridConfigurationOptions/main" gives "gridConfigurationOptions". An ID that starts
     * with '/' or has none is returned unchanged.
     */
    private static String getFeaturePrefix(String featureId) {
        String prefix = featureId;
        if (featureId != null) {
            int idx = featureId.indexOf('/');
            if (idx > 0) prefix = featureId.substring(0, idx);
        }
        
        return prefix;
    }

}
