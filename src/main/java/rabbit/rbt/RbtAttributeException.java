/*
 * Checked exception type of this package, with an optional message.
 */
package rabbit.rbt;

public class RbtAttributeException extends Exception
{
    public RbtAttributeException(){ super(); }
    public RbtAttributeException(String message){ super(message); }
}
