/*
 * Lends arrays by size and class, takes them back, and trims the pool.
 */
package app.pool;

public interface ArrayPool {
  <T> T get(int size, Class<T> arrayClass);

  Object removeLast();

  void clear();

  <T> void put(T array);

  void trimToSize(int size);
}
