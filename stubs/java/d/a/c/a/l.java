/*
 * Stand-in for the ad SDK's built request (d.a.c.a.l): the HTTP request and, once the call is
 * answered, the answer's JSON, which a() gives.
 */
package d.a.c.a;

import com.fw.basemodules.ad.request.RequestHandler;

import org.json.JSONException;

import okhttp3.Request;

public class l {
    private final Request request;
    private final RequestHandler handler;
    private Object answer;

    public l(Request request, RequestHandler handler) {
        this.request = request;
        this.handler = handler != null ? handler : new RequestHandler();
    }

    public Request getRequest() {
        return request;
    }

    public void setAnswer(String body) throws JSONException {
        answer = handler.parse(body);
    }

    public Object a() {
        return answer;
    }
}
