/*
 * Declares no fields or methods, so instances carry no data.
 */
package app.model;

public class ShareObject {
}
