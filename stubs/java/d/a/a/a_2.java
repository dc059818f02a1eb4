/*
 * Stand-in for the ad SDK's request failure (d.a.a.a_2): the HTTP status, or -1 when no answer
 * came, and what went wrong.
 */
package d.a.a;

public class a_2 extends Exception {
    public final int code;

    public a_2(int code, String message) {
        super(message);
        this.code = code;
    }
}
