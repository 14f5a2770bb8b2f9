/*
 * Subclasses the support-library FileProvider without adding any behavior.
 */
package com.mivorio.dev230101.app316721;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {
}
