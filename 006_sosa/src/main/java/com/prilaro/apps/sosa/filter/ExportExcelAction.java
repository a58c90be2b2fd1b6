/*
 * Handles a request to export the filtered object list of one object type as an Excel workbook
 * sent back as a file attachment. performAction limits how many exports run at once through a
 * class-wide counter, then calls generateAndViewFile, which builds the query and the column list
 * from the detail view of the user's object profile. createWorkBook starts from a repository
 * template when one is found, or from a default one, and populateWorkbook then fills one object
 * sheet page by page. createFileName and downloadFile then name the file and stream it to the
 * response, and any failure is turned into a forward by handleException.
 */
package com.prilaro.apps.sosa.filter;

import com.prilaro.apps.common.AbstractAction;
import com.prilaro.apps.common.admin.AdminClient;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.objectprofile.ObjectProfileUtil;
import com.prilaro.apps.common.tools.fastmap.excel.ExcelOutputSettings;
import com.prilaro.apps.common.tools.fastmap.excel.ExcelTemplateManager;
import com.prilaro.apps.common.util.ApplicationException;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.sosa.SosaListActionForm;
import com.prilaro.sdk.admin.objectprofile.ObjectProfile;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileCache;
import com.prilaro.sdk.admin.objectprofile.ProfileFieldOrder;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectType;
import com.prilaro.sdk.admin.objectprofile.PropertyTypeField;
import com.prilaro.sdk.admin.registry.Registry;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.MetadataCache;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.metadata.PropertyTypeId;
import com.prilaro.sdk.repository.FileLocation;
import com.prilaro.sdk.repository.FindResourceList;
import com.prilaro.sdk.repository.HierFindResourceOptions;
import com.prilaro.sdk.repository.LabelId;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceNotFoundException;
import com.prilaro.sdk.repository.ResourceSummary;
import com.prilaro.sdk.search.definition.QueryDefinition;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.invoke.MethodHandles;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * Class that exports the filtered list of objects of the selected object type to an Excel workbook.
 */
public class ExportExcelAction extends AbstractAction
{

    /** Logger instance **/
    private static final Logger log = LoggerFactory.getLogger(MethodHandles.lookup()
                                                                           .lookupClass());

    /** MIME Type for Excel **/
    private static final String MIME_TYPE_EXCEL = "application/vnd.ms-excel";

    /** Response Header **/
    private static final String RESPONSE_CONTENT_DISPOSITION = "Content-Disposition";

    /** Export list name **/
    private static final String EXPORT_LIST = "Export";

    /** Excel Extension **/
    private static final String EXCEL_EXTENSION = ".xls";

    /** Random index **/
    private static final int RANDOM_INDEX = 100001;

    /* counts the number of concurrent export jobs */
    private static int concurrentExports = 0;

    /**
     * Performs the required action on the Form
     *
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return
     * @throws IOException,ServletException
     */
    @Override
    public ActionForward performAction(ActionMapping mapping, ActionForm form, HttpServletRequest request,
        HttpServletResponse response) throws IOException, ServletException
    {
        // On success forward stays null because the workbook has already been written to the
        // response; only the error path returns a forward.
        final ActionErrors errors = fetchErrors(request);
        ActionForward forward = null;

       final SosaListActionForm actionForm = (SosaListActionForm) form;
        // Set only after the counter has really been raised, so the finally block never lowers it
        // for a request that was refused at the limit.
        boolean counted = false;

        try
        {
            // The limit defaults to 2 when the registry entry is absent. It is read on each
            // request, so a changed entry takes effect on the next export.
            int maxConcurrent = Registry.getIntValue("/OpenPages/Applications/GRCM/Filtered List/Concurrent Exports", 2);

            // The check and the increment sit in one synchronized block so that two requests
            // cannot both see the last free slot. With a limit of 2 and two exports running, a
            // third gets MAX_CONCURRENT_EXPORTS_EXCEEDED.
            synchronized (ExportExcelAction.class)
            {
                if (concurrentExports >= maxConcurrent) {
                    throw new ApplicationException(ApplicationException.ExcelExport.MAX_CONCURRENT_EXPORTS_EXCEEDED);
                }

                concurrentExports++;
            }
            counted = true;
            ExportExcelAction.generateAndViewFile(actionForm, request, response);

        } catch (Exception e)
        {
            // Every failure ends here, including the limit exception, the too-many-objects
            // exception from populateWorkbook and write errors rethrown by downloadFile.
            forward = handleException(e, actionForm, mapping, errors, request);
        } finally
        {
            if (counted)
            {
                // The decrement runs after success and after failure alike, so a failed export
                // still frees its slot.
                synchronized (ExportExcelAction.class)
                {
                    concurrentExports--;
                }
            }
        }
        addErrors(request, errors);
        return forward;
    }

