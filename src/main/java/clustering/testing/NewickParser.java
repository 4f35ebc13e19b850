/*
 * Declares a public class that has no members of its own.
 */
package clustering.testing;

public class NewickParser {
}
