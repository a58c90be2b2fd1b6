/*
 * Prepares the file-type detail form: it clears the form, then sets its mode from the tile
 * attribute "form.mode".
 */
package com.prilaro.apps.common.objecttype;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.AbstractBodyLoaderAction;
import com.prilaro.apps.common.util.StringUtil;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * FileTypeDetailLoaderAction loads the file type detail form in the mode given by the tile. 
 *
 */
public class FileTypeDetailLoaderAction extends AbstractBodyLoaderAction {
	  
	protected void doLoad( AbstractActionForm abstractActionForm, ActionErrors errors,
			ComponentContext componentContext, HttpServletRequest request,
			HttpServletResponse response, ServletContext servletContext ) throws Exception {
		// Clearing comes first, so the form is empty even when the mode check below throws.
		abstractActionForm.clear();
		String mode = ( String ) componentContext.getAttribute( "form.mode" );
		// A missing or blank mode aborts the load with an IllegalStateException whose message is a
		// resource key, not readable text.
		if( !StringUtil.isGood( mode ) ) {
			throw new IllegalStateException( "com.excpetion.form.mode.notfound" );
		}
		FileTypeDetailForm form = ( FileTypeDetailForm ) abstractActionForm;
		form.setMode( mode );
	}
	
    /**
     * Must return a FileTypeDetailForm, because doLoad casts the form it receives to that type.
     */
    public AbstractActionForm createActionFormInstance() {
        return new FileTypeDetailForm();
    }
}
