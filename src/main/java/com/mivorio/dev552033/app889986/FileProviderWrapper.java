/*
 * Inherits all behaviour unchanged from the support library's FileProvider.
 */
package com.mivorio.dev552033.app889986;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {
}
