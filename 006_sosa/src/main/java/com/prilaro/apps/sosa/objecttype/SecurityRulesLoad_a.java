/*
 * Builds the page script for one object type's security rules page. registerRules fills rulesMap
 * and FLSRulesMap through doLoadToMap. doLoadFieldtoList fills objectTypeFields from the fields of
 * each bundle type tied to the content type, and sortObjectTypeFields can put them in label order.
 * renderJs then writes into an OutBuffer a dojo require callback: setter calls from
 * renderJs__start, one ORLS.fHaveRule call per rulesMap entry and one ORLS.fHaveFLSRule call per
 * FLSRulesMap entry, then renderJs__end's ORLS.fMain call and closing brace. The maps and list
 * stay null until their loaders run, so each loader must be called before the render method that
 * reads it.
 */
package com.prilaro.apps.sosa.objecttype;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.securityrule.SecurityRulesUtil;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.admin.rls.FLSPropertyAccess;
import com.prilaro.sdk.admin.rls.FLSRule;
import com.prilaro.sdk.cache.CacheException;
import com.prilaro.sdk.common.OpenpagesException;
import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.metadata.PropertyTypeId;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.PageContext;

public class SecurityRulesLoad_a {

////////////////////////////////////////////////////////////////////////////////////////////////////
// Log
////////////////////////////////////////////////////////////////////////////////////////////////////
	
	protected static Logger log = Logger.getLogger( SecurityRulesLoad_a.class.getName() );


////////////////////////////////////////////////////////////////////////////////////////////////////
//
////////////////////////////////////////////////////////////////////////////////////////////////////
	
	protected Map< String, JsonSecurityRule > rulesMap = null;

	/**
	 * Like rulesMap, this is replaced by a new LinkedHashMap on each registerRules call, so
	 * renderJs writes rules in the order doLoadToMap inserted them.
	 */
	protected Map<String, JsonSecurityRuleForFLS> FLSRulesMap = null;
	
	/**
	 * Filled by doLoadFieldtoList and read by renderJs_ObjectTypeFields; it stays null until the
	 * loader has run.
	 */
	protected List< JsonObjectTypeField > objectTypeFields = null;


////////////////////////////////////////////////////////////////////////////////////////////////////
// helpers
////////////////////////////////////////////////////////////////////////////////////////////////////	
	
	protected String toJsString( String input ) {
		
		// A null input becomes the bare script literal null, not a quoted string.
		if( input == null ) {
			
			return "null"; 
		}
		
		// Wraps the escaped text in double quotes, for example a"b becomes "a\"b".
		return new StringBuilder(
				).append( '"' 
				).append( escapeJs( input ) 
				).append( '"' 
				).toString();
	}
	
	/**
	 * Escapes one character at a time, so the result can sit inside a single- or double-quoted
	 * script string without ending it early.
	 */
	private String escapeJs( String input ) {
		
		if( input == null ) {
			
			return "null";
		}
		
		// The 16 extra characters leave room for some escapes before the builder has to grow.
		StringBuilder sb = new StringBuilder( input.length() + 16 );
		
		for( int i = 0; i < input.length(); i++ ) {
			
			char c = input.charAt( i );
			
			switch( c ) {
				case '\\': sb.append( "\\\\" ); break;
				case '"': sb.append( "\\\"" ); break;
				case '\'': sb.append( "\\'" ); break;
				case '\r': sb.append( "\\r" ); break;
				case '\n': sb.append( "\\n" ); break;
				// Angle brackets become unicode escapes, so a value holding </script> cannot close
				// an enclosing script element.
				case '<': sb.append( "\\u003c" ); break;
				case '>': sb.append( "\\u003e" ); break;
				// U+2028 and U+2029 count as line terminators in script source, so they are
				// escaped like \n.
				case '\u2028': sb.append( "\\u2028" ); break;
				case '\u2029': sb.append( "\\u2029" ); break;
				default: sb.append( c );
			}
		}
		
		return sb.toString();
	}
	
