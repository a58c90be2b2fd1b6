package com.prilaro.apps.common.tools.fastmap.excel;

import org.apache.poi.hssf.eventusermodel.HSSFListener;
import org.apache.poi.hssf.record.Record;
import org.apache.poi.hssf.record.RowRecord;

/**
 * HSSF listener that counts the row records it receives. Read the count using getRowCount().
 */
public class RowCounterHSSFListener implements HSSFListener {
    
    int rowcounter = 0;

    /**
     * This method listens for incoming records and handles them as required.
     * @param record The record that was found while reading.
     */
    public void processRecord(Record record) {
        // Counts every RowRecord the event stream delivers. The counter is never reset, so a
        // stream covering several sheets yields their combined total.
        switch (record.getSid()) {
            case RowRecord.sid:
                rowcounter++;
                break;
            default:
                break;
        }
    }

    public int getRowCount() {
        return rowcounter;
    }
}
