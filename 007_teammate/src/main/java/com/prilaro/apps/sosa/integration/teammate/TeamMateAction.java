/*
 * Struts action that only routes a TeamMate request: it reads the action type from
 * TeamMateActionForm and returns the export or import forward.
 */
package com.prilaro.apps.sosa.integration.teammate;

import com.prilaro.apps.common.AbstractAction;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class TeamMateAction
   extends AbstractAction
{
   public static final String IMPORT = "import";
   public static final String EXPORT = "export";

   public ActionForward performAction(ActionMapping mapping, ActionForm form,
                                      HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException
   {
      TeamMateActionForm tmForm = (TeamMateActionForm)form;
      
      // The comparison ignores case, so "EXPORT" also exports, and any other value takes the
      // import forward; the action type must not be null, since equalsIgnoreCase is called on it.
      if (tmForm.getActionType().equalsIgnoreCase(EXPORT))
      {
         return mapping.findForward("exportTmFile");
      }
      else
      {
         return mapping.findForward("importTmFile");
      }
   }
}