	protected Boolean getSAMEnabled(HttpServletRequest request){
		
		Boolean samEnabled = Boolean.FALSE;
		
		return samEnabled;
	}
	

	protected String getToDetailsPageLink(
					HttpServletRequest request,
					String objectTypeName 
					) throws CacheException, OpenpagesException {
		
		String linkParameterUrl =  "";
	
		// Looks up the content type by name and passes it, with the detail action path and the
		// securityRuleDetail name, to SecurityRulesUtil to build the link.
		MetaDataService metadataService = HttpContext.getMetadataService( request );

		ContentType contentType = metadataService.getContentType( objectTypeName );
		
		linkParameterUrl = SecurityRulesUtil.getContextTreeLink( 
						request, 
						"admin.object.type.for.securityRules.detail.do", 
						"securityRuleDetail",
						objectTypeName,	
						contentType );
						
		return linkParameterUrl;
	}

	
////////////////////////////////////////////////////////////////////////////////////////////////////
// renderJs__start
////////////////////////////////////////////////////////////////////////////////////////////////////
	
	protected void renderJs__start(
						String objectTypeName,
						String detailPageFor,
						String locationHash,
						String addNewFromSummaryPage,
						String toDetailsPageLink,
						OutBuffer indent ) {

		// Opens the require callback that renderJs__end closes; the 1 passed here is balanced by
		// the -1 on that closing line.
		indent.print( "require(['dojo/_base/html'],function() {", 1 );

		// These setters quote the escapeJs result directly, so a null argument arrives as the
		// quoted four-letter text null rather than the null literal that toJsString gives.
		indent.print( new StringBuilder(
				).append( "ORLS.fSetObjectTypeName(\"").append( escapeJs( objectTypeName ) ).append( "\" );" 
				).toString() 
				);
		
		indent.print( new StringBuilder(
				).append( "ORLS.fSetDetailPageFor(\"").append( escapeJs( detailPageFor ) ).append( "\" );" 
				).toString() 
				);

		indent.print( new StringBuilder(
				).append( "ORLS.fSetLocationHash(\"").append( escapeJs( locationHash ) ).append( "\" );" 
				).toString() 
				);

		indent.print( new StringBuilder(
				).append( "ORLS.fAddNewFromSummaryPage(\"").append( escapeJs( addNewFromSummaryPage ) ).append( "\" );" 
				).toString() 
				);
		
		indent.print( new StringBuilder(
				).append( "ORLS.fSetToDetailsPageLink(\"").append( escapeJs( toDetailsPageLink ) ).append( "\" );" 
				).toString() 
				);
		
	}
	
////////////////////////////////////////////////////////////////////////////////////////////////////	
// doLoadToMap
////////////////////////////////////////////////////////////////////////////////////////////////////

	protected Throwable doLoadToMap(
					final String objectTypeName,
					final HttpServletRequest request,
					final PageContext pageContext,
					final Map< String, JsonSecurityRule > rlsRulesMap,
					final Map<String, JsonSecurityRuleForFLS> flsRulesMap
					
				) throws IOException, SecurityRulesException {
		
		return null;
	}
	
	
////////////////////////////////////////////////////////////////////////////////////////////////////	
// renderJs
////////////////////////////////////////////////////////////////////////////////////////////////////

