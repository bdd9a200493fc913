/*
 * Groups pooled values into per-key stacks and evicts by key recency: a circular linked list
 * behind a sentinel orders the entries and the HashMap finds an entry by key. get() marks a key
 * most recently used and pops one value, put() adds a value and links a new key at the least
 * recently used end, and removeLeastRecentlyUsed() pops from the oldest key, unlinking emptied
 * entries on the way.
 */
package app.pool;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Maps keys to lists of values and keeps the keys in access order, so that values of the least
 * recently used keys are removed first.
 */
public final class GroupedLinkedMap<K extends Poolable, V> {
  /**
   * Sentinel with a null key; next is the most recently used entry and prev the least.
   */
  public final LinkedEntry<K, V> accessOrder = new LinkedEntry<>();
  public final HashMap<K, LinkedEntry<K, V>> map = new HashMap<>();

  /**
   * On a hit the passed key is not stored and offer() is called on it. Returns null when the key
   * has no values; the empty entry still moves to the front.
   */
  public V get(K key) {
    LinkedEntry<K, V> entry = map.get(key);
    if (entry == null) {
      entry = new LinkedEntry<>(key);
      map.put(key, entry);
    } else {
      key.offer();
    }

    // Works for a new entry too: its prev and next point to itself, so the unlink does nothing.
    moveToFront(entry);

    return entry.removeLast();
  }

  public void put(K key, V value) {
    LinkedEntry<K, V> entry = map.get(key);
    if (entry == null) {
      entry = new LinkedEntry<>(key);
      // Example: put(A) then put(B) gives order A, B, so removeLeastRecentlyUsed drains B before A
      // until get() reads one of them.
      makeTail(entry);
      map.put(key, entry);
    } else {
      key.offer();
    }

    entry.add(value);
  }

  public V removeLeastRecentlyUsed() {
    LinkedEntry<K, V> last = accessOrder.prev;
    // Identity check: LinkedEntry does not override equals.
    while (!last.equals(accessOrder)) {
      V removed = last.removeLast();
      if (removed != null) {
        return removed;
      }

      // The entry has no values left: unlink it and release its key.
      removeEntry(last);
      map.remove(last.key);
      ((Poolable) last.key).offer();

      last = last.prev;
    }
    return null;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder().append("GroupedLinkedMap( ");
    boolean hadAtLeastOneItem = false;
    for (LinkedEntry<K, V> current = accessOrder.next; !current.equals(accessOrder); current =
        current.next) {
      hadAtLeastOneItem = true;
      builder.append('{').append(current.key).append(':').append(current.size()).append("}, ");
    }
    if (hadAtLeastOneItem) {
      builder.delete(builder.length() - 2, builder.length());
    }
    return builder.append(" )").toString();
  }

  // Make the entry the most recently used item.
  private void moveToFront(LinkedEntry<K, V> entry) {
    removeEntry(entry);
    entry.prev = accessOrder;
    entry.next = accessOrder.next;

    updateEntry(entry);
  }

  // Make the entry the least recently used item.
  private void makeTail(LinkedEntry<K, V> entry) {
    removeEntry(entry);
    entry.prev = accessOrder.prev;
    entry.next = accessOrder;

    updateEntry(entry);
  }

  private static <K, V> void updateEntry(LinkedEntry<K, V> entry) {
    entry.next.prev = entry;
    entry.prev.next = entry;
  }

  private static <K, V> void removeEntry(LinkedEntry<K, V> entry) {
    entry.prev.next = entry.next;
    entry.next.prev = entry.prev;
  }

  public static final class LinkedEntry<K, V> {
    public final K key;
    public LinkedEntry<K, V> prev = this;
    public LinkedEntry<K, V> next = this;
    public ArrayList<V> values;

    public LinkedEntry() {
      this(null);
    }

    public LinkedEntry(K key) {
      this.key = key;
    }

    public V removeLast() {
      final int valueSize = size();
      return valueSize > 0 ? values.remove(valueSize - 1) : null;
    }

    public int size() {
      final int valueSize;
      if (values != null) {
        valueSize = values.size();
      } else {
        valueSize = 0;
      }
      return valueSize;
    }

    public void add(V value) {
      if (values == null) {
        values = new ArrayList<V>();
      }
      values.add(value);
    }
  }
}
