/**
 * Receives the Binary Editor model's notifications of changes in state. The model calls each
 * registered observer; the view shows them and the dialogs ignore them.
 */
public interface BinEdObserver
{
  /**
   * A message for the user, such as a parse error.
   * @param message - text of the message
   */
  public void notify(String message);

  /**
   * A file has been loaded.
   * @param fileName - name of the file
   */
  public void notifyFileLoaded(String fileName);

  /**
   * The buffer has a new number of rows.
   * @param newSize - number of rows
   */
  public void notifySizeChanged(int newSize);

  /**
   * An image has been loaded.
   * @param number - number of loads complete
   */
  public void notifyImageLoaded(int number);

  /**
   * Long work has started.
   */
  public void notifyWorkStarted();

  /**
   * Long work has finished.
   */
  public void notifyWorkStopped();

  /**
   * Progress of long work.
   * @param percentage - percentage complete, 0 to 100
   */
  public void notifyWorkPercentage(int percentage);
}