    /**
     * Main driver which creates the excel workbook and writes it to the response.
     *
     * @param actionForm
     * @param request
     * @param response
     * @throws Exception
     */
    protected static void generateAndViewFile(SosaListActionForm actionForm, HttpServletRequest request,
        HttpServletResponse response) throws Exception
    {
        final ContentType objectType = MetadataCache.getContentType(actionForm.getObjectTypeName());
        final ContentTypeId objectTypeId = objectType.getContentTypeId();
        // Uses the query stored for this object type's filter; without one, the default query for
        // the type exports its unfiltered list.
        QueryDefinition query = FilterUtil.getQueryDefinition(request, actionForm.getObjectTypeName());
        if (query == null)
        {
            query = FilterUtil.getDefaultQueryDefinition(objectTypeId);
        }

        final String profileName = AdminClient.getObjectProfile(request)
                                              .getName();
        // Only the keys of this map are used, so the export columns follow the detail view of the
        // current profile. Their order is whatever order the map's key set gives.
        final Map<PropertyTypeId, ProfileFieldOrder> viewPTypeIds = ObjectProfileUtil.getDetailViewPropertyTypeIds(
            request, profileName, query.getContentTypeId());
        final List<PropertyTypeId> pTypeIds = new ArrayList<PropertyTypeId>();
        for (PropertyTypeId pTypeId : viewPTypeIds.keySet())
        {
            PropertyType pType = MetadataCache.getPropertyType(pTypeId);
            // properties of data type 11 are only exported with length qualifier 1
            if (pType.getDataType() != 11
                || pType.getLengthQualifier() == 1)
            {
                pTypeIds.add(pTypeId);
            }
        }

        // use the same common filter logic; the pages are fetched in populateWorkbook

        FilterUtil.insertCommonOptions(query, actionForm, query.getContentTypeId(),
            500, 1, pTypeIds, request);
        // Assumes the options placed on the query are HierFindResourceOptions; any other type
        // fails here with a ClassCastException, which performAction turns into an error forward.
        HierFindResourceOptions options = (HierFindResourceOptions) query.getOptions();
        options.setIsMaterializeLargeText(true);
        // The workbook is built fully in memory before any byte is written, so an error during the
        // search leaves the response untouched and the error forward can still be shown.
        Workbook workBook = ExportExcelAction.createWorkBook(profileName, objectType, options, request);
        String fileName = ExportExcelAction.createFileName(actionForm.getObjectTypeName(), request);
        ExportExcelAction.downloadFile(fileName, workBook, response);
    }

    /**
     * Create Excel Workbook
     *
     * @param profileName
     * @param objectType
     * @param options
     * @param request
     * @return
     * @throws Exception
     */
    private static Workbook createWorkBook(String profileName, ContentType objectType, HierFindResourceOptions options,
        HttpServletRequest request) throws Exception
    {
        Workbook workBook;
        RepositoryService repSvc = HttpContext.getRepositoryService(request);
        ResourceSummary excelTemplate = null;
        try
        {
            // The template folder is optional: if it does not exist, the ResourceNotFoundException
            // is swallowed below and excelTemplate stays null, which selects the default template.
            Resource folder = repSvc.getResource("/Templates/FastMap/FLV");
            excelTemplate = ExcelTemplateManager.retrieveTemplateResource(folder.getResourceId(), objectType.getName(),
                    profileName, request);
        } catch (ResourceNotFoundException e)
        {
            ;
        }

        ExcelOutputSettings settings = new ExcelOutputSettings();
        settings.setObjectProfileName(profileName);

        // When a template was found, its file content is read fully into memory and parsed as an
        // HSSF (.xls) workbook before it becomes the base of the export.
        if (excelTemplate != null)
        {
            FileLocation location = repSvc.getFileLocation(excelTemplate.getResourceId(), new LabelId(-1L));
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            location.read(bytes);
            ByteArrayInputStream input = new ByteArrayInputStream(bytes.toByteArray());
            workBook = ExcelTemplateManager.createTemplate(new HSSFWorkbook(input), settings, request);
        } else
        {
            workBook = ExcelTemplateManager.createTemplate(settings, request);
        }

        // The profile name set on settings above is what populateWorkbook uses to look up the
        // field list, so settings must be filled before this call.
        ExportExcelAction.populateWorkbook(workBook, objectType, options, settings, request);
        return workBook;
    }