	protected void renderJs(
						String objectTypeName,
						String detailPageFor,
						String locationHash,
						String addNewFromSummaryPage,
						HttpServletRequest request,
						OutBuffer indent
					) throws IOException, SecurityRulesException, CacheException, OpenpagesException {
				
			
		// The link is resolved before any output is written, so a metadata failure throws before
		// anything is printed.
		String toDetailsPageLink = getToDetailsPageLink( request, objectTypeName );
		// start
		
		renderJs__start( objectTypeName, detailPageFor, locationHash, 
				addNewFromSummaryPage, toDetailsPageLink, indent );

		// Reads rulesMap, so registerRules must already have run for this object type.
		for( JsonSecurityRule rule : rulesMap.values() ) {
			
			indent.print( "ORLS.fHaveRule({", 1 );

			indent.print( new StringBuilder(
					).append( "objectTypeName: \"").append( escapeJs( objectTypeName ) ).append( "\"," 
					).toString()
					);
			
			indent.print( new StringBuilder(
					).append( "key: \"").append( escapeJs( rule.key ) ).append( "\"," 
					).toString()
					);
			
			// Name, description and formula go through toJsString, so a null there becomes the
			// null literal; key and folder are quoted directly.
			indent.print( new StringBuilder(
					).append( "name: ").append( toJsString( rule.name ) ).append( "," 
					).toString() 
					);

			indent.print( new StringBuilder(
					).append( "description: ").append( toJsString( rule.description ) ).append( ","
					).toString() 
					);
			

			// Enabled and the access rights are appended as raw values with no quotes.
			indent.print( new StringBuilder(
					).append( "enabled: ").append( rule.enabled ).append( "," 
					).toString() 
					);


			indent.print( new StringBuilder(
					).append( "folder: \"").append( escapeJs( rule.folder ) ).append( "\"," 
					).toString() 
					);


			indent.print( new StringBuilder(
					).append( "formula: ").append( toJsString( rule.formula ) ).append( ","
					).toString() 
					);
			

			indent.print( new StringBuilder(
					).append( "accessRightCreate: ").append( rule.accessRightCreate ).append( "," 
					).toString() 
					);
			

			indent.print( new StringBuilder(
					).append( "accessRightRead: ").append( rule.accessRightRead ).append( ","
					).toString() 
					);
			

			indent.print( new StringBuilder(
					).append( "accessRightUpdate: ").append( rule.accessRightUpdate ).append( ","
					).toString() 
					);
			

			indent.print( new StringBuilder(
					).append( "accessRightDelete: ").append( rule.accessRightDelete ).append( ","
					).toString() 
					);
			

			indent.print( new StringBuilder(
					).append( "accessRightAssociate: ").append( rule.accessRightAssociate ).append( ","
					).toString() 
					);
			
			
			// State is the last property, so it carries no trailing comma before the closing
			// brace.
			indent.print( new StringBuilder(
					).append( "state: ").append( rule.state ).toString() 
					);
			

			indent.print( "});", -1 ); 
		}
		
		// Reads FLSRulesMap, which registerRules fills in the same call as rulesMap.
		for( JsonSecurityRuleForFLS rule : FLSRulesMap.values() ) {
			
			indent.print( "ORLS.fHaveFLSRule({", 1 );

			indent.print( new StringBuilder(
					).append( "objectTypeName: \"").append( escapeJs( objectTypeName ) ).append( "\"," 
					).toString()
					);
			
			indent.print( new StringBuilder(
					).append( "key: \"").append( escapeJs( rule.key ) ).append( "\"," 
					).toString()
					);
			
			indent.print( new StringBuilder(
					).append( "name: ").append( toJsString( rule.name ) ).append( "," 
					).toString() 
					);

			indent.print( new StringBuilder(
					).append( "description: ").append( toJsString( rule.description ) ).append( ","
					).toString() 
					);
			
			indent.print( new StringBuilder(
					).append( "formula: ").append( toJsString( rule.formula ) ).append( ","
					).toString()
					);
			
			indent.print( new StringBuilder(
					).append( "enabled: ").append( rule.enabled ).append( "," 
					).toString() 
					);
			
			// Fields is appended unquoted, so it must already be valid script text, such as an
			// array string from renderJs_FLSRuleFields.
			indent.print( new StringBuilder(
					).append( "fields: ").append( rule.fields  
					).toString() 
					);
			
			indent.print( "});", -1 ); 
		}

		// end
		renderJs__end( indent );
	}
		
