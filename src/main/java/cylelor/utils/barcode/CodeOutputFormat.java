/*
 * Image formats that a generated barcode can be written as.
 */
package cylelor.utils.barcode;

public enum CodeOutputFormat {
	PNG, JPG, GIF
}
