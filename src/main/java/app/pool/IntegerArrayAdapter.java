/*
 * Describes int[] to a generic array pool: the size is the length and each element counts as 4
 * bytes, the width of a Java int.
 */
package app.pool;

public final class IntegerArrayAdapter implements ArrayAdapter<int[]> {
  @Override
  public String getTag() {
    return "IntegerArrayPool";
  }

  @Override
  public int getSize(int[] array) {
    return array.length;
  }

  @Override
  public int[] newArray(int length) {
    return new int[length];
  }

  @Override
  public int getElementSizeBytes() {
    return 4;
  }
}
