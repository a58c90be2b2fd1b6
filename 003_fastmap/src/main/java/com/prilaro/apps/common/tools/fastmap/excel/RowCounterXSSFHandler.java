package com.prilaro.apps.common.tools.fastmap.excel;

import java.io.InputStream;
import java.util.Iterator;

import org.apache.poi.openxml4j.opc.OPCPackage;
import org.apache.poi.openxml4j.opc.PackageAccess;
import org.apache.poi.util.SAXHelper;
import org.apache.poi.xssf.eventusermodel.XSSFReader;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that counts the row elements of the sheets of an .xlsx workbook. The sheet XML is
 * streamed instead of building a workbook. Read the count using getRowCount().
 */
public class RowCounterXSSFHandler extends DefaultHandler {

    int rowcounter = 0;

    /**
     * Reads every worksheet of the workbook at the given path. Like the HSSF listener, the counter
     * is never reset, so the result is the combined total of all sheets.
     * @param absoluteFilePath The path to the .xlsx workbook.
     */
    public void process(String absoluteFilePath) throws Exception {
        OPCPackage pkg = OPCPackage.open(absoluteFilePath, PackageAccess.READ);
        try {
            XSSFReader reader = new XSSFReader(pkg);
            XMLReader parser = SAXHelper.newXMLReader();
            parser.setContentHandler(this);
            Iterator<InputStream> sheets = reader.getSheetsData();
            while (sheets.hasNext()) {
                InputStream sheet = sheets.next();
                try {
                    parser.parse(new InputSource(sheet));
                } finally {
                    sheet.close();
                }
            }
        } finally {
            // Opened read-only, so the package is closed without saving anything back.
            pkg.revert();
        }
    }

    /**
     * Counts each "row" element of the sheet data.
     */
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        String name = (localName != null && localName.length() > 0) ? localName : qName;
        if ("row".equals(name)) {
            rowcounter++;
        }
    }

    public int getRowCount() {
        return rowcounter;
    }
}
