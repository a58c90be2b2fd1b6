package com.prilaro.apps.common.propertyForm;

import com.prilaro.apps.common.PageStateClient;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * Lays out fields and sections in a two-column table. Items keep the order they were added in, and
 * a section owns the items after it up to the next section.
 */
public class DetailTableLayout {
    // Two columns. Section is on a row by itself and spans two columns. Property is in one column.
    private List<Item> _items = new ArrayList<Item>();

    // Identify the number of the row(s) that are hidden
    private List<Integer> _hiddenRows = new ArrayList<Integer>();

    public DetailTableLayout() {
        super();
    }

    /*
     * Add a field to be displayed on the properties table. Creation and population of the
     * PropertyActionForm is assumed to have been completed.
     *
     * @param propertyActionForm
     * @param spanColumns
     */
    public void addField(PropertyActionForm propertyActionForm, boolean spanColumns) {
        Field field = new Field();
        field.setPropertyActionForm(propertyActionForm);
        field.setSpanColumns(spanColumns);

        _items.add(field);
    }

    /*
     * Add a section title to be displayed on the properties table. Properties following this
     * section title are assumed to be part of this section until the next section title is added
     * to this layout. This enables section hiding/showing on an empty section, as the section
     * knows all the properties that it contains.
     *
     * Some of the "section" parameters are only used to support hide/show functionality. For each
     * section the layout can determine whether the section should be hidden.
     *
     * Examples of those "section" parameters that are ONLY used for hide/show functionality:
     *      o   sectionId: used to identify section on tag library when iterating through layout.
     *
     * @param sectionId: Used to identify the properties section
     * @param viewId: Used to identify the view associated with the section
     * @param resourceId: Used to identify the resource associated with the section
     * @param localizedText: Localized text which will appear on the section heading.
     */
    public void addSection(String sectionId, String viewId, String resourceId, String localizedText) {
        Section section = new Section();

        section.setSectionId(sectionId);
        section.setViewId(viewId);
        section.setResourceId(resourceId);
        section.setLocalizedText(localizedText);
        _items.add(section);
    }

    /**
     * Layout must run before state, because calculateState reads the rows and placeholder cells
     * that calculateLayout sets.
     */
    public List<Item> getItems() {
        calculateLayout();
        calculateState();
        return _items;
    }

    /*
     * Create empty slots in the table, as needed. Creation and population of columns will be done
     * by the tag library, as that's the simplest way to render tables. This method will set the
     * display row and column for each item.
     */
    private void calculateLayout() {
        // Rows and columns start at 1. Adding field A, section S and field B puts A at row 1
        // column 1 and a placeholder at row 1 column 2. S goes on row 2, B at row 3 column 1, and
        // a placeholder at row 3 column 2.
        int displayRow = 1;
        int displayCol = 1;

        for (int i = 0; i < _items.size(); i++) {
            DetailTableLayout.Item item = _items.get(i);

            if (item.getSpanColumns()) {
                // Spanning two columns means the item is given a row on its own
                if (displayCol == 2) {
                    // A spanning item cannot share a row, so a placeholder first fills the free
                    // second cell.
                    DetailTableLayout.DummyField df = new DetailTableLayout.DummyField();
                    df.setDisplayRow(displayRow);
                    df.setDisplayColumn(displayCol);
                    _items.add(i, df);

                    // The insert shifted the current item to i + 1. Advancing keeps i on that
                    // item, so it is placed now and not visited twice.
                    i++;
                    displayRow++;
                }

                // A spanning item gets a row but no column, so its column keeps its earlier value,
                // -1 by default.
                item.setSpanColumns(true);    // Guarantee field is marked as spanning both columns
                item.setDisplayRow(displayRow);
                displayRow++;
                displayCol = 1;
            }
            else {
                // Place the field in the first column or second column - depending on location of previous item
                item.setDisplayRow(displayRow);
                item.setDisplayColumn(displayCol);
                displayCol++;

                if (displayCol > 2) {
                    displayRow++;
                    displayCol = 1;
                }
            }
        }

        // Do not allow last row to have a hole if one of the cells is still empty
        if (displayCol == 2) {
            // Pads the last row so every non-spanning row holds exactly two items, which
            // calculateState relies on.
            DetailTableLayout.DummyField df = new DetailTableLayout.DummyField();
            df.setDisplayRow(displayRow);
            df.setDisplayColumn(displayCol);
            _items.add(_items.size(), df);
        }
    }

