/*
 * Wraps AsyncHttpClient as a lazily created shared client that prefixes each post URL with a
 * configured domain and logs it. macroPost can queue posts through a SyncMacroCommandControl: each
 * request is wrapped in a PostSyncCommand whose own response handler forwards the result to the
 * caller's handler and then calls done() to mark the command finished for the queue.
 */
package tc.wo.mbseo.dordalio.https;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import tc.wo.mbseo.dordalio.pattern.command.SyncMacroCommandControl;

public class HTTPServer extends AsyncHttpClient {
    private static HTTPServer instance = null;
    private String domain;

    private SyncMacroCommandControl syncMacroCommandControl;

    /**
     * Creates the shared instance on first call; the constructor is public, so other instances
     * with their own domain and queue can also exist.
     */
    public static HTTPServer getInstance(){
        if(instance == null){
            instance = new HTTPServer();
        }
        return instance;
    }

    public HTTPServer(){
        super();

        // Empty until setDomain, so URLs are used exactly as given.
        domain = "";
        syncMacroCommandControl = new SyncMacroCommandControl();

        // Both the connect and response timeouts are 30000 ms.
        setConnectTimeout(30000);
        setTimeout(30000);

        // Honours the standard proxy setting, which Android also fills from the network's proxy.
        String proxyHost = System.getProperty("http.proxyHost");
        // The port falls back to 80 when only a host is set; a non-numeric port value makes
        // parseInt throw here.
        if(proxyHost != null)setProxy(proxyHost, Integer.parseInt(System.getProperty("http.proxyPort", "80")));
    }

    public void setDomain(String domain){
        // A null domain is ignored and the previous one kept.
        if(domain != null)this.domain = domain;
    }

    public void post(Context context, String url, RequestParams rp, AsyncHttpResponseHandler asyncHttpResponseHandler) {
        Log.d("##http /", "httpServer : " + domain + url);

        if(rp != null)Log.d("##http /", "httpServer_values : " + rp.toString());


        // Plain concatenation with no separator added, so either the domain or the url must carry
        // the slash.
        super.post(context, domain + url, rp, asyncHttpResponseHandler);
    }

    // queues the request so posts run one after another
    public void macroPost(Context context, String url, RequestParams rp, AsyncHttpResponseHandler asyncHttpResponseHandler) {
        syncMacroCommandControl.addCommand(new PostSyncCommand(this, context, url, rp, asyncHttpResponseHandler));

        // A new run starts only when none is in progress; otherwise the command waits in the queue
        // already being worked through.
        if(!syncMacroCommandControl.isRun()){
            syncMacroCommandControl.execute();
        }
    }

    private class PostSyncCommand extends SyncMacroCommandControl.SyncCommand{
        private HTTPServer server;
        private Context context;
        private String url;
        private RequestParams rp;
        private AsyncHttpResponseHandler asyncHttpResponseHandler;

        public PostSyncCommand(HTTPServer server, Context context, String url, RequestParams rp, AsyncHttpResponseHandler asyncHttpResponseHandler) {
            super();
            this.server = server;
            this.context = context;
            this.url = url;
            this.rp = rp;
            this.asyncHttpResponseHandler = asyncHttpResponseHandler;
        }

        @Override
        public void execute() {
            // Goes through this class's post, so the domain prefix and logging apply to queued
            // requests too.
            server.post(context, url, rp, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // The whole response body is logged as text before it is passed on. A reply
                    // without a body, such as 204, has none.
                    Log.i("##", "mbs_http_result : " + (responseBody != null ? new String(responseBody) : null));
                    // The caller's handler may be null; done() is still reached.
                    if(asyncHttpResponseHandler != null)asyncHttpResponseHandler.onSuccess(statusCode, headers, responseBody);
                    done();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    if(asyncHttpResponseHandler != null)asyncHttpResponseHandler.onFailure(statusCode, headers, responseBody, error);
                    // Failure also calls done(), so a failed request marks its command finished
                    // just as a success does.
                    done();
                }
            });
        }
    }
}
