package app.search;

/**
 * Told how an HttpRequest ended: with a response, a security error, or another error.
 */
public interface RequestListener {

  void onResponse(HttpRequest request, byte[] response);

  void onSecurityError(HttpRequest request);

  void onError(HttpRequest request, Throwable error);
}
