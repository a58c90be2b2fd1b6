package com.prilaro.apps.common.taglib.html;

import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.aurora.common.GenericRuntimeException;

import javax.servlet.jsp.JspException;

/**
 * This class extends Jakarta Struts links by allowing the javascript call
 * associated with clicking the link to be wrapped in a call that provides
 * navigation event handling on the client for custom actions and profiles
 * for menu items, links, and buttons.
 *
 *
 */
public class LinkTag extends org.apache.struts.taglib.html.LinkTag 
	implements IOpenPagesNavigation
{
   /**
    * submitAction and viewId default to empty strings, not null; an empty submitAction leaves the
    * URL unchanged.
    */
   protected String _contentNodeId = null;
   protected String _submitAction = "";
   protected String _viewId = "";
   
   public String getViewId() 
   {
	  return _viewId; 
   }
   
   public void setViewId(String viewId)
   {
	   _viewId = viewId; 
   }   
   
   /**
    * The confirmation text for the confirmation event.
    */
   private String _confirmationText = "";
   
   /**
	 * {@inheritDoc}
	 */
   public String getOnclick()
   {
      // The onclick is always replaced by the wrapped navigation handler. The Struts onclick is
      // still reachable through getSuperOnclick().
      return HtmlStringUtil.generateWrappedNavigateOnClick(this);
   }
   
   /**
	 * {@inheritDoc}
	 */
   public String getSuperOnclick()
   {
      return super.getOnclick();
   }

   /**
    * @return A placeholder URL; the real URL is provided by getUrlOrFormId().
    * @throws JspException Should not be thrown and this is here for consistency.
    */
   public String calculateURL() throws JspException
   {
	  // The rendered href is always "#", so navigation relies entirely on the wrapped onclick.
	  return "#";
   }

   /**
    * Specify the custom confirmation text.
    */
	public void setConfirmationText(String confirmationText)
	{
		_confirmationText = confirmationText;
	}

   /**
	 * {@inheritDoc}
	 */
	public String getConfirmationText()
	{
		return _confirmationText;
	}

   /**
	 * {@inheritDoc}
	 */
   public void setContentNodeId(String contentNodeId)
   {
      _contentNodeId = contentNodeId;
   }

   /**
	 * {@inheritDoc}
	 */
   public String getContentNodeId()
   {
      return _contentNodeId;
   }

   /**
    * Used to provide an alternate action to work with the 
    * <input type="hidden" name="submitAction" value="theActionValue" /> 
    * functionality.  Some use cases call an action multiple
    * times and it is necessary to have a special value or values
    * as to what the action should do.  The setSubmitAction provides
    * a mechanism for providing the alternative value when calling
    * the submitAction.
    */
   public void setSubmitAction(String submitAction)
   {
      _submitAction = submitAction;
   }

   /**
    * Used for the alternate action value mechanism, see the 
    * setSubmitAction method documentation.
    */
   public String getSubmitAction()
   {
	   return _submitAction;
   }
   
   /**
    * OpenPages enhanced version of super's calculateURL() method.
    * Special support is provided for the sumbitAction parameter to
    * be placed correctly on the URL.  See setSubmitAction() for
    * more information.
    * @return String url.
    */
   public String getUrlOrFormId()
   {
      try
      {
    	  // The parent's calculateURL builds the real URL; this class's own override only returns
    	  // "#".
    	  String url = super.calculateURL();
         
         // A null URL or an empty submitAction returns the URL untouched.
         if(url != null && StringUtil.isGood(_submitAction))
         {
            String submitActionEquals = "submitAction=";
            
            // Only the first occurrence is rewritten. Its value, up to the next '&' or the end, is
            // replaced: "a.do?submitAction=old&x=1" with "new" gives "a.do?submitAction=new&x=1".
            int submitActionIndex = url.indexOf(submitActionEquals);
            
            if(submitActionIndex != -1)
            {
               // overwrite the submit action value
               int ampIndex = url.indexOf("&", submitActionIndex);
               
               String endSubstring = ""; 
               if(ampIndex != -1)
               {
                  // more parameter values follow submitAction on URL
                  endSubstring = url.substring(ampIndex);
               }
               
               url = url.substring(0, submitActionIndex) + 
                     submitActionEquals + _submitAction + endSubstring;
            }
            else
            {
               // detect query info and add the parameter
               
               String separator = "&";
               // Without a query, one is started: "a.do" gives "a.do?submitAction=new". Otherwise
               // the parameter is appended: "a.do?x=1" gives "a.do?x=1&submitAction=new".
               if(url.indexOf("?") == -1)
               {
                  separator = "?";
               }
               
               url = url + separator + submitActionEquals + _submitAction;
            }
         }
         
         return url;
      }
      catch(JspException je)
      {
         // Rethrown unchecked because the interface method declares no checked exceptions.
         throw new GenericRuntimeException(je);
      }
   }

	/**
	 * {@inheritDoc}
	 */
	public boolean getDisableButtons()
	{
	   // Links always ask for buttons to be disabled on navigation.
	   return true;
	}

	/**
	 * {@inheritDoc}
	 */
	public void release()
	{
		// Resets the node id and submit action to their defaults for reuse.
		super.release();

		_contentNodeId = null;
		_submitAction = "";
	}
}
