package com.prilaro.apps.common.tools.StringGenerator;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a file name and the lines recorded for it. The name starts as an empty string and the list
 * starts empty.
 */
public class StringInfo {

	//Instance Variables
	private String fileName = StringKeysSearchGeneratorConstants.BLANK_SPACE;
    
	private List linesAssociatedToFile = new ArrayList();

    /**
     * @return Returns the fileName.
     */
    public String getFileName() {
        return fileName;
    }
    /**
     * @return Returns the linesAssociatedToFile.
     */
    public List getLinesAssociatedToFile() {
        return linesAssociatedToFile;
    }
    /**
     * @param fileName The fileName to set.
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
    /**
     * @param linesAssociatedToFile The linesAssociatedToFile to set.
     */
    public void setLinesAssociatedToFile(List linesAssociatedToFile) {
        this.linesAssociatedToFile = linesAssociatedToFile;
    }
    
    /**
     * Appends to whichever list is current, so after setLinesAssociatedToFile the caller's own
     * list grows too.
     */
    public void addLines(String line)
    {
        linesAssociatedToFile.add(line);
    }       
}
