/*
 * Wraps an array of SWTDefaultTableRow as one transferable payload.
 */
package rabbit.util;

public class SWTTableRowType {
    SWTDefaultTableRow[] rows;

    public SWTTableRowType(SWTDefaultTableRow[] rows) {
        this.rows = rows;
    }
}
