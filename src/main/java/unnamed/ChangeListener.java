/*
 * Single-method callback that receives an int value through onChanged.
 */
package unnamed;

public interface ChangeListener {
  void onChanged(int value);
}