	protected void renderJs_ObjectTypeFields( 
			OutBuffer indent ) {
		
		// Needs doLoadFieldtoList first; the list is written in its current order, so a
		// sortObjectTypeFields call must come before this one.
		for( JsonObjectTypeField field : objectTypeFields ) {
			
			indent.print( "ORLS.fHaveField({", 1 );

			indent.print( new StringBuilder(
					).append( "fieldId: ").append( toJsString( field.getFieldId() ) ).append( ","
					).toString() 
					);
			
			indent.print( new StringBuilder(
					).append( "label: ").append( toJsString( field.getLabel() ) ).append( ","
					).toString() 
					);
			
			indent.print( new StringBuilder(
					).append( "title: ").append( toJsString( field.getTitle() ) ).append( ","
					).toString() 
					);
			
			indent.print( "});", -1 ); 
		}
		
	}
	
	
	protected String renderJs_FLSRuleFields( 
		HttpServletRequest request, FLSRule rule ) throws Exception {
		
		// Builds a JSON array text with one object per field access entry, holding its localized
		// label, string id and update flag.
		StringBuffer sBuffer = new StringBuffer(); 
		
		sBuffer.append( "[");
	
		List<FLSPropertyAccess> fields = rule.getAccess();
		
		for( int i = 0 ; i < fields.size() ; i++ ){
			
			FLSPropertyAccess field = fields.get(i);
			
			PropertyTypeId fieldId = field.getProperty();
			
			String id = StringUtil.objectIdToString( fieldId );
			
			String fieldName = I18NClient.getFieldString( fieldId, request ).getSingularLabel();
			
			Boolean editable = field.getUpdateSelected();
			
			JSONObject jsonField = new JSONObject();
			
			jsonField.put("label", fieldName );
			
			jsonField.put("fieldId", id );
			
			jsonField.put("editable", editable );
			
			sBuffer.append( jsonField.serialize() );
			
			sBuffer.append( "," );
		}
		
		// Drops the comma left after the last object; with no entries the buffer is just "[", so
		// nothing is removed and the result is [].
		if( sBuffer.substring( sBuffer.length() - 1 ).equals( "," ) ){
			sBuffer.deleteCharAt( sBuffer.length() - 1 );
		}
		
		sBuffer.append( "]");
		
		return sBuffer.toString();
	}
	
	/**
	 * Reverses renderJs_FLSRuleFields by reading fieldId and editable from each object of a JSON
	 * array string; label is ignored.
	 */
	public List<FLSPropertyAccess> revertFLSPropertyAccessFromString( String fieldsStr ) throws IOException {
		
		List<FLSPropertyAccess> flsPropertys = new ArrayList<FLSPropertyAccess>();
		
		// Input that StringUtil.isGood rejects yields an empty list without parsing.
		if( StringUtil.isGood( fieldsStr ) ){
			
			JSONArray jsonarray = JSONArray.parse( fieldsStr ) ;
			
			for( int i = 0 ; i < jsonarray.size() ; i++ ){
				
				// Each array element is cast to JSONObject, so an element of another kind throws
				// ClassCastException.
				JSONObject jsonField = (JSONObject) jsonarray.get( i );
				
				FLSPropertyAccess access = new FLSPropertyAccess();
				
				String fieldId = (String) jsonField.get( "fieldId" );
				
				if( StringUtil.isGood( fieldId ) ) {
					access.setProperty( StringUtil.stringToPropertyTypeId( fieldId ) );
				}
				
				// A missing editable key gives null, which is passed to setUpdateSelected as it
				// is.
				Boolean editable = (Boolean) jsonField.get( "editable" );
					
				access.setUpdateSelected( editable );
				
				// Only entries whose property was set from a fieldId that isGood accepted are kept
				// in the list.
				if( access.getProperty() != null ){
					flsPropertys.add( access );
				}
			}
		}
		return flsPropertys;
	}
	
////////////////////////////////////////////////////////////////////////////////////////////////////	
// registerRules
////////////////////////////////////////////////////////////////////////////////////////////////////
	
