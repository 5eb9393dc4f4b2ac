/*
 * Subclasses the AndroidX FileProvider unchanged, giving the app a provider class of its own.
 */
package kr.co.pelnolin.finlab.base.views.webview;

import androidx.core.content.FileProvider;

public class SKSHybridFileProvider extends FileProvider {
}
