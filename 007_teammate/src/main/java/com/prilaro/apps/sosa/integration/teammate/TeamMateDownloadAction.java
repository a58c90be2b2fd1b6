/*
 * Streams the file named by the filePath request parameter back as an attachment, refusing any
 * file that does not exist or whose canonical path lies outside the teammate temporary directory.
 * performAction only reads the parameters and delegates to downloadFile, passing any failure to
 * handleException; it returns null in every case, so Struts forwards nowhere and the written
 * response stands.
 */
package com.prilaro.apps.sosa.integration.teammate;

import com.prilaro.apps.common.AbstractAction;
import com.prilaro.apps.common.util.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.GeneralSecurityException;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class TeamMateDownloadAction
   extends AbstractAction
{
   private static final String MIME_TYPE = "text/plain";

   private static final String RESPONSE_CONTENT_DISPOSITION = "Content-Disposition";

   public ActionForward performAction(ActionMapping mapping, ActionForm form,
                                      HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException
   {
      ActionErrors errors = fetchErrors(request);
      String filePath = request.getParameter("filePath");
      String optionalFileName = request.getParameter("fileName");

      // When StringUtil.isGood rejects filePath, the action returns without writing anything or
      // recording an error.
      if (!StringUtil.isGood(filePath))
      {
         return null;
      }
      try
      {
         this.downloadFile(filePath, optionalFileName, response);
      }
      catch(Exception e)
      {
         handleException(e, null, mapping, errors, request);
      }
      return null;
   }

   private void downloadFile(String filePath, String optionalFileName, HttpServletResponse response) throws Exception
   {
      File file = new File(filePath);

      if (!file.exists())
      {
         throw new FileNotFoundException("Unable to locate file '" + filePath + "'");
      }
      File tempDir = new File(TeamMateConstants.TEMPORARY_FILE_DIRECTORY);

      // Only files inside the temporary directory may be downloaded
      if (!file.getCanonicalPath().startsWith(tempDir.getCanonicalPath() + File.separator))
      {
         // getCanonicalPath resolves '..' and links, so "teammate/../other" is rejected; the
         // trailing separator keeps a sibling such as "teammate2" from passing the prefix test,
         // and the directory itself also fails it.
         throw new GeneralSecurityException("File '" + filePath + "' not in " + TeamMateConstants.TEMPORARY_FILE_DIRECTORY + " directory");
      }
      String fileName = null;

      // The fileName parameter, when given, names the download in place of the file's own name.
      if (StringUtil.isGood(optionalFileName))
      {
         fileName = optionalFileName;
      }
      else
      {
         fileName = file.getName();
      }

      FileInputStream fis = null;
      ServletOutputStream sos = null;
      try
      {
         fis = new FileInputStream(file);

         // resetBuffer clears any unsent buffered body but keeps the headers, and it must run
         // before the response is committed; the content type is always text/plain, whatever the
         // file holds.
         response.resetBuffer();
         response.setContentType(MIME_TYPE);
         response.addHeader (RESPONSE_CONTENT_DISPOSITION, "attachment; filename=\"" + fileName + "\"");
         sos = response.getOutputStream();

         int fileData;

         while ((fileData = fis.read()) != -1)
         {
            sos.write(fileData);
         }
      }
      catch(Exception e)
      {
         throw e;
      }
      finally
      {
         // The nested finally closes the input stream even when closing the servlet stream throws.
         try
         {
            if (null != sos)
            {
               sos.close();
            }
         }
         finally
         {
            if (null != fis)
            {
               fis.close();
            }
         }
      }
   }
}
