/*
 * Describes byte[] to a generic array pool: the length is its size, each element counts as one
 * byte, and new arrays come zero-filled.
 */
package app.pool;

public final class ByteArrayAdapter implements ArrayAdapter<byte[]> {
  @Override
  public String getTag() {
    return "ByteArrayPool";
  }

  @Override
  public int getSize(byte[] array) {
    return array.length;
  }

  @Override
  public byte[] newArray(int length) {
    return new byte[length];
  }

  @Override
  public int getElementSizeBytes() {
    return 1;
  }
}
