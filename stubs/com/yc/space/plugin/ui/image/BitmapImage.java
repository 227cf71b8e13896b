// Stand-in for the J2ME-on-Android library's BitmapImage: an lcdui Image over an android Bitmap.
package com.yc.space.plugin.ui.image;

import android.graphics.Bitmap;

import javax.microedition.lcdui.Image;

public class BitmapImage extends Image
{
  public BitmapImage(Bitmap bitmap)
  {
    super(bitmap);
  }
}
