package app.pool;

import android.graphics.Bitmap;

/** An empty implementation of {@link BitmapPool} that creates bitmaps but never stores them. */
public class BitmapPoolAdapter implements BitmapPool {
  @Override
  public void recycle(Bitmap bitmap) {
    // Nothing is kept, so the bitmap is freed at once. Callers must not use it afterwards.
    bitmap.recycle();
  }

  @Override
  public void trimToSize(int size) {
    // Do nothing.
  }

  @Override
  public void clear() {
    // Do nothing.
  }

  @Override
  public Bitmap createBitmap(int width, int height, Bitmap.Config config) {
    return Bitmap.createBitmap(width, height, config);
  }

  @Override
  public Bitmap createDirtyBitmap(int width, int height, Bitmap.Config config) {
    // With no pool to reuse from, the dirty variant also returns a fresh bitmap.
    return Bitmap.createBitmap(width, height, config);
  }
}
