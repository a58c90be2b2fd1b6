package com.prilaro.apps.common.user;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.sdk.security.User;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * This action handles the loading of the User form.    
 */
public class UserInfoLoaderAction extends AbstractActorLoaderAction
{

    /**                                                                     
     * Initialize the form and set the User information.                           
     * @throws Exception thrown if a non-OpenPages exception occurs.         
     */                                                                     
    protected void doLoad(AbstractActionForm abstractActionForm, ActionErrors errors,
		    		       ComponentContext componentContext,
		    		       HttpServletRequest request,
		    		       HttpServletResponse response,
		    		       ServletContext servletContext )
    throws Exception
    {
        UserInfoActionForm actionForm = (UserInfoActionForm) abstractActionForm;

        User user = UserClient.getUser( request );
        actionForm.setUser( user );
        boolean validatePassword = false;

        //if the table has any password related fields then set the validatePassword flag to true
        List fieldList = (ArrayList) componentContext.getAttribute( "table.field.list" );
        if( fieldList != null && fieldList.size() > 0 )
        {
        	for( int i=0; i < fieldList.size(); i++ )
        	{
        		String field = (String) fieldList.get( i );
        		if( field.indexOf( "password" ) >= 0)
        		{
        			validatePassword = true;
        			break;
        		}
        	}
        }
        actionForm.setValidatePassword( validatePassword );
    }

    /**
     * See AbstractActorLoaderAction.
     * 
     * @return the newly created Actor form.
     */ 
    protected AbstractActionForm createActionFormInstance() {
    	
    	return new UserInfoActionForm();
    }

}
