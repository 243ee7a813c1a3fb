package app.search;

public class Logger {

  public Logger() {
  }

  public static void logError(String tag, String msg, Throwable throwable) {
	  System.out.println("Error:\n\ttag: " + tag + "\n" + "\tMessage: " + msg);
	  // The throwable must not be null; this call dereferences it.
	  throwable.printStackTrace();
  }

  public static void logInfo(String tag, String msg) {
	  System.out.println("Info:\n\ttag: " + tag + "\n" + "\tMessage: " + msg);
  }
}
