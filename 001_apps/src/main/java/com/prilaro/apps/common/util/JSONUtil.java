/*
 * Jackson helpers backed by two shared mappers: the strict one uses default settings, while the
 * lenient one ignores JSON properties that the target class lacks.
 */
package com.prilaro.apps.common.util;

import org.apache.commons.lang.StringUtils;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

public class JSONUtil {

	private static final ObjectMapper MAPPER_STRICT  = new ObjectMapper();
	private static final ObjectMapper MAPPER_LENIENT = new ObjectMapper();

	static {
		MAPPER_LENIENT.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
	}
	
	/**
	 * Blank JSON or a null type returns null instead of failing.
	 */
	public static <T> T readValueIgnoreUnknowns(String json, Class<T> valueType) throws Exception {
		if (StringUtils.isBlank(json) || valueType == null) {
			return null;
		}
		return MAPPER_LENIENT.readValue(json, valueType);
	}
	
	public static <T> T readValue(String json, Class<T> valueType) throws Exception {
		if (StringUtils.isBlank(json) || valueType == null) {
			return null;
		}
		return MAPPER_STRICT.readValue(json, valueType);
	}
	
	/**
	 * A null value is written as an empty string, not "null".
	 */
	public static String writeValue(Object value) throws Exception {
		if (value == null) {
			return "";
		}
		return MAPPER_STRICT.writeValueAsString(value);
    }

	
}