    /**
     * Fills the object sheet page by page with the found resources.
     *
     * @param workBook
     * @param objectType
     * @param options
     * @param settings
     * @param request
     * @throws Exception
     */
    private static void populateWorkbook(Workbook workBook, ContentType objectType, HierFindResourceOptions options,
        ExcelOutputSettings settings, HttpServletRequest request) throws Exception
    {
        RepositoryService repSvc = HttpContext.getRepositoryService(request);
        List<Resource> resources;
        // The three styles are created once per workbook and shared by all cells, not made per
        // cell.
        HSSFCellStyle style = getStyle(workBook);
        HSSFCellStyle headerStyle = getHeaderStyle(workBook, style);
        HSSFCellStyle sysHeaderStyle = getSysHeaderStyle(workBook, style);
        // Defaults to 5000 objects when the registry entry is absent.
        int maxExportSize = Registry.getIntValue("/OpenPages/Applications/GRCM/Filtered List/Maximum Export Size", 5000);

        final ObjectProfile profile = ObjectProfileCache.getProfile(settings.getObjectProfileName());
        final ProfileObjectType profObjectType = profile.getObjectType(objectType.getContentTypeId());
        // Needs the profile to have a view named "Detail" for this object type; the fields of that
        // view become the sheet columns.
        final List<PropertyTypeField> fields = profObjectType.getFields(profObjectType.getView("Detail").getViewId());

        Sheet sheet = ExcelTemplateManager.createObjectSheet(workBook, objectType.getContentTypeId(), fields,
                sysHeaderStyle, headerStyle, style, settings, request);
        // Runs after the object sheet exists, so any data the template sheet holds is read before
        // the sheet is dropped.
        ExcelTemplateManager.removeTemplateSheet(workBook);
        int page = 1;
        // Only the first page asks for the total count; it is turned off afterwards so later pages
        // skip that work.
        options.setIncludeTotalCount(true);
        int returnedCount = 0;
        int totalCount = 0;
        do
        {
            options.setPageNum(page);
            resources = repSvc.findResources(options);
            if (page == 1)
            {
                // Get the total count and limit the number of output rows if exceeded maxExportSize (registry entry)
                totalCount = ((FindResourceList) resources).getTotalResultCount();
                options.setIncludeTotalCount(false);
                // The check happens before any row is written, so an oversized export fails at
                // once. With the default limit of 5000 and 6200 matches, the error carries 5000
                // and 6200.
                if (totalCount > maxExportSize)
                {
                    // too large... throw a user error
                    throw new ApplicationException(ApplicationException.ExcelExport.MAX_OBJECTS_EXPORTED_EXCEEDED, Arrays.asList(maxExportSize, totalCount));
                }
            }
            ExcelTemplateManager.populateObjectSheet(workBook, sheet, objectType.getContentTypeId(), fields, resources,
                    style, settings, request);
            returnedCount += resources.size();
            if (page == 1)
            {
                // Column widths are fitted once, from the first page's rows; later pages reuse
                // those widths.
                ExcelTemplateManager.autoSizeColumnWidth(sheet, settings);
            }
            // Paging ends when all counted rows are in or when a page comes back empty, so a total
            // that is higher than what the search really returns cannot loop forever. With 1200
            // matches in pages of 500, 500 and 200, returnedCount goes 500, 1000, 1200 and the
            // loop stops after page 3.
            if (returnedCount < totalCount && resources.size() > 0)
            {
                page++;
            } else
            {
                // Zero ends the do-while; page numbers start at 1, so 0 is never a real page.
                page = 0;
            }
        } while (page > 0);

        // Runs once, after the last page has been written.
        ExcelTemplateManager.finalizeObjectSheet(workBook, sheet, settings, request);
    }

