package com.prilaro.apps.common.tools.ObjectManager.util;

import com.prilaro.apps.service.validation.ValidationServiceUtil;
import com.prilaro.sdk.admin.process.ProcessId;

import java.util.Properties;

/**
 * Checks field names either through the validation service, when a process id is given, or against
 * the illegal characters listed in the Object Manager properties.
 */
public class ValidationUtil extends com.prilaro.sdk.common.ValidationUtil
{

	// key to get the illegal characters from the Object Manager properties
	private static final String CONFIGURATION_MANAGER_PROPERTY_NAME_ILLEGAL_CHARACTERS = "configuration.manager.property.name.illegal.characters";
	/**
	 * Validates the 'name' field. With a process id the validation service is used,
	 * otherwise the name must start with a letter and must not contain any of the
	 * illegal characters listed in the Object Manager properties.
	 * 
	 * @param objectManagerProcessId
	 * @param name
	 * @param objectManagerProps
	 * 
	 * @return boolean
	 */
	public static boolean isValidFieldName(ProcessId objectManagerProcessId, String name, Properties objectManagerProps) {

		boolean flag = true;

		// A non-null process id hands the whole check to the validation service, so the letter and
		// illegal-character rules below never run for it.
		if(objectManagerProcessId != null){		
			return ValidationServiceUtil.isValidName(name);		
		}
		else {
			// An empty name is rejected before element 0 is read.
			char[] nameCharArray = name.toCharArray();
			if(nameCharArray.length == 0) {
				return false;
			}
			char firstCharacter = nameCharArray[0];
			// Checking name starting character
			if(!Character.isLetter(firstCharacter)) {
				return false;
			}

			// The illegal-character property must be present, because its value is converted to a
			// char array with no null check.
			String illegalCharSet = objectManagerProps.getProperty(CONFIGURATION_MANAGER_PROPERTY_NAME_ILLEGAL_CHARACTERS);
			//Checking illegal characters
			char[] illegalCharArray = illegalCharSet.toCharArray();
			for(int i=0; i<illegalCharArray.length;i++) {        	
				char ch = illegalCharArray[i];
				// The first character is skipped because the letter check above already covered
				// it.
				if(name.indexOf(ch) > 0) {
					flag =  false; //invalid name
					break;
				}     	
			} 
		}
		return flag; // valid name
	} // end isValidFieldName()

}
