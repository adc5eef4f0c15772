/*
 * Declares what an image source offers: its width, height, frame count, size and byte buffer, a
 * bitmap to draw, and calls to recycle, clear or dispose of it. A nested codec hands out and takes
 * back the pixel arrays, byte arrays and bitmaps used while reading.
 */
package android.support.v4.car;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

public interface ImageSource {
  void setConfig(Bitmap.Config config);

  int getWidth();

  int getHeight();

  Bitmap getBitmap();

  void recycle();

  void dispose();

  void clear();

  int getFrameCount();

  int getSize();

  ByteBuffer getBuffer();

  /** Supplies and takes back the bitmaps and arrays used while reading an image. */
  interface BitmapCodec {
    void writeBitmap(Bitmap bitmap);

    int[] readNativePixels(int size);

    void writeNativePixels(int[] nativePixels);

    byte[] readBytes(int size);

    void writeBytes(byte[] bytes);

    Bitmap createTargetAndCopyImage(int width, int height, Bitmap.Config config);
  }
}
