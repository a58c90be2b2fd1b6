/*
 * Application-level exception that carries a numeric error code plus message parameters, both
 * passed straight to ApplicationException.
 */
package com.prilaro.apps.service.util;

import com.prilaro.sdk.application.util.ApplicationException;

import java.util.ArrayList;
import java.util.List;

public class ApplicationServiceException extends ApplicationException {

		
		/**
		 * Supplies an empty parameter list for codes that need none.
		 */
		public ApplicationServiceException(int errorCode) {
			super(errorCode, new ArrayList<String>());
		}
		

		public ApplicationServiceException(int errorCode, List<String> parameters) {
			super(errorCode, parameters);
		}
		
	}