    /**
     * Creates the bordered, wrapping cell style.
     *
     * @param workBook
     * @return
     */
    private static HSSFCellStyle getStyle(Workbook workBook)
    {
        // This base style is thin black borders on all four sides with wrapped text; both header
        // styles start from a copy of it.
        HSSFCellStyle style = (HSSFCellStyle) workBook.createCellStyle();
        style.setBorderBottom(BorderStyle.THIN);
        style.setBottomBorderColor(IndexedColors.BLACK.getIndex());
        style.setBorderLeft(BorderStyle.THIN);
        style.setLeftBorderColor(IndexedColors.BLACK.getIndex());
        style.setBorderRight(BorderStyle.THIN);
        style.setRightBorderColor(IndexedColors.BLACK.getIndex());
        style.setBorderTop(BorderStyle.THIN);
        style.setTopBorderColor(IndexedColors.BLACK.getIndex());
        style.setWrapText(true);
        return style;
    }

    /**
     * Creates the bold, centered header style based on the given style.
     *
     * @param workBook
     * @param style
     * @return
     */
    private static HSSFCellStyle getHeaderStyle(Workbook workBook, HSSFCellStyle style)
    {
        HSSFCellStyle headerStyle = (HSSFCellStyle) workBook.createCellStyle();
        // Copying from the base style first means the header keeps the thin borders and text
        // wrapping, then only adds bold and centered text.
        headerStyle.cloneStyleFrom(style);
        Font font = workBook.createFont();
        font.setBold(true);
        headerStyle.setAlignment(HorizontalAlignment.CENTER);
        headerStyle.setFont(font);
        return headerStyle;
    }

    /**
     * Creates the centered header style for system fields based on the given style.
     *
     * @param workBook
     * @param style
     * @return
     */
    private static HSSFCellStyle getSysHeaderStyle(Workbook workBook, HSSFCellStyle style)
    {
        HSSFCellStyle headerStyle = (HSSFCellStyle) workBook.createCellStyle();
        // Starts from the same bordered base as the normal header, then centers the text.
        headerStyle.cloneStyleFrom(style);
        Font font = workBook.createFont();
        font.setColor(Short.parseShort("64"));
        headerStyle.setAlignment(HorizontalAlignment.CENTER);
        return headerStyle;
    }


    /**
     * Builds the download file name from the object type label and a random number.
     *
     * @param objectTypeName
     * @param request
     * @return
     * @throws Exception
     */
    private static String createFileName(String objectTypeName, HttpServletRequest request) throws Exception
    {
        final ContentType thisContentType = MetadataCache.getContentType(objectTypeName);
        // Encoding turns spaces into '+', which are then turned back into spaces, while other
        // special characters stay percent-encoded. A literal '+' in the label becomes %2B and is
        // not affected. A label "Risk Item" gives "Risk+Item" and then "Risk Item".
        final String objectTypeLabel = URLEncoder.encode(I18NClient.getObjectTypeSingularLabel(thisContentType, request))
                                                 .replaceAll("[+]", " ");
        // nextInt(RANDOM_INDEX + 1) yields 0 to 100001 inclusive, giving names such as
        // "Export-Risk Item-4217.xls".
        StringBuilder sb = new StringBuilder(EXPORT_LIST).append("-").append(objectTypeLabel).append("-")
                                                         .append(new Random().nextInt(RANDOM_INDEX + 1))
                                                         .append(EXCEL_EXTENSION);
        return sb.toString();

    }

    /**
     * Writes the workbook to the response as an Excel attachment.
     *
     * @param filename
     * @param content
     * @param response
     * @throws Exception
     */
    private static void downloadFile(String filename, Workbook content, HttpServletResponse response) throws Exception
    {
        // construct the response
        response.resetBuffer();
        // The header is set after resetBuffer, which clears only buffered body content and keeps
        // headers, and before the output stream is opened, because headers cannot change once the
        // body starts to be sent.
        response.setHeader(RESPONSE_CONTENT_DISPOSITION, "attachment; filename=\"" + filename + "\"");
        response.setContentType(MIME_TYPE_EXCEL);

        // Try-with-resources closes the servlet stream after the write, also when the write fails.
        try (ServletOutputStream outStream = response.getOutputStream())
        {
            content.write(outStream);
            outStream.flush();

        } catch (Exception ex)
        {
            // The error is logged here and then rethrown, so the caller's handleException still
            // reports it to the user.
            log.error(ex.getMessage(), ex);
            throw ex;
        }
    }

}