    /*
     * Determine the hidden state of sections, as well as the hidden state of the row(s)
     * that each section is on.
     *
     * The hidden state of a section is determined by the hidden state
     * of ALL items in between itself and the next section.
     */
    private void calculateState() {
        Section lastSection = null;
        boolean lastSectionHasValues = false;

        // If a field spans two columns then check to see if that field is hidden
        int maxIndex = _items.size();

        // After calculateLayout, non-spanning items always come in pairs on one row. The loop
        // inspects the first of each pair and skips its partner.
        for (int i = 0; i < maxIndex; i++) {
            DetailTableLayout.Item item = _items.get(i);

            if (item.getSpanColumns()) {
                if (item.getIsHidden()) {
                    // A spanning item owns its whole row, so its hidden flag decides the row.
                    _hiddenRows.add(Integer.valueOf(item.getDisplayRow()));
                }
            }
            else {
                // Ensure that a row is hidden if both fields on it are hidden
                DetailTableLayout.Item nextItem = ((i < maxIndex - 1)? _items.get(i + 1) : null);

                // A row is hidden only when both cells are hidden. A placeholder counts as an
                // empty hidden cell, since its own flag is false by default.
                if ((item.getIsHidden()) &&
                    (nextItem != null) &&
                    (item.getDisplayRow() == nextItem.getDisplayRow()) &&
                    (nextItem.getIsHidden() || (nextItem instanceof DetailTableLayout.DummyField)))
                {
                    _hiddenRows.add(Integer.valueOf(item.getDisplayRow()));
                }

                // Since we checked the item following the current one, skip it and advance to next field
                i++;
            }
        }


        // Determine the hidden state of each section twords the end of the loop
        for (DetailTableLayout.Item item : _items) {
            // A section's visibility is decided when the next section starts or after the loop.
            // Items before the first section belong to no section and are ignored.
            if (item instanceof DetailTableLayout.Section) {
                if (lastSection != null) {
                    lastSection.setIsHidden(!lastSectionHasValues);

                    // Track the row that the section is on, as the section has to disappear
                    // when the fields following it disappear.
                    if (!lastSectionHasValues) {
                        // The section's own row is hidden too, so an empty section leaves no
                        // heading line.
                        _hiddenRows.add(Integer.valueOf(lastSection.getDisplayRow()));
                    }
                }

                lastSection = (DetailTableLayout.Section) item;
                lastSectionHasValues = false;
            }
            else {
                // Section is hidden if all fields after it are also hidden
                if (!item.getIsHidden() &&
                    !(item instanceof DetailTableLayout.DummyField))
                {
                    // One visible real field keeps the section visible. Placeholders don't count,
                    // so a section with no fields is hidden.
                    lastSectionHasValues = true;
                }
            }
        }

        // Do the last section as we reached the end of the loop
        if (lastSection != null) {
            // Closes the final section, which no following section triggers.
            lastSection.setIsHidden(!lastSectionHasValues);

            if (!lastSectionHasValues) {
                _hiddenRows.add(Integer.valueOf(lastSection.getDisplayRow()));
            }
        }
    }

    /*
     * Inner class representing an item (field/section) in the detail table layout.
     */
    public abstract class Item {
        // Base class to represent a section/field

        private int _displayRow = -1;
        /**
         * Both display positions stay -1 until calculateLayout sets them.
         */
        private int _displayColumn = -1;
        private boolean _isHidden = false;         // initially inactive
        private boolean _spanColumns = false;

        public Item() {
            super();
        }

        public abstract String getName();

        /**
         * @return Returns the display Column.
         */
        public int getDisplayColumn() {
            return _displayColumn;
        }
        /**
         * @param col The displayColumn to set.
         */
        public void setDisplayColumn(int col) {
            _displayColumn = col;
        }
        /**
         * @return Returns the display Row.
         */
        public int getDisplayRow() {
            return _displayRow;
        }
        /**
         * @param row The displayRow to set.
         */
        public void setDisplayRow(int row) {
            _displayRow = row;
        }

        /**
         * @return Returns whether the item is hidden.
         */
        public boolean getIsHidden() {
            return _isHidden;
        }
        /**
         * @param isHidden is set to true if the item is hidden.
         */
        public void setIsHidden(boolean isHidden) {
            _isHidden = isHidden;
        }

        /**
         * @return Returns if the item spans 2 column.
         */
        public boolean getSpanColumns() {
            return _spanColumns;
        }
        /**
         * @param spanColumns if true then the item spans 2 columns.
         */
        public void setSpanColumns(boolean spanColumns) {
            _spanColumns = spanColumns;
        }
    }


    /*
     * Inner class representing a system-Open Pages Detail Table field to be added to the layout
     */
    public class Field extends Item {
        private PropertyActionForm _propertyActionForm = null;

