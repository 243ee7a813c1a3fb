/*
 * Stand-in for the mail service that MailForm posts to (the app property mailserveraddress) and
 * for the SMS gateway that SmsForm posts to (smsserveraddress, the path /sms).
 * A small HTTP server on 127.0.0.1: it takes the posted form (application/x-www-form-urlencoded:
 * version, username, password, to, subject, body), answers 400 when to or body is missing or empty,
 * or only one of username and password is (both empty: the service's own sender, as MailForm posts
 * with defaultmailsender), else stores the mail (to, subject, user, body) as a text file in FOLDER
 * and answers 200. The password is not stored. On /sms only to and body are needed, and the message
 * (to, body) is stored beside the mails. Any other path takes a mail.
 * Run: java stubs/mail/MailServer.java PORT FOLDER
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class MailServer implements HttpHandler {
  private final Path folder;
  private int count;

  MailServer(Path folder) {
    this.folder = folder;
  }

  public static void main(String[] args) throws IOException {
    Path folder = Paths.get(args[1]);
    Files.createDirectories(folder);
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
    server.createContext("/", new MailServer(folder));
    server.start();
    System.out.println("mail stand-in on http://127.0.0.1:" + args[0] + "/ storing into " + folder.toAbsolutePath());
  }

  public synchronized void handle(HttpExchange x) throws IOException {
    int status = 405;
    String answer = "POST only";
    if (x.getRequestMethod().equals("POST")) {
      Map<String, String> form = new HashMap<String, String>();
      for (String pair : new String(x.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1).split("&")) {
        int eq = pair.indexOf('=');
        if (eq > 0) {
          form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
      }
      status = 400;
      answer = "incomplete";
      boolean sms = x.getRequestURI().getPath().equals("/sms");
      if ((sms || filled(form, "username") == filled(form, "password")) && filled(form, "to") && filled(form, "body")) {
        String subject = form.containsKey("subject") ? form.get("subject") : "";
        Path file = folder.resolve((sms ? "sms-" : "mail-") + System.currentTimeMillis() + "-" + (++count) + ".txt");
        Files.write(file, ("to: " + form.get("to") + (sms ? "" : "\nsubject: " + subject + "\nuser: " + form.get("username"))
            + "\n\n" + form.get("body") + "\n").getBytes(StandardCharsets.UTF_8));
        System.out.println("stored " + file);
        status = 200;
        answer = "sent";
      }
    }
    byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
    x.sendResponseHeaders(status, bytes.length);
    x.getResponseBody().write(bytes);
    x.close();
  }

  private static boolean filled(Map<String, String> form, String key) {
    return form.get(key) != null && form.get(key).length() > 0;
  }
}
