/*
 * Turns a feature configuration into one or more UserConfiguration rows, and rebuilds the text
 * from such rows. On the way out, text of 4000 bytes or more is gzip-compressed and
 * Base64-encoded. Any resulting text longer than 4000 characters is then cut into numbered parts,
 * while a row with part 0 holds the whole value. On the way back, rows are fetched through the
 * request's AdminService and parts sharing a key are joined in number order. decodeValue then
 * undoes the compression only when the decoded bytes start with the gzip header.
 */
package com.prilaro.apps.common.featureconfig.converter;

import com.prilaro.apps.common.featureconfig.FeatureConfig;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.aurora.service.util.Base64Util;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.UserConfiguration;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileId;
import com.prilaro.sdk.admin.user.UserConfigurationOptions;
import com.prilaro.sdk.security.ActorId;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.codec.binary.Base64;

public class DefaultConfigConverter implements IFeatureConfigConverter{
	
	/**
	 * One limit used twice: compression starts when the default-charset byte count reaches it, and
	 * the stored text is cut into chunks of this many characters.
	 */
	private static int VARCHAR_BYTE_SIZE = 4000;
    
    
    /**
     * Rows are built here but not stored. Example: an encoded value of 9000 characters gives three
     * rows with parts 1, 2 and 3, holding 4000, 4000 and 1000 characters. A 300-character value
     * gives one row with part 0.
     */
    @Override
    public List<UserConfiguration> createUserConfigurations(FeatureConfig config, ActorId actorId, ObjectProfileId objectProfileId, HttpServletRequest request){
        
        List<UserConfiguration> userConfigs = new ArrayList<UserConfiguration>();
        
        try{
        
            String configValue = config.getConfig();
            
            // encode the value if the size of the byte is bigger than allowed.
            if(configValue != null && configValue.getBytes().length >= VARCHAR_BYTE_SIZE){
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                GZIPOutputStream gzip = new GZIPOutputStream(out);
                gzip.write(config.getConfig().getBytes("UTF-8"));
                // Closing the gzip stream must come before out.toByteArray(), because close writes
                // the remaining compressed data and the gzip trailer.
                gzip.close();
                configValue = Base64Util.encode(out.toByteArray());
            }

            int keyIndex = 0;
            // Runs at least once, taking a chunk off the front of configValue on each pass until
            // the rest fits in one row.
            do {
                UserConfiguration userConfig = new UserConfiguration(actorId, config.getFeatureID(), config.getConfig());
                
                // Set the category
                userConfig.setCategory(config.getCategoryID());
                
                // Set the object profile id
                userConfig.setProfileId(objectProfileId);
                // Provisional part number. Both branches below replace it with keyIndex, except
                // for a value that fits in a single row, which keeps 0.
                userConfig.setValuePart(keyIndex++);
                
                String value = null;
                // break up the config value to multiple parts if the length of the value is bigger than we allowed
                if(configValue.length() > VARCHAR_BYTE_SIZE){
                    // keyIndex has already been incremented, so a split value numbers its parts
                    // from 1 upward.
                    userConfig.setValuePart(keyIndex);
    				value = configValue.substring(0, VARCHAR_BYTE_SIZE);
    				configValue = configValue.substring(VARCHAR_BYTE_SIZE, configValue.length());
                }else{
                    // keyIndex above 1 means earlier chunks were written, so the last chunk takes
                    // the next number. A value that never split stays at part 0.
                    if(keyIndex>1){
                        userConfig.setValuePart(keyIndex);
                    }
                    value = configValue;
                    configValue = null;
                }
                
                // Every part shares the feature ID as its key, which is what
                // retrieveUserConfigurations groups on.
                userConfig.setKey(config.getFeatureID());
                userConfig.setValue(value);
                userConfigs.add(userConfig);
    			
    		}while(configValue != null);

        }catch(Exception e){
            // Failures are logged, not thrown, and the caller gets the rows built so far, possibly
            // none.
            LoggerFactory.getLogger().error("Exception encoding user preference.", e);
        }
        
        return userConfigs;
    }
    
