/*
 * Stand-in for the ad SDK's request failure (d.a.a.a_2): what went wrong, with the HTTP status
 * when an answer came.
 */
package d.a.a;

public class a_2 extends Exception {
    public a_2(String message) {
        super(message);
    }
}
