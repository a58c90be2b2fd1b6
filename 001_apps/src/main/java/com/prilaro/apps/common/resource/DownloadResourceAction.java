/*
 * Streams a repository file to the browser as a download. performAction calls viewFile, which
 * takes the file id from the page parameters or else from the request, picks a version or
 * reporting-period label, fetches the summary and hands it to downloadFile. downloadFile resolves
 * the stored file location, sets the length, MIME type and Content-Disposition headers, then
 * copies the bytes into the response stream and closes it. Any exception is turned into a forward
 * by handleException; on success the forward stays null because the response has already been
 * written.
 */
package com.prilaro.apps.common.resource;

import com.prilaro.apps.common.AbstractAction;
import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.state.PageParameters;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.InvalidStateException;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.ResourceUtil;
import com.prilaro.sdk.metadata.FileType;
import com.prilaro.sdk.metadata.FileTypeId;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.repository.FileLocation;
import com.prilaro.sdk.repository.LabelId;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceSummary;
import com.prilaro.sdk.repository.VersionId;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * DownloadResourceAction Action for downloading a resource
 */
public class DownloadResourceAction extends AbstractAction
{
  // Defaults:
  private static final String DEFAULT_MIME_TYPE           = "application/octet-stream";

  /**
   * Header whose "attachment" value makes the browser save the body as a file instead of showing
   * it.
   */
  private static final String RESPONSE_CONTENT_DISPOSITION = "Content-Disposition";
  
  /**
   * performAction
   * 
   * @param mapping
   *            ActionMapping
   * @param form
   *            ActionForm
   * @param req
   *            HttpServletRequest
   * @param res
   *            HttpServletResponse
   * @return ActionForward
   * @throws IOException
   * @throws ServletException
   */
  public ActionForward performAction(ActionMapping mapping, ActionForm form,
    HttpServletRequest req, HttpServletResponse res) throws IOException,
    ServletException
  {
    ActionErrors errors = fetchErrors(req);
    // Stays null on success: the body is already written, so no page is forwarded to.
    ActionForward af = null;
    AbstractActionForm actionForm = (AbstractActionForm)form;

    try
    {
      viewFile(req, res);
    }
    catch (Exception e)
    {
      // Failures from any step, including a missing file id, become an error forward built from
      // the collected errors.
      af = handleException(e, actionForm, mapping, errors, req);
    }

    saveErrors(req, errors);
    return af;
  }

  /**
   * Determines the file to be viewed and writes it to the response
   * 
   * @param req
   *            HttpServletRequest
   * @param res
   *            HttpServletResponse
   * @throws Exception
   */
  protected void viewFile(HttpServletRequest req, HttpServletResponse res)
    throws Exception
  {
    PageParameters params = PageParameterUtil.get(req);
    // The page's primary object id is tried first; the request's file id parameter is only a
    // fallback.
    ResourceId fileId = ResourceUtil.getResourceId(PageParameterUtil.getPrimaryObjectId(params));

    if (fileId == null)
    {
      fileId = RequestUtil.getFileId(req);
    }

    if (fileId == null)
    {
      List args = new ArrayList();
      args.add("fileId");
      // Neither source gave an id, so the request cannot proceed; the parameter name is passed as
      // the message argument.
      throw new InvalidStateException(InvalidStateException.REQUEST_PARAMETER_NOT_FOUND, args);
    }

    VersionId versionId = RequestUtil.getVersionId(req);
    LabelId labelId = getLabelId(req);
    // With no explicit version and no selected reporting period, the latest version is looked up,
    // so downloadFile receives a version in that case.
    if (versionId == null && labelId == null)
    {
      Resource res1 = ResourceClient.getResource(fileId, req);
      versionId = res1.getLatestVersion().getVersionId();
    }

    ResourceSummary resourceSummary = ResourceClient.getSummary(fileId, versionId, labelId, req);
    downloadFile(resourceSummary, labelId, versionId, req, res);
  }

  
  /**
   * downloadFile()
   * 
   * @param resourceSummary
   * @param labelId
   * @param versionId
   * @param req
   * @param res
   * @throws Exception
   */
  protected static void downloadFile(ResourceSummary resourceSummary, LabelId labelId, VersionId versionId, HttpServletRequest req, HttpServletResponse res)
  throws Exception
  {
    RepositoryService repositoryService = HttpContext.getRepositoryService(req);
    FileLocation fileLocation = null;
    
    // An explicit version wins over a label; the summary's own version is the last resort.
    if(versionId != null)
    {
      fileLocation = repositoryService.getFileLocation(resourceSummary.getResourceId(),versionId);
    }
    else if(labelId !=null)
    {
      fileLocation = repositoryService.getFileLocation(resourceSummary.getResourceId(), labelId);            
    }
    else
    {
      fileLocation = repositoryService.getFileLocation(resourceSummary.getResourceId(),resourceSummary.getVersionId());
    }
    
    // The length comes from the summary, so it has to match what fileLocation.read writes below.
    res.setContentLength(resourceSummary.getContentLength().intValue());
    // Falls back to a generic binary type when the metadata service knows no file type for the id.
    String fileMIMEType = DEFAULT_MIME_TYPE;
    FileTypeId fileTypeId = resourceSummary.getFileTypeId();

    MetaDataService metadataService = HttpContext.getMetadataService(req);
    FileType fileType = metadataService.getFileType(fileTypeId);
    if (fileType != null)
    {
      fileMIMEType = fileType.getMimeType();
    }
    res.setContentType(fileMIMEType);

    // URL-encodes the name for the header, then turns the encoder's plus signs back into spaces;
    // for example "Q1 report.pdf" becomes "Q1+report.pdf" and then "Q1 report.pdf", while "a&b"
    // stays "a%26b".
    String fileName = URLEncoder.encode(resourceSummary.getName()).replaceAll("[+]", " ");
    
    StringBuilder filePart = new StringBuilder("attachment; filename=\"");
    
    filePart.append(fileName);
    filePart.append("\"");
    
    res.addHeader(RESPONSE_CONTENT_DISPOSITION, filePart.toString());

    // All headers are set before the stream is obtained, since writing body bytes commits the
    // response.
    ServletOutputStream outputStream = res.getOutputStream();
        
    try
    {
      fileLocation.read(outputStream);
      outputStream.flush();
    }
    catch (Exception e)
    {
      throw e;
    }
    finally
    {
      // The stream is closed whether or not the copy succeeds; a failure still reaches
      // performAction.
      outputStream.close();
    }
  }
  
  /**
   * getLabelId()
   * 
   * @param req
   * @return
   */
  protected LabelId getLabelId(HttpServletRequest req)
  {
    // The reporting period selection serves as the label; viewFile treats null as no label chosen.
    return ResourceClient.getReportingPeriodSelection(req);
  }
}