    /**
     * Rows with part 0 are decoded and returned in fetched order. Rows with higher parts are
     * grouped by key and joined afterwards, so reassembled values come after them, in HashMap key
     * order.
     */
    @Override
    public List<UserConfiguration> retrieveUserConfigurations(UserConfigurationOptions options, HttpServletRequest request) throws Exception{
        
        List<UserConfiguration> returnConfigs = new ArrayList<UserConfiguration>();
        AdminService adminService = HttpContext.getAdminService(request);
        List<UserConfiguration> userConfigs = adminService.getUserConfigurations(options);

        Map<String, Map<Integer, UserConfiguration>> configPartMaps = new HashMap<String, Map<Integer,UserConfiguration>>();
        for (UserConfiguration userConfig : userConfigs) {
            
            String value = userConfig.getValue();
            if (userConfig.getValuePart() == 0) {
                userConfig.setValue(decodeValue(value));
                returnConfigs.add(userConfig);
            } else {
                // take encoded value in parts and decode it.
                Map<Integer, UserConfiguration> configPartMap = configPartMaps.get(userConfig.getKey());
                if (configPartMap == null) {
                    configPartMap = new HashMap<Integer, UserConfiguration>();
                    configPartMaps.put(userConfig.getKey(), configPartMap);
                }

                // A second row with the same key and part number replaces the first.
                configPartMap.put(userConfig.getValuePart(), userConfig);
            }
        }
        
        if (configPartMaps.size() > 0) {            
            for (String key : configPartMaps.keySet()) {
                Map<Integer, UserConfiguration> configPartMap = configPartMaps.get(key);
                // The part-1 row becomes the returned row and carries the joined value. A key with
                // no part 1 is left out of the result.
                UserConfiguration userConfig = configPartMap.get(1);
                
                if (userConfig != null) {
                    StringBuilder value = new StringBuilder().append(userConfig.getValue());    
                    // Appends parts 2 up to the number of parts held for the key, so the part
                    // numbers are expected to run from 1 without gaps.
                    for (int i = 2; i < (configPartMap.size() + 1); i++)  {
                        UserConfiguration configPart = configPartMap.get(i);
                        value.append(configPart.getValue());
                    }

                    userConfig.setValue(decodeValue(value.toString()));
                    returnConfigs.add(userConfig);
                }
            }   
        }
        
        return returnConfigs;
    }
    
    private String decodeValue(String value){
        
        try{
        
            // if the value is base64 encoded, it must be decoded.
            if (Base64.isBase64(value)){
                // Base64.isBase64 also accepts plain text made only of letters, digits, '+', '/',
                // '=' and whitespace. The test below therefore compares the first two bytes, read
                // little-endian, with GZIP_MAGIC, since a gzip stream begins with 0x1f then 0x8b.
                byte[] decoded = Base64Util.decode(value);
                // A value that was stored uncompressed is returned as it is.
                if (decoded.length < 2 || ((decoded[0] & 0xff) | ((decoded[1] & 0xff) << 8)) != GZIPInputStream.GZIP_MAGIC){
                    return value;
                }
    
                // The text is read whole, line breaks included. Any decoding failure yields null.
                GZIPInputStream gis = new GZIPInputStream(new ByteArrayInputStream(decoded));
                BufferedReader bf = new BufferedReader(new InputStreamReader(gis, "UTF-8"));
                StringBuilder builder = new StringBuilder();
                char[] buffer = new char[1024];
                int read;
                try {
                    while ((read = bf.read(buffer)) != -1) {
                        builder.append(buffer, 0, read);
                    }
                } finally {
                    // Closing the reader in finally also closes the gzip stream beneath it when a
                    // read fails.
                    bf.close();
                }
    
                value = builder.toString();
            }
        }catch(Exception e){
            LoggerFactory.getLogger().error("Exception decoding user preference.", e);
            value = null;
        }
        
        return value;
    }
}
