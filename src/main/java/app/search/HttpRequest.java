/*
 * Value holder for one HTTP request: target URL, query string, POST flag, retry count and the
 * RequestListener; toString prints the URL and query as a tab-indented block.
 */
package app.search;

public class HttpRequest{

	String url;
	String query;
	RequestListener listener;
	boolean post;
	
	int retry;
	
	
	
	public HttpRequest(String url, String query, boolean isPost,int retry, RequestListener listener) {
		this.url = url;
		this.query = query;
        this.post=isPost;
        this.retry=retry;
		this.listener = listener;
	}
    
    public boolean isPost(){return post; }
    
    @Override
    public String toString(){
        StringBuffer s = new StringBuffer("\t[\n");
        s.append("\t\tURL   : ").append(url).append("\n");
        s.append("\t\tparams: ").append(query).append("\n"); 
        s.append("\t]");
        return s.toString();
    }
}
