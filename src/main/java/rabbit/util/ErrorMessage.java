/*
 * Reports whether an object is in error and holds its message.
 */
package rabbit.util;

public interface ErrorMessage {
	boolean isError();
	Object getErrorMessage();
	void setErrorMessage(Object errorMessage);
}