        public Field() {
            super();
        }

        public String getName() {
            // Empty name when no form is attached.
            return (_propertyActionForm != null)? _propertyActionForm.getPropertyName() : "";
        }

        /**
         * @return Returns the displayPropertyForm.
         */
        public PropertyActionForm getPropertyActionForm() {
            return _propertyActionForm;
        }

        /**
         * @param propertyActionForm The displayPropertyForm to set.
         */
        public void setPropertyActionForm(PropertyActionForm propertyActionForm) {
            _propertyActionForm = propertyActionForm;
        }
    }

    /*
     * Inner class representing a system-defined Open Pages Detail Table Section to be added to the layout
     */
    public class Section extends Item {
        private String _localizedText = null;

        private String _sectionId = null;
        private String _viewId = null;
        private String _resourceId = null;

        public Section() {
            super();
        }

        public boolean getSpanColumns() {
            // Always spanning whatever setSpanColumns was given, so calculateLayout always gives a
            // section a full row.
            return true;
        }

        public String getName() {
            return getLocalizedText();
        }

        /**
         * @return Returns the localizedText.
         */
        public String getLocalizedText() {
            return _localizedText;
        }
        /**
         * @param localizedText The localizedText to set.
         */
        public void setLocalizedText(String localizedText) {
            _localizedText = localizedText;
        }

        /**
         * @return Returns the section ID, which is used in identifing and storing
         *         the expanded/collapsed state.
         */
        public String getSectionId() {
            return _sectionId;
        }
        /**
         * @param sectionId The section ID to set.
         */
        public void setSectionId(String sectionId) {
            _sectionId = sectionId;
        }

        /**
         * @return Returns the view ID of the view the section is in.
         */
        public String getViewId() {
            return _viewId;
        }
        /**
         * @param viewId The view ID of the view this section is in.
         */
        public void setViewId(String viewId) {
            _viewId = viewId;
        }

        /**
         * @return Returns the resource ID of this section.
         */
        public String getResourceId() {
            return _resourceId;
        }
        /**
         * @param resourceId The resource ID of this section.
         */
        public void setResourceId(String resourceId) {
            _resourceId = resourceId;
        }

        /**
         * @return Returns the the resource, view, section, IDs as a '.' delimited string.
         *         This can be used for formatting HTTP session IDs and other persistent IDs.
         */
        public String getKey() {
            // A null part is appended as "null". Resource "r", view "v" and section "s" give
            // "r.v.s".
            return new StringBuilder().append(_resourceId).append(".").
            									append(_viewId).append(".").
            									append(_sectionId).toString();
        }

        /**
         * Indicate whether this section is collapsed.
         *
         * @param request Session context
         *
         * @return Returns true if the stored page state for this section is "1".
         * @throws Exception
         */
        public boolean isCollapsed(HttpServletRequest request)
            throws Exception {
            // The state key is "section." plus getKey(), for example "section.r.v.s". Any other
            // stored value, or none, means expanded.
            String expandFlag = (String) PageStateClient.getState("section." + getKey(), request);

            // A stored state of "1" marks the section as collapsed
            return "1".equals(expandFlag);
        }

    }


    /*
     * Inner class representing a placeholder in the table.
     * This class is used to complete a row when a section or a property can be blank.
     */
    public class DummyField extends Item {
        /**
         * Has no name and is not hidden by default. calculateState treats it as an empty cell,
         * never as content.
         */
        public DummyField() {
            super();
        }

        public String getName() {
            return "";
        }
    }

    public boolean getIsRowHidden(int rowNb) {
        // Row numbers come from calculateLayout, so this answers only after getItems has filled
        // _hiddenRows.
        return _hiddenRows.contains(Integer.valueOf(rowNb));
    }

    /*
     * Debug the layout by displaying all items in the table and their status
     */
    public String toString() {
        // Column-2 items continue the current line after a bar. Any other item, including a
        // spanning one at column -1, starts a new ROW line marked H or V.
        StringBuilder sb = new StringBuilder();

        for (DetailTableLayout.Item item : _items) {
            if (item.getDisplayColumn() == 2) {
                sb.append("   |   ");
            }
            else {
                sb.append("\r\n");
                sb.append("ROW ");
                sb.append(item.getDisplayRow());
                sb.append(" (");
                sb.append(getIsRowHidden(item.getDisplayRow())? "H" : "V");
                sb.append("):  ");
            }

            sb.append(item.getName());
            sb.append(" (");
            sb.append(item.getIsHidden()? "H" : "V");
            sb.append(item.getSpanColumns()? ", S" : "");
            sb.append(")");
        }

        return sb.toString();
    }
}