	protected void registerRules(
				 final String objectTypeName,
				 final String detailPageFor,
				 final HttpServletRequest request,
				 final PageContext pageContext ) throws IOException, SecurityRulesException {
		
		// New maps on every call keep rules from an earlier object type out of the next render.
		rulesMap = new LinkedHashMap< String, JsonSecurityRule >();
		 
		 FLSRulesMap = new LinkedHashMap<String, JsonSecurityRuleForFLS>();
	
		// doLoadToMap reports failures by returning a Throwable rather than throwing it; a
		// non-null result is only logged, and the maps keep whatever was loaded.
		Throwable t = doLoadToMap( objectTypeName, request, pageContext, rulesMap, FLSRulesMap );
				 
		if( t != null ) {
			 
			LoggerFactory.getLogger().error( 
					 new StringBuilder(
					 ).append( "There are some errors during loading security Rules for " 
					 ).append( objectTypeName
					 ).toString(), 
					 new Exception( t ) );
			
		}
		
	}

	
//////////////////////////////////////////////////////////////////////////////
// get the object type fields 
//////////////////////////////////////////////////////////////////////////////
	
	protected void doLoadFieldtoList( 
			final String objectTypeName,
			final HttpServletRequest request
			) throws CacheException, OpenpagesException, Exception {
		
		// Replaces any earlier list, so repeated calls do not add the same fields twice.
		objectTypeFields = new ArrayList<JsonObjectTypeField>();
		
		MetaDataService metadataService = HttpContext.getMetadataService( request );

		ContentType contentType = metadataService.getContentType( objectTypeName );
		
		ContentTypeId contentTypeId = contentType.getContentTypeId();
		
		// Fields are gathered bundle by bundle, so the list is grouped by bundle type until it is
		// sorted.
		List<BundleType> bundleTypes = metadataService.getAssociatedBundleTypeList(contentTypeId);
		
		for( BundleType bundleType : bundleTypes ){
			
			for( PropertyType propertyType : bundleType.getPropertyTypes() ){
				
				// skip fields of data type 8
				if( propertyType.getDataType() != 8 ) { 
					
					PropertyTypeId fieldId = propertyType.getPropertyTypeId();
					
					String fieldLabel = I18NClient.getFieldString( fieldId, request ).getSingularLabel();
					
					// The tooltip names the bundle, so every field of one bundle gets the same
					// title.
					String title = RequestUtil.getMessage( request, "com.label.fieldGroup.tooltip", bundleType.getName() );
					
					// The field id is kept in string form, the same form renderJs_FLSRuleFields
					// writes as fieldId.
					JsonObjectTypeField field = new JsonObjectTypeField( StringUtil.objectIdToString( fieldId ) );
					
					field.setLabel( fieldLabel );
					
					field.setTitle( title );
					
					field.setName( propertyType.getName() );
														
					field.setBundleName( bundleType.getName() );
					
					objectTypeFields.add( field );
				}
				
			}
			
		}
		
	}
	
	
////////////////////////////////////////////////////////////////////////////////////////////////////	
// sortObjectTypeFields
////////////////////////////////////////////////////////////////////////////////////////////////////
	
	protected void sortObjectTypeFields( 
			final List<JsonObjectTypeField> fields,
			final HttpServletRequest request 
			) throws Exception {
		
		// Sorts the given list in place by label.
		Collections.sort( fields, new Comparator<JsonObjectTypeField>() {
			@Override
			public int compare( JsonObjectTypeField field1, JsonObjectTypeField field2 ) {
				// Locale-aware comparison through I18NClient comes first; its exception is
				// swallowed so the comparator itself never throws from it.
				try{
					return I18NClient.compare( field1.getLabel(), field2.getLabel(), false, request );
				}
				catch( Exception exception ){}
				// Fallback when the localized compare throws: a plain case-insensitive comparison,
				// so apple and Apple compare as equal.
				return field1.getLabel().compareToIgnoreCase( field2.getLabel() );
			}
		});
	}

////////////////////////////////////////////////////////////////////////////////////////////////////	
// renderJs__end
////////////////////////////////////////////////////////////////////////////////////////////////////
	
	protected void renderJs__end(
					OutBuffer indent
			) {
		
		// ORLS.fMain is printed after every fHaveRule and fHaveFLSRule call, so it runs only once
		// all rules are registered.
		indent.print( "ORLS.fMain();" );
		
		indent.print( "});", -1 ); 

	}	 
}
