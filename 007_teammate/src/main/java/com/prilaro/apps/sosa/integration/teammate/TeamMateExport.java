/*
 * Builds a TeamMate export: a TeamMateXMLDOMWriter turns the sorted test contexts into XML, which
 * is written to teammate/export, optionally with the work-paper files read from the repository,
 * and that directory is then zipped and deleted. The constructor refreshes the TeamMate
 * configuration before reading the attachments option from it; setIncludeAttachments can override
 * that choice before process is called.
 */
package com.prilaro.apps.sosa.integration.teammate;

import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.sdk.repository.FileLocation;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.util.ZipUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collection;
import java.util.Iterator;
import java.util.SortedSet;

import javax.servlet.http.HttpServletRequest;

public class TeamMateExport
{
   private static final Object EXPORT_LOCK = new Object();

   private RepositoryService repSvc = null;

   private boolean includeAttachments = true;
   private HttpServletRequest request;

   public TeamMateExport(HttpServletRequest request) throws Exception
   {
      this.request = request;
      TeamMateConfiguration.checkForRefresh(request);
      this.includeAttachments = TeamMateConfiguration.isExportAttachmentsOptionEnabled(request);
      this.repSvc = HttpContext.getRepositoryService(request);
   }

   public String process(SortedSet testContexts) throws Exception
   {
      TeamMateXMLDOMWriter writer = new TeamMateXMLDOMWriter(this.includeAttachments, request);
      writer.setTestContexts(testContexts);

      String xml = writer.serializeTestContextsToXML();

      // Every export uses the same relative directory and deletes it at the end, so this static
      // lock keeps concurrent exports from mixing or removing each other's files; the XML is built
      // before the lock is taken.
      synchronized (EXPORT_LOCK)
      {
         File dir = new File(TeamMateConstants.EXPORT_TEMPORARY_FILE_DIRECTORY);
         dir.mkdirs();

         File file = new File(dir, TeamMateConstants.EXPORT_XML_FILE);
         FileOutputStream fos = new FileOutputStream(file);
         try
         {
            // getBytes() encodes with the platform default charset.
            fos.write(xml.getBytes());
            fos.flush();
         }
         finally
         {
            fos.close();
         }

         if (includeAttachments)
         {
            createTempAttachments(writer.getWorkPapers());
         }
         // For a clock reading of 1000 ms the name is TeamMateExport_1000.zip.
         String zipFileName = TeamMateConstants.EXPORT_TEMPORARY_FILE_PREFIX + "_" + System.currentTimeMillis() + TeamMateConstants.EXPORT_TEMPORARY_ZIP_SUFFIX;
         file = ZipUtil.zip(zipFileName, TeamMateConstants.EXPORT_TEMPORARY_FILE_DIRECTORY, TeamMateConstants.TEMPORARY_FILE_DIRECTORY);

         // Deletion runs only after the zip call returns; an exception earlier in the block skips
         // it.
         TeamMateUtil.deleteDir(new File(TeamMateConstants.EXPORT_TEMPORARY_FILE_DIRECTORY));

         return file.getAbsolutePath();
      }
   }

   /**
    * Copies each work paper's stored version into teammate/export/attachments under its temporary
    * name; two papers with the same temporary name leave only the last file, and an empty
    * collection creates no directory.
    */
   private void createTempAttachments(Collection workPapers) throws Exception
   {
      Iterator iterator = workPapers.iterator();
      TeamMateXMLDOMWriter.TempWorkPaper workPaper = null;
      Resource resource;
      FileLocation location = null;
      FileOutputStream tempFile;

      while (iterator.hasNext())
      {
         workPaper = (TeamMateXMLDOMWriter.TempWorkPaper)iterator.next();

         resource = workPaper.getResource();

         location = repSvc.getFileLocation(resource.getResourceId(), resource.getVersionId());

         File dir = new File(TeamMateConstants.EXPORT_TEMPORARY_FILE_DIRECTORY + File.separator + TeamMateConstants.EXPORT_TEMPORARY_ATTACHMENTS_DIRECTORY);
         // mkdirs runs on every pass; once the directory exists it changes nothing.
         dir.mkdirs();

         tempFile = new FileOutputStream(TeamMateConstants.EXPORT_TEMPORARY_FILE_DIRECTORY + File.separator + TeamMateConstants.EXPORT_TEMPORARY_ATTACHMENTS_DIRECTORY + File.separator + workPaper.getTempName());
         try
         {
            location.read(tempFile);
         }
         finally
         {
            tempFile.close();
         }
      }
   }

   public void setIncludeAttachments(boolean flag)
   {
      this.includeAttachments = flag;
   }

   public boolean getIncludeAttachments()
   {
      return this.includeAttachments;
   }
}
