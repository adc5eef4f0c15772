/*
 * Subclasses FileProvider without adding or overriding anything, so it behaves exactly like
 * FileProvider.
 */
package com.camera.myxj.utils;

import androidx.core.content.FileProvider;

public class MyFileProvider extends FileProvider {
}
