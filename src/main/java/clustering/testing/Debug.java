/*
 * Offers a static append method that accepts a log string and discards it.
 */
package clustering.testing;

/**
 * debugging purposes
 */
public class Debug {

	public static void append(String log){
	}
}
