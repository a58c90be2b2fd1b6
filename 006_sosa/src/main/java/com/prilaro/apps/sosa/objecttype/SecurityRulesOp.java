/*
 * Builds name:value text for responses by appending to a StringBuffer, and turns Boolean flags
 * into RLSAccess objects. Each doResponse_add method writes the name, then null or the value, then
 * a comma only when asked, so the caller passes false for the last pair. Names are written without
 * quotes, so the result is script object text rather than strict JSON. formatErrorMessage chains
 * these helpers into a one-element array that describes an error.
 */
package com.prilaro.apps.sosa.objecttype;

import com.prilaro.apps.common.securityrule.SecurityRulesUtil;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.sdk.admin.rls.RLSAccess;

import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;

public class SecurityRulesOp {

//////////////////////////////////////////////////////////////////////////////////////////////////
// doResponse_addString
//////////////////////////////////////////////////////////////////////////////////////////////////
	
	protected void doResponse_addString(
					StringBuffer response,
					String name, 
					String item, 
					boolean addComma
					) {
		
		// Unlike the Boolean and Integer helpers, there is no space after the colon.
		response.append( /* add name */
				new StringBuilder(
				).append( name
				).append( ':'
				).toString()
				);
		
		if( item == null ) {

			response.append( "null" );
		}
		else {
			
			// Escapes backslashes, double quotes and line breaks so the value stays inside its
			// quotes on one line.
			item = item.replace( "\\", "\\\\" 
					).replace( "\"", "\\\"" 
					).replace( "\n", "\\n" 
					).replace( "\r", "\\r" );
			
			// The escaped value is wrapped in double quotes, for example a"b becomes "a\"b".
			response.append( /* add string with quotes around it */ 
					new StringBuilder(
					).append( "\""
					).append( item 
					).append( "\""
					).toString()
					);
		}
		
		if( addComma ) {
			
			response.append( /* add comma */
					',' 
					);
		}
		
	}

//////////////////////////////////////////////////////////////////////////////////////////////////
// doResponse_addBoolean
//////////////////////////////////////////////////////////////////////////////////////////////////
	
	protected void doResponse_addBoolean(
					StringBuffer sb,
					String name, 
					Boolean item, 
					boolean addComma
					) {
		
		sb.append( /* add name */
				new StringBuilder(
				).append( name 
				).append( ": "
				).toString() 
				);
		
		if( item == null ) { 
			sb.append( "null" 
					);
		}
		else if( item ) {
			sb.append( "true"
					);
		}
		else {
			sb.append( "false"
					);
		}
		
		if( addComma ) {
			sb.append( ","
					);
		}
		
	}

//////////////////////////////////////////////////////////////////////////////////////////////////
// doResponse_addInteger
//////////////////////////////////////////////////////////////////////////////////////////////////
	
	protected void doResponse_addInteger(
					StringBuffer sb,
					String name, 
					Integer item, 
					boolean addComma
					) {
		
		sb.append( /* add name */ 
				new StringBuilder(
				).append( name 
				).append( ": "
				).toString() 
				);
		
		if( item == null ) {
			
			sb.append( "null"
					);
		}
		else {
			
			sb.append( item.toString()
					);
		}
		
		if( addComma ) { 
			
			sb.append( ","
					);
		}
		
	}
	
//////////////////////////////////////////////////////////////////////////////////////////////////
// add RLSAccess
//////////////////////////////////////////////////////////////////////////////////////////////////
	
	protected RLSAccess addAccess( int type, Boolean json ) {
		
		RLSAccess access = new RLSAccess( type );
		
		// Only TRUE marks the access selected; null and FALSE leave the RLSAccess as its
		// constructor made it.
		if( json != null && (boolean) json ) { 
			
			access.setSelected( Boolean.TRUE );
		}
		
		return access;
	}
	
/////////////////////////////////////////////////////////////////////////////////////////////////////////////
// format message
/////////////////////////////////////////////////////////////////////////////////////////////////////////////

	public String formatErrorMessage(
						Throwable exception, 					/* input */
						HttpServletRequest request ) throws Exception {

	  
		// Both the localized message and the contrast string come from the same exception.
		String errorMessages = ErrorHandler.getLocalizedErrorString( exception, request );
		
		String errorMessagesContrast = SecurityRulesUtil.getErrorMessagesContrastString( exception, request );
	  
		StringBuffer sb = new StringBuffer();
	  
		// The single object opened here is closed by the }] below after four pairs, and only the
		// last pair is written without a comma.
		sb.append( "[{"
				);
	
		// Key and errorCode are both fixed at -1 in this error response.
		doResponse_addInteger( sb, "key", 		/* keyValue */		-1, 		true );
		doResponse_addInteger( sb, "errorCode", /* errorCode */		-1, 		true );
		doResponse_addString( sb, "errorMessagesContrast", /* errorMessagesContrast */		errorMessagesContrast, 		true );	
		// The message is URL-encoded before quoting, so a b&c is sent as a+b%26c and the reader
		// must decode it.
		doResponse_addString( sb, "errorMsg", /* errorMessages */		URLEncoder.encode( errorMessages, "utf-8" ), 		false );
		
		sb.append( "}]"
				);
	  
		return sb.toString();
	}
	
}
